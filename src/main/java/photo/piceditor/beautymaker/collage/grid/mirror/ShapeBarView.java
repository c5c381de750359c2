package photo.piceditor.beautymaker.collage.grid.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.DisplayUtil;
import me.googleads.ImageListAdapter;

import photo.piceditor.beautymaker.collage.grid.rating.HorizontalListView;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Horizontal strip of Template3dManager items. A tap passes the item's icon bitmap to
 * selectListener and highlights the tapped cell.
 */
public class ShapeBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    private ImageListAdapter adapter;
    View contentView;
    View footerView;
    private HorizontalListView listener;
    Template3dManager manager;
    private MaskListener maskListener;
    View pagerView;
    public ShapeSelectListener selectListener;
    private int selectPos = 0;
    private int selectedIndex = -1;
    String tag = "CollageTemplate3dBarView";
    View titleView;

    public interface ShapeSelectListener {
        void onShapeSelected(Bitmap bitmap, BackgroundItem backgroundItem);
    }

    public ShapeBarView(Context context) {
        super(context);
        initView(context);
    }

    public ShapeBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    /**
     * The layout must be inflated before the findViewById calls, and manager must exist before
     * setupAdapter reads it.
     */
    private void initView(Context context) {
        ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.activity_jx_template3d, this, true);
        this.manager = new Template3dManager(context);
        this.listener = findViewById(R.id.horizontalListView22);
        setupAdapter();
        this.pagerView = findViewById(R.id.layout_pager);
        DisplayUtil.getScreenHeightDp(getContext());
    }

    /**
     * A new adapter is built from the new manager's items and replaces the old one on the list.
     */
    public void setManager(Template3dManager template3dManager) {
        this.manager = template3dManager;
        setupAdapter();
    }

    /**
     * Every manager item is copied into the array up front; an empty manager gives an empty strip.
     */
    private void setupAdapter() {
        int count = this.manager.getCount();
        BackgroundItem[] backgroundItemArr = new BackgroundItem[count];
        for (int i = 0; i < count; i++) {
            backgroundItemArr[i] = this.manager.getItem(i);
        }
        this.adapter = new ImageListAdapter(getContext(), backgroundItemArr);
        this.adapter.setItemWidth(80);
        this.adapter.setItemSize(80, 60, 60);
        this.adapter.setSelectable(true);
        this.listener.setAdapter(this.adapter);
        this.listener.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.selectPos = i;
        AssetSticker assetSticker = this.manager.getItem(i);
        this.selectedIndex = i;
        // The listener is called only when the icon bitmap exists and is not recycled. selectPos
        // and the highlight are updated in every case.
        if (assetSticker != null && assetSticker.getIconBitmap() != null && !assetSticker.getIconBitmap().isRecycled()) {
            // selectListener must be set before the first tap on an item with a loaded icon, or
            // this throws NullPointerException.
            this.selectListener.onShapeSelected(assetSticker.getIconBitmap(), assetSticker);
        }
        this.adapter.setSelectPosition(i);
    }

    /**
     * Moves only the highlight; selectPos and selectedIndex keep the last tapped position.
     */
    public void setSelectPos(int i) {
        if (this.adapter != null) {
            this.adapter.setSelectPosition(i);
        }
    }

    public int getSelectPos() {
        return this.selectPos;
    }

    private void requestMask() {
        if (this.maskListener != null) {
            this.maskListener.onMaskRequested();
        }
    }

    public MaskListener getOnMask() {
        return this.maskListener;
    }

    public void setOnMask(MaskListener maskListener) {
        this.maskListener = maskListener;
    }

    public void clearSelection() {
        if (this.adapter != null) {
            this.adapter.clearSelection();
        }
    }

    public void setSelectItem(int i) {
        if (this.adapter != null) {
            this.adapter.setSelectPosition(i);
        }
    }
}
