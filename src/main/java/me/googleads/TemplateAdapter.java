/*
 * Shows collage templates, one list cell per PuzzleLayout, each holding a prebuilt IconItemView
 * page whose children are that layout's ImageLayout rects. Pages are built in the constructor or
 * updatePuzzles and reused across binds, so onBindViewHolder moves a page out of any old parent
 * into the current cell. applyBitmaps fills every rect with a source bitmap and sets each page's
 * background: either a blurred copy of one source image, cached in the background field, or a
 * bitmap from BackgroundManager. setSelectedIndex drives the highlight state, clicks go to a
 * TemplateClickListener, and releaseBitmaps tears the pages down.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleSettings;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.StickerInfo;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.effect.BlurUtil;
import photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.IconItemView;
import photo.piceditor.beautymaker.collage.grid.resource.background.BackgroundManager;
import photo.piceditor.beautymaker.collage.grid.R;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PuzzleLayout> puzzles;
    /**
     * Blurred background shared by blur pages and kept across applyBitmaps calls; null tells the
     * next blur page to build it again.
     */
    private Bitmap background;
    /**
     * One page per entry of puzzles, in the same order, so one position indexes both lists.
     */
    private List<IconItemView> pageViews;
    private int columnCount;
    private TemplateClickListener listener;
    /**
     * Position shown as chosen; starts at 0.
     */
    private int selectedIndex;

    /**
     * Pages are built here but hold no images until applyBitmaps runs.
     */
    public TemplateAdapter(Context ctx, List<PuzzleLayout> puzzleList, int columns) {
        selectedIndex = 0;
        context = ctx;
        puzzles = puzzleList;
        columnCount = columns;
        pageViews = new ArrayList<>();
        for (PuzzleLayout puzzle : puzzles) {
            addPage(puzzle);
        }
    }

    /**
     * Each rect view becomes a child of the new page, so the layout's rects must not already
     * belong to another page; Android refuses to add a view that has a parent.
     */
    private void addPage(PuzzleLayout puzzle) {
        IconItemView page = new IconItemView(context);
        page.setLayoutParams(new ViewPager.LayoutParams());
        for (ImageLayout rect : puzzle.getRects()) {
            page.addView(rect);
        }
        pageViews.add(page);
    }

    /**
     * Pages are rebuilt before puzzles is replaced, then images are applied. The cached blur is
     * not reset, so a blur page may reuse the old one. Nothing is notified here, so the list
     * changes on screen only after a rebind is requested.
     */
    public void updatePuzzles(List<Bitmap> bitmaps, int columns, List<PuzzleLayout> puzzleList) {
        columnCount = columns;
        pageViews.clear();
        for (PuzzleLayout puzzle : puzzleList) {
            addPage(puzzle);
        }
        puzzles = puzzleList;
        applyBitmaps(bitmaps);
    }

    public void applyBitmaps(List<Bitmap> bitmaps) {
        int imageIndex;
        DisplayScaler scaler = DisplayScaler.getInstance();
        int pageIndex = 0;
        for (PuzzleLayout puzzle : puzzles) {
            PuzzleSettings settings = puzzle.getSettings();
            // The blur image number is 1-based: with getBlurImageNumber() 2, bitmaps.get(1) is
            // scaled to 256 by 256 and blurred. An out-of-range number or a missing or recycled
            // source leaves background unchanged.
            if (settings != null && settings.useBlurBackground()) {
                if (background == null || background.isRecycled()) {
                    imageIndex = settings.getBlurImageNumber() - 1;
                    if (bitmaps.size() > imageIndex && imageIndex >= 0) {
                        Bitmap source = bitmaps.get(imageIndex);
                        if (source != null && !source.isRecycled()) {
                            Bitmap scaled = BitmapScaler.scale(source, 256, 256);
                            if (scaled != null && !scaled.isRecycled()) {
                                background = BlurUtil.blur(scaled, 10, true);
                                pageViews.get(pageIndex).setBgBitmap(background);
                            }
                        }
                    }
                }
                // Runs even when nothing could be built, so the page then gets whatever background
                // holds, possibly null.
                pageViews.get(pageIndex).setBgBitmap(background);
            }
            // Clearing the cached blur makes the next blur page in this pass build its own from
            // its own image number.
            if (settings != null && settings.useBackgroundResource() && pageIndex < pageViews.size()) {
                if (background != null && !background.isRecycled()) {
                    background = null;
                }
                // The resource bitmap is kept local, so a later blur page in the same pass still
                // gets its own blurred background.
                Bitmap resource = ((BackgroundItem) BackgroundManager.getInstance(context).getItem(settings.getBackgroundKey())).getIconBitmap();
                IconItemView page = pageViews.get(pageIndex);
                page.setBgBitmap(resource);
                page.setPuzzle(puzzle);
                page.setShadowVisibility(0);
            }
            // a 1-based image number from the extras wins; otherwise images are taken in order
            int index = 0;
            // index restarts at 0 for each template, so every template takes images from the start
            // of bitmaps.
            for (ImageLayout rect : puzzle.getRects()) {
                StickerInfo info = rect.getImageExtras();
                imageIndex = info.getImageIndex() - 1;
                int nextIndex;
                // With extras numbers 0, 3, 0 on three rects: the first takes bitmaps.get(0) and
                // index moves to 1, the second takes bitmaps.get(2) while index stays 1, the third
                // takes bitmaps.get(1). bitmaps must hold every index reached, or get throws.
                if (imageIndex < 0) {
                    nextIndex = index + 1;
                } else {
                    nextIndex = index;
                    index = imageIndex;
                }
                Bitmap bitmap = bitmaps.get(index);
                if (info.isFlipHorizontal()) {
                    bitmap = BitmapUtils.flipHorizontal(bitmap, false);
                }
                if (info.isFlipVertical()) {
                    bitmap = BitmapUtils.flipVertical(bitmap, false);
                }
                rect.setBitmapWithZoom(bitmap, null, 1.0f, 1.0f);
                // Padding is 3 width units passed through DisplayScaler for the current screen.
                rect.setPaddingLayout(scaler.scaleWidth(3.0f));
                index = nextIndex;
            }
            pageIndex++;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public TemplateViewHolder inflateHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        // Width is the size68 dimension in pixels and height -1, the MATCH_PARENT value, so each
        // cell fills the list's height.
        cell.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.size68), -1));
        return new TemplateViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
        FrameLayout cellLayout = (FrameLayout) viewHolder.itemView;
        // Clearing the cell first drops the page a recycled cell was still holding.
        cellLayout.removeAllViews();
        final IconItemView page = pageViews.get(position);
        page.setTitle(String.valueOf(position + 1));
        // Row 0 uses the highlighted state and other rows the selected state; with selectedIndex
        // 2, row 2 gets setSelected(true) and row 0 setHighlighted(false).
        if (position == selectedIndex) {
            if (position == 0) {
                page.setHighlighted(true);
            } else {
                page.setSelected(true);
            }
        } else if (position == 0) {
            page.setHighlighted(false);
        } else {
            page.setSelected(false);
        }
        // The page may still sit in another cell from an earlier bind, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup oldParent = (ViewGroup) page.getParent();
        if (oldParent != null && oldParent.indexOfChild(page) >= 0) {
            oldParent.removeView(page);
        }
        cellLayout.addView(page);
        // The handler keeps this bind's position and page, and the listener is read only when a
        // click happens.
        cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    new StringBuilder().append("Template - Template ").append(position + 1);
                    listener.onTemplateClick(page, position);
                }
            }
        });
    }

    public void onPageSelected(int position) {
    }

    @Override
    public int getItemCount() {
        // Counts pages, not puzzles, so after releaseBitmaps it is 0 until updatePuzzles rebuilds
        // the pages.
        return pageViews.size();
    }

    /**
     * Empties a cell so its page is free to be added to another cell.
     */
    public void clearHolder(TemplateViewHolder holder) {
        ((FrameLayout) holder.itemView).removeAllViews();
    }

    public void setTemplateListener(TemplateClickListener l) {
        listener = l;
    }

    /**
     * Rebinds every row so both the old and the new selection redraw.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Drops the cached blur, empties and recycles every page, then clears each rect's image.
     * puzzles is kept, so updatePuzzles must run before anything can show again. Pages are emptied
     * before recycle, so their rects are no longer children of any page.
     */
    public void releaseBitmaps() {
        if (!(background == null || background.isRecycled())) {
            background = null;
        }
        for (IconItemView pageView : pageViews) {
            pageView.removeAllViews();
            pageView.recycle();
        }
        pageViews.clear();
        for (PuzzleLayout puzzleLayout : puzzles) {
            for (ImageLayout imageLayout : puzzleLayout.getRects()) {
                imageLayout.setImageBitmap(null);
            }
        }
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public TemplateViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the clicked page view and its 0-based position.
     */
    public interface TemplateClickListener {
        void onTemplateClick(View view, int position);
    }
}
