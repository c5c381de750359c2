/*
 * Sets item spacing for a RecyclerView. getItemOffsets adds a 4 dp left gap to the item at adapter
 * position 0 and leaves every other item unchanged. The margins given to the constructors take
 * effect only when applyMargins is called.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

public class SpacingDecoration extends RecyclerView.ItemDecoration
{
    private int lastPosition = -1;
    private int left;
    private int right;
    private int top;
    private int bottom;
    private List<Integer> skipPositions;
    private boolean edgeEnabled;
    private boolean endEnabled;

    public SpacingDecoration() {
    }

    public SpacingDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public SpacingDecoration(int left, int right, int top, int bottom, List<Integer> skipPositions) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.skipPositions = skipPositions;
    }

    public void setEdgeEnabled(boolean edgeEnabled) {
        this.edgeEnabled = edgeEnabled;
    }

    public void setEndEnabled(boolean endEnabled) {
        this.endEnabled = endEnabled;
    }



    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1), so it never gets the gap.
        int position=parent.getChildAdapterPosition(view);
        // Only the first item gets a leading gap
        if (position==0){
            // dp are converted to pixels with the application context, so the gap scales with
            // screen density.
            outRect.left=DisplayUtil.dipToPx(BeseApplication.appContext,4);
        }

    }

    /**
     * Copies only positive margins; a side given as 0 or less keeps the rect's current value. With
     * left 8 and right 0, only outRect.left changes.
     */
    public void applyMargins(Rect outRect) {
            if (left > 0)
                outRect.left = left;
            if (right > 0)
                outRect.right = right;
            if (top > 0)
                outRect.top = top;
            if (bottom > 0)
                outRect.bottom = bottom;
            return;
    }

}
