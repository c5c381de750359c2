/*
 * Stand-in for com.leochuan's AutoPlayRecyclerView (its library is served by no registry): a
 * RecyclerView that, once started, moves to the next page every few seconds and wraps round.
 */
package com.leochuan;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AutoPlayRecyclerView extends RecyclerView {
    private static final long INTERVAL_MILLIS = 3000;
    private boolean running;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            Adapter adapter = getAdapter();
            if (adapter != null && adapter.getItemCount() > 1 && getLayoutManager() instanceof ScaleLayoutManager) {
                int current = ((ScaleLayoutManager) getLayoutManager()).getCurrentPosition();
                smoothScrollToPosition((current + 1) % adapter.getItemCount());
            }
            postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        super(context);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start() {
        running = true;
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
