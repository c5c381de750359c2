/*
 * Wraps one horizontal RecyclerView strip backed by a FrameAdapter that is built for a given click
 * position and page position. Only the three-argument constructor inflates the layout and creates
 * the adapter; the attribute-based constructors leave recyclerView and adapter null. setClickpos
 * hands the item listener to the adapter, the refresh methods rebind every row, and release
 * detaches the adapter and drops the listener and context.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.brush.SpacingDecoration;

public class FrameBarView extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    private FrameAdapter adapter;
    private int position;

    public FrameBarView(@NonNull Context context, int clickpos, int position) {
        super(context);
        this.context = context;
        // position must be set before init, because init passes it into the FrameAdapter.
        this.position = position;
        init(clickpos);
    }

    /**
     * No views or adapter are created here, so only the null-checked setClickpos and refresh do
     * nothing harmful afterwards.
     */
    public FrameBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void init(int clickpos) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.activity_view_filter_bar, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new FrameAdapter(context, clickpos,position);
        // Horizontal, non-reversed layout: items scroll left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        SpacingDecoration spacingDecoration = new SpacingDecoration();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(spacingDecoration);
    }

    /**
     * BgListView passes the same listener to both of its pages.
     */
    public void setClickpos(FrameAdapter.FrameActionListener listener) {
        if (null != adapter)
            adapter.setListener(listener);
    }

    public void refresh() {
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    /**
     * After this the strip cannot be refreshed or reattached, because recyclerView and adapter are
     * null.
     */
    public void release() {
        recyclerView.setAdapter(null);
        recyclerView = null;
        context = null;
        if (null != adapter) {
            adapter.setListener(null);
            adapter.context = null;
        }
        adapter = null;
    }

    /**
     * Rebinds every row; BgListView calls this before hiding its panel.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds every row; BgListView calls this before dismissing its panel.
     */
    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

}
