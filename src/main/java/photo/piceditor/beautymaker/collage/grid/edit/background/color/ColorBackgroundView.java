/*
 * Hosts a horizontal strip of palette colors with a back button, sized to a height given by the
 * caller. An item tap marks the row in ColorPaletteAdapter and reports the matching ColorItem from
 * the shared ColorPalette to the OnBackgroundColorChooseListener. The back button releases the
 * adapter's held backgrounds before calling onBack. The adapter and the lookup read the same
 * ColorPalette instance, so a list position maps to the same item in both.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import me.googleads.ColorItem;
import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.rating.HorizontalListView;
import photo.piceditor.beautymaker.collage.grid.R;

public class ColorBackgroundView extends FrameLayout {
    public ColorBackgroundView(Context context , AttributeSet set , int height) {
        super(context , set);
        // context and height must be assigned before initView, which reads both.
        this.context = context;
        this.height = height;
        initView(context);
    }

    public void setOnPPCollageBackgroundColorChooseListener(OnBackgroundColorChooseListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.cbdsyuvb_bg_bcdshb, this, true);
        RelativeLayout mainLayout = findViewById(R.id.ly_root);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mainLayout.getLayoutParams();
        // the panel is never lower than 70dp
        int miniHeight70 = DisplayUtil.dipToPx(this.context, 70);
        if(height > miniHeight70) {
            // The height is written into the existing params object, and no setLayoutParams call
            // follows.
            layoutParams.height = height;
        }
        else {
            layoutParams.height = miniHeight70;
        }
        colorList = findViewById(R.id.hrzBackgroundColor);
        adapter = new ColorPaletteAdapter(context);
        colorList.setAdapter(adapter);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter's selection is updated first so the strip redraws with the new
                // highlight; the listener then gets the item at the same index from the palette
                // singleton.
                adapter.setSelected(position);
                if (listener != null) {
                    // ColorPalette.getItem returns null for an out-of-range position, and the cast
                    // passes that null through unchanged.
                    listener.onColorChosen((ColorItem) ColorPalette.getInstance(ColorBackgroundView.this.context).getItem(position));
                }
            }
        });

        findViewById(R.id.ly_background_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                releaseAdapter();
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }

    /**
     * A second call does nothing, because the adapter reference is cleared after its holders are
     * released.
     */
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.releaseHolders();
            adapter = null;
        }
    }

    public interface OnBackgroundColorChooseListener {
        public void onBack();

        public void onColorChosen(ColorItem item);
    }

    private HorizontalListView colorList;
    private ColorPaletteAdapter adapter;
    private OnBackgroundColorChooseListener listener;
    int height = 0 ;
    private Context context;
}
