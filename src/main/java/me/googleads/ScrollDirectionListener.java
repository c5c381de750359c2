package me.googleads;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    @Override
    @RequiresApi(api = 14)
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Edge checks win. At the top or bottom no direction callback fires, and a dy of zero
        // fires nothing.
        if (!recyclerView.canScrollVertically(-1)) {
            onReachTop();
        } else if (! recyclerView.canScrollVertically(1)) {
            onReachBottom();
        } else if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }
    }

    /**
     * Called when scrolling upwards.
     */
    public void onScrollUp() {
    }

    /**
     * Called when scrolling downwards.
     */
    public void onScrollDown() {
    }

    /**
     * Called when reaching the top.
     */
    public void onReachTop() {
    }

    /**
     * Called when reaching the bottom.
     */
    public void onReachBottom() {
    }

    /**
     * Idle, or dragging/settling, as the scroll state changes.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        } else {
            onScrolling();
        }
    }

    /**
     * Called when scrolling stops.
     */
    public void onScrollIdle() {
    }

    /**
     * Called when a drag or fling starts.
     */
    public void onScrolling() {
    }
}
