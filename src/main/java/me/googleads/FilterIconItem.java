/*
 * Supplies a sticker icon that is either loaded from resources or, for the FILTERED icon source,
 * made by running a source bitmap through a filter. getIconBitmap returns the unfiltered source
 * bitmap and sets asyncIcon, and getAsyncIconBitmap then filters that bitmap once and keeps the
 * result for later calls. recycleBitmaps releases both bitmaps. setSourceBitmap must be called
 * before getAsyncIconBitmap, because the filtering step locks on the source bitmap.
 */
package me.googleads;

import android.graphics.Bitmap;

import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;

/**
 * A sticker that shows a filtered version of the source image as its icon.
 */
public class FilterIconItem extends AssetSticker {
    private FilterType filterType = FilterType.NOFILTER;
    /**
     * Filtered result from the last completed filter run; it is reused until it is recycled.
     */
    private Bitmap cachedBitmap = null;
    private Bitmap sourceBitmap = null;

    public void setFilterType(FilterType type) {
        this.filterType = type;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setSourceBitmap(Bitmap source) {
        this.sourceBitmap = source;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getIconType() != BackgroundItem.IconSource.FILTERED) {
            return BitmapUtils.loadFromResources(getResources(), getIconFileName());
        }
        // For FILTERED icons the unfiltered source is returned here; the filtered version is
        // delivered only through getAsyncIconBitmap.
        asyncIcon = true;
        return sourceBitmap;
    }

    @Override
    public void getAsyncIconBitmap(final BitmapCallback callback) {
        // Filtering starts only when there is no cached result or the cached one has been
        // recycled.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            try {
                // A null source bitmap makes this lock throw, and the catch below then returns
                // without calling the callback.
                synchronized (sourceBitmap) {
                    ImageFilterUtils.applyFilterWithCallback(context, sourceBitmap, filterType, new FilterCallback() {
                        @Override
                        public void onFilterFinished(Bitmap result) {
                            cachedBitmap = result;
                            callback.onBitmapReady(cachedBitmap);
                        }
                    });
                }
            } catch (final Throwable ignored) {
                return;
            }
        }
        callback.onBitmapReady(cachedBitmap);
    }

    public void recycleBitmaps() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
