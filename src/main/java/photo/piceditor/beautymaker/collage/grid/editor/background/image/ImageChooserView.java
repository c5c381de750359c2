package photo.piceditor.beautymaker.collage.grid.editor.background.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import me.googleads.AssetSticker;
import me.googleads.DisplayUtil;
import me.googleads.ImageListAdapter;

import photo.piceditor.beautymaker.collage.grid.rating.HorizontalListView;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Shows a horizontal strip of background images taken from one of eight sticker sources and
 * reports the chosen sticker to a listener. The constructor stores height, type and count, and
 * then initView inflates the layout, sizes its root, fetches the sticker array from the source
 * that matches type, and hands that array to an adapter. A tap highlights the item and then looks
 * the sticker up again by position in the same cached source, whose array follows its list order,
 * so adapter positions and getSticker indices agree. The back button releases the adapter before
 * it calls onBack.
 */
public class ImageChooserView extends FrameLayout {

    private HorizontalListView horizontalList;
    private ImageListAdapter adapter;
    private OnImageChosenListener listener;
    private Context ctx;

    /**
     * Only one listener is held, and a new call replaces it; with null, taps and back still update
     * the view but notify no one.
     */
    public void setOnCommonCollageBackgroundImageChooseListener(OnImageChosenListener Listener) {
        this.listener = Listener;
    }

    /**
     * onImageChosen receives the sticker at the tapped position, and onBack runs after the adapter
     * has been released.
     */
    public interface OnImageChosenListener {
        void onImageChosen(AssetSticker asset);

        void onBack();
    }

    /**
     * This is the minimum root height in pixels; any value at or below the 110 dp item height is
     * raised to it.
     */
    int height = 0;
    /**
     * The type selects BackgroundSource1 to BackgroundSource8, and count reaches a source only
     * when that source is first created.
     */
    private int type = 1;
    private int count = 0;

    /**
     * The fields are assigned before initView because initView reads height, type and count.
     */
    public ImageChooserView(Context context, AttributeSet attrs, int height, int type, int count) {
        super(context, attrs);
        this.ctx = context;
        this.height = height;
        this.type = type;
        this.count = count;

        initView(context);
    }


    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cbdysb_bg_ncsyudgcsduyv, this, true);

        // For example, if 110 dp comes to 275 px, a height of 300 stays 300 and a height of 200
        // becomes 275.
        FrameLayout.LayoutParams params = (LayoutParams) ((RelativeLayout) findViewById(R.id.ly_root)).getLayoutParams();
        int itemHeight = DisplayUtil.dipToPx(ctx, 110f);
        if (height > itemHeight) {
            params.height = height;
        } else {
            params.height = itemHeight;
        }

        horizontalList = findViewById(R.id.hrzBackgroundImage);
        AssetSticker[] stickers = null;
        // There is no default, so a type outside 1 to 8 leaves stickers null; an empty source does
        // the same, because getItems returns null when it has no items.
        switch (type) {
            case 1:
                BackgroundSource1 source = BackgroundSource1.getInstance(context, count);
                stickers = source.getItems();
                break;
            case 2:
                BackgroundSource2 source2 = BackgroundSource2.getInstance(context, count);
                stickers = source2.getItems();
                break;
            case 3:
                BackgroundSource3 source3 = BackgroundSource3.getInstance(context, count);
                stickers = source3.getItems();
                break;
            case 4:
                BackgroundSource4 source4 = BackgroundSource4.getInstance(context, count);
                stickers = source4.getItems();
                break;
            case 5:
                BackgroundSource5 source5 = BackgroundSource5.getInstance(context, count);
                stickers = source5.getItems();
                break;
            case 6:
                BackgroundSource6 source6 = BackgroundSource6.getInstance(context, count);
                stickers = source6.getItems();
                break;
            case 7:
                BackgroundSource7 source7 = BackgroundSource7.getInstance(context, count);
                stickers = source7.getItems();
                break;
            case 8:
                BackgroundSource8 source8 = BackgroundSource8.getInstance(context, count);
                stickers = source8.getItems();
                break;
        }

        adapter = new ImageListAdapter(context, stickers);
        adapter.setItemSize(110, 70, 70);
        adapter.setSelectedColor(getResources().getColor(R.color.text_xz_color));
        adapter.setCornerRadius(DisplayUtil.dipToPx(context, 4f));
        horizontalList.setAdapter(adapter);

        // The list starts with no highlighted item, since -1 matches no position.
        adapter.setSelectPosition(-1);

        horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The highlight is set before the listener is notified, so it updates even when no
                // listener is set.
                adapter.setSelectPosition(position);

                if (listener != null) {
                    // This uses the same type mapping as the switch above; the cached instance is
                    // returned, so count has no effect here.
                    if (type == 1) {
                        BackgroundSource1 source1 = BackgroundSource1.getInstance(ctx, count);
                        listener.onImageChosen(source1.getSticker(position));
                    } else if (type == 2) {
                        BackgroundSource2 source2 = BackgroundSource2.getInstance(ctx, count);
                        listener.onImageChosen(source2.getSticker(position));
                    } else if (type == 3) {
                        BackgroundSource3 source3 = BackgroundSource3.getInstance(ctx, count);
                        listener.onImageChosen(source3.getSticker(position));
                    } else if (type == 4) {
                        BackgroundSource4 source4 = BackgroundSource4.getInstance(ctx, count);
                        listener.onImageChosen(source4.getSticker(position));
                    } else if (type == 5) {
                        BackgroundSource5 source5 = BackgroundSource5.getInstance(ctx, count);
                        listener.onImageChosen(source5.getSticker(position));
                    } else if (type == 6) {
                        BackgroundSource6 source6 = BackgroundSource6.getInstance(ctx, count);
                        listener.onImageChosen(source6.getSticker(position));
                    } else if (type == 7) {
                        BackgroundSource7 source7 = BackgroundSource7.getInstance(ctx, count);
                        listener.onImageChosen(source7.getSticker(position));
                    } else if (type == 8) {
                        BackgroundSource8 source8 = BackgroundSource8.getInstance(ctx, count);
                        listener.onImageChosen(source8.getSticker(position));
                    }

                }
            }
        });

        findViewById(R.id.ly_background_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is released first, so it is freed before the listener reacts; a
                // later release does nothing because adapter is then null.
                release();

                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }

    /**
     * This can be called repeatedly: after the first call adapter is null, and further calls do
     * nothing.
     */
    public void release() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }
}
