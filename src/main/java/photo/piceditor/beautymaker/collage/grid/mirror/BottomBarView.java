/*
 * A horizontal bottom toolbar that builds itself on construction. It inflates its layout into
 * itself, fills a RecyclerView with six icon-and-title entries through a PlainBottomAdapter, and
 * lays them out side by side. Callers then pass an ItemActionListener to setRecyInterface, which
 * forwards it to the adapter, so item taps reach the caller only after that call.
 */
package photo.piceditor.beautymaker.collage.grid.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.googleads.PlainBottomAdapter;

import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.R;

public class BottomBarView extends FrameLayout {
    private PlainBottomAdapter adapter;
    private int[] iconIds;
    private ItemActionListener listener;
    RecyclerView recyclerView;
    private int[] titleIds;

    public BottomBarView(@NonNull Context context) {
        this(context, null);
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Runs during construction, so the adapter already exists before any caller can reach
        // setRecyInterface.
        initView(context);
    }

    void initView(Context context) {
        ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.mirror_bottombar, this, true);
        this.recyclerView = findViewById(R.id.bottom_key);
        this.iconIds = new int[]{R.drawable.bcsyudb_sgyvbb, R.drawable.gcsyudb_cdsjb_nshdjb, R.drawable.pic_collage_img_filter, R.drawable.pic_collage_imgsticker, R.drawable.pic_collage_img_font, R.drawable.pic_collage_img_brush};
        // Both arrays hold six entries and go to the adapter together, so keep them the same
        // length and order when adding a tool.
        this.titleIds = new int[]{R.string.bottom_14mirror, R.string.bottom_15Shape, R.string.bottom_8filter, R.string.bottom_5sticker, R.string.bottom_6font, R.string.bottom_9brush};
        this.adapter = new PlainBottomAdapter(getContext(), this.iconIds, this.titleIds, R.drawable.cdbsvb_bcshdb_bshdb, true);
        // Orientation 0 is horizontal and reverseLayout is false, so entries run left to right.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setRecyInterface(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
        this.adapter.setListener(this.listener);
    }
}
