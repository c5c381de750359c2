/*
 * Horizontal bar of template icons backed by a TemplateManager. Initialization inflates the
 * layout, shrinks it on short screens, creates a default manager and fills the list. setManager
 * swaps the item source and rebuilds the list. A click records the position, highlights it and
 * forwards a live icon to selectListener.
 */
package photo.piceditor.beautymaker.collage.grid.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import me.googleads.DisplayUtil;
import me.googleads.ImageListAdapter;
import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;

import photo.piceditor.beautymaker.collage.grid.rating.HorizontalListView;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Horizontal strip of template icons. A click passes the item's icon to selectListener and marks
 * that position in the adapter.
 */
public class TemplateBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    private HorizontalListView listView;
    String tag = "CollageTemplateBarView";
    TemplateManager manager;
    View headerView;
    View footerView;
    public IconSelectListener selectListener;
    View sideView;
    private TemplateBarEventListener eventListener;
    View pagerLayout;
    private ImageListAdapter adapter;
    private MaskListener maskListener;
    /**
     * Last clicked index, 0 until the first click. setSelectPos does not change it.
     */
    private int selectPos = 0;

    public interface TemplateBarEventListener {
        void onEventStart();

        void onEventEnd();
    }

    public interface IconSelectListener {
        void onIconSelected(Bitmap bitmap, BackgroundItem backgroundItem);
    }

    public TemplateBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public TemplateBarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters here: the list view and the manager must exist before refreshAdapter, which
     * reads both.
     */
    private void init(Context context) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_view_jx_template, this, true);
        this.pagerLayout = findViewById(R.id.layout_pager);
        // On screens under 640 dp tall, the container is fixed at 110 dp and the function area's
        // bottom margin drops to zero.
        if (DisplayUtil.getScreenHeightDp(getContext()) < 640) {
            ((LayoutParams) findViewById(R.id.container).getLayoutParams()).height = DisplayUtil.dipToPx(getContext(), 110.0f);
            ((LayoutParams) findViewById(R.id.bg_function_area).getLayoutParams()).bottomMargin = DisplayUtil.dipToPx(getContext(), 0.0f);
        }
        this.manager = new TemplateManager(context);
        this.listView = findViewById(R.id.horizontalListView22);
        refreshAdapter();
    }

    public void setOnTemplateBarViewEventListener(TemplateBarEventListener templateBarEventListener) {
        this.eventListener = templateBarEventListener;
    }

    /**
     * Replaces the default manager created in init and rebuilds the adapter from the new one.
     */
    public void setManager(TemplateManager templateManager) {
        this.manager = templateManager;
        refreshAdapter();
    }

    /**
     * Copies every item from the manager into an array once, so later manager changes show only
     * after another rebuild. Each cell gets an item width of 80 and a 65 by 20 text label. The
     * click listener is re-registered on every rebuild.
     */
    private void refreshAdapter() {
        int count = this.manager.getCount();
        BackgroundItem[] backgroundItemArr = new BackgroundItem[count];
        for (int i = 0; i < count; i++) {
            backgroundItemArr[i] = this.manager.getItem(i);
        }
        this.adapter = new ImageListAdapter(getContext(), backgroundItemArr);
        DisplayUtil.getScreenHeightDp(getContext());
        this.adapter.setItemWidth(80);
        this.adapter.setItemSize(80, 65, 65);
        this.adapter.setSelectable(true);
        this.adapter.setTextWidth(65);
        this.adapter.setTextHeight(20);
        this.adapter.setTextColor(-1);
        this.adapter.setTextBackgroundColor(-12303292);
        this.adapter.setShowText(true);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    /**
     * Position and highlight are updated even when the item or its icon is missing or recycled. In
     * that case only the listener call is skipped. selectListener must be set before a click on a
     * valid item.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        AssetSticker item = this.manager.getItem(i);
        this.selectPos = i;
        if (!(item == null || item.getIconBitmap() == null || item.getIconBitmap().isRecycled())) {
            this.selectListener.onIconSelected(item.getIconBitmap(), item);
        }
        this.adapter.setSelectPosition(i);
    }

    /**
     * Only moves the adapter's highlight, and does nothing before the adapter exists.
     */
    public void setSelectPos(int i) {
        if (this.adapter != null) {
            this.adapter.setSelectPosition(i);
        }
    }

    public int getSelectPos() {
        return this.selectPos;
    }

    private void notifyMask() {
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

    /**
     * Delegates cleanup to the adapter and skips the call when no adapter was built.
     */
    public void release() {
        if (this.adapter != null) {
            this.adapter.release();
        }
    }
}
