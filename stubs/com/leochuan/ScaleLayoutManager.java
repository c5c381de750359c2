/*
 * Stand-in for com.leochuan's ScaleLayoutManager (its library is served by no registry): a
 * horizontal pager layout that snaps one page to the centre, scales pages down towards minScale
 * the farther they are from the centre, and shows at most maxVisibleItemCount pages.
 */
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends LinearLayoutManager {
    private final int itemSpace;
    private float minScale = 0.8f;
    private int maxVisibleItemCount = 3;

    private ScaleLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        this.itemSpace = itemSpace;
    }

    public int getCurrentPosition() {
        View closest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(centerOf(child) - getWidth() / 2f);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest == null ? RecyclerView.NO_POSITION : getPosition(closest);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(view);
        }
        if (itemSpace > 0) {
            view.setPadding(itemSpace, view.getPaddingTop(), itemSpace, view.getPaddingBottom());
            view.setClipToPadding(false);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private float centerOf(View child) {
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
    }

    private void scaleChildren() {
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float pages = Math.abs(centerOf(child) - middle) / Math.max(1, child.getWidth());
            float scale = 1f - (1f - minScale) * Math.min(1f, pages);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setVisibility(pages > maxVisibleItemCount / 2f ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static class Builder {
        private final ScaleLayoutManager layoutManager;

        public Builder(Context context, int itemSpace) {
            layoutManager = new ScaleLayoutManager(context, itemSpace);
        }

        public Builder setMinScale(float minScale) {
            layoutManager.minScale = minScale;
            return this;
        }

        public Builder setMaxVisibleItemCount(int count) {
            layoutManager.maxVisibleItemCount = count;
            return this;
        }

        public ScaleLayoutManager build() {
            return layoutManager;
        }
    }
}
