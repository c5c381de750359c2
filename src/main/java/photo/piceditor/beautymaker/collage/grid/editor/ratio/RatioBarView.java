/*
 * Wraps a horizontal RecyclerView of ratio buttons in a RelativeLayout. Only the three-argument
 * constructor inflates the layout and builds the RatioAdapter. setClick forwards the tap listener,
 * refresh rebinds every row, and release drops this view's reference to the adapter.
 */
package photo.piceditor.beautymaker.collage.grid.editor.ratio;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.editor.SpaceItemDecoration;
import photo.piceditor.beautymaker.collage.grid.brush.SpacingDecoration;

public class RatioBarView extends RelativeLayout {
    RatioAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;
    private boolean showOriginal;

    public RatioBarView(@NonNull Context context, int selectedIndex, boolean showOriginal) {
        super(context);
        this.context = context;
        this.showOriginal =showOriginal;
        initView(selectedIndex);
    }

    public RatioBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout manager and decorations are set before the adapter, so the first layout already
     * uses the horizontal spacing.
     */
    private void initView(int selectedIndex) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_view_filter_bar, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new RatioAdapter(getContext(), selectedIndex,showOriginal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                .HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.size5), 0));
        context = getContext();
        // Gives the first item 16dp on the left and 8dp on the right, the last item 8dp and 16dp,
        // and every other item 8dp on both sides. This makes neighbours 16dp apart with 16dp at
        // both ends. A single item matches the first branch.
        recyclerView.addItemDecoration(new SpacingDecoration(){

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.left = DisplayUtil.dipToPx(context, 16);
                    outRect.right = DisplayUtil.dipToPx(context, 8);
                } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = DisplayUtil.dipToPx(context, 8);
                    outRect.right = DisplayUtil.dipToPx(context, 16);
                } else {
                    outRect.left = DisplayUtil.dipToPx(context, 8);
                    outRect.right = DisplayUtil.dipToPx(context, 8);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setClick(RatioAdapter.RatioListener listener){
        adapter.setOnItemClickListener(listener);
    }

    public void refresh(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Only this view's field is cleared; the RecyclerView keeps the adapter it was given.
     */
    public void release(){
        adapter=null;
    }
}
