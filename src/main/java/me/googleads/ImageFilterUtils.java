package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;

import photo.piceditor.beautymaker.collage.grid.effect.AsyncFilterTask;
import photo.piceditor.beautymaker.collage.grid.effect.EffectFactory;
import photo.piceditor.beautymaker.collage.grid.effect.EffectItem;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.effect.FilterProcessor;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.effect.ResultListener;
import photo.piceditor.beautymaker.collage.grid.effect.SingleImageFilter;

/**
 * Utility methods for applying image filters to bitmaps.
 */
public class ImageFilterUtils {

    /**
     * Process a bitmap with the given filter type and return the result synchronously.
     * @param context Android context
     * @param source The bitmap to process
     * @param type The filter type to apply
     * @return Processed bitmap
     */
    public static Bitmap applyFilter(Context context, Bitmap source, FilterType type) {
        // The filter created here is recycled by processBitmapWithCallback once filtering
        // completes, so it never reaches the caller.
        EffectItem filter = createFilter(context, type);
        Bitmap result = processBitmap(source, filter);
        recycleFilter(filter);
        return result;
    }

    /**
     * Process a bitmap with the given filter type, calling back when done.
     * @param context Android context
     * @param source The bitmap to process
     * @param type The filter type to apply
     * @param callback Notified when filtering is complete
     */
    public static void applyFilterWithCallback(Context context, Bitmap source, FilterType type,
                                               final FilterCallback callback) {
        EffectItem filter = createFilter(context, type);
        processBitmapWithCallback(source, filter, callback);
    }

    /**
     * Process a bitmap with the given filter type, reporting to a result listener.
     * @param context Android context
     * @param source The bitmap to process
     * @param type The filter type to apply
     * @param listener Notified by the filter task
     */
    public static void applyFilterWithListener(Context context, Bitmap source, FilterType type,
                                               final ResultListener listener) {
        // processBitmapWithListener takes over the filter and recycles it when onResult arrives.
        // Intermediate results leave it alive.
        EffectItem filter = createFilter(context, type);
        processBitmapWithListener(source, filter, listener);
    }

    /**
     * Process a bitmap with the given filter item and return the result synchronously.
     */
    public static Bitmap processBitmap(Bitmap source, EffectItem filter) {
        // The filter is recycled on every call, so a filter item passed in here cannot be reused
        // afterwards.
        Bitmap result = FilterProcessor.applyFilter(source, filter);
        recycleFilter(filter);
        return result;
    }

    /**
     * Process a bitmap with the given filter item using a callback.
     */
    public static void processBitmapWithCallback(Bitmap source, EffectItem filter,
                                                 final FilterCallback callback) {
        AsyncFilterTask.process(source, filter, new FilterCallback() {
            @Override
            public void onFilterComplete(Bitmap res) {
                // The filter is recycled before the caller's callback runs, so that callback must
                // not touch the filter item.
                recycleFilter(filter);
                callback.onFilterComplete(res);
            }
        });
    }

    /**
     * Process a bitmap with the given filter item using a result listener.
     * The filter is recycled only when the final result arrives.
     */
    public static void processBitmapWithListener(Bitmap source, EffectItem filter,
                                                 final ResultListener listener) {
        AsyncFilterTask.process(source, filter, new ResultListener() {
            @Override
            public void onIntermediate(Bitmap res) {
                // Intermediate frames are forwarded without recycling because the task still needs
                // the filter for the final result.
                listener.onIntermediate(res);
            }

            @Override
            public void onResult(Bitmap res) {
                recycleFilter(filter);
                listener.onResult(res);
            }
        });
    }

    /**
     * Process a bitmap without recycling the filter afterward.
     * Use when the caller manages the filter lifecycle.
     */
    public static void processBitmapSimple(Bitmap source, EffectItem filter,
                                           final FilterCallback callback) {
        // Nothing here recycles the filter, unlike processBitmapWithCallback. The caller keeps
        // ownership.
        AsyncFilterTask.process(source, filter, new FilterCallback() {
            @Override
            public void onFilterComplete(Bitmap res) {
                callback.onFilterComplete(res);
            }
        });
    }

    /**
     * Create a filter item for the given type.
     */
    public static EffectItem createFilter(Context context, FilterType type) {
        return EffectFactory.create(context, type);
    }

    /**
     * Create a filter item with source bitmap already set (for SingleImageFilter types).
     * @param context Android context
     * @param type The filter type
     * @param source The source bitmap for SingleImageFilter types
     * @return The configured filter item, or a plain item if it could not be configured
     */
    public static EffectItem prepareFilter(Context context, FilterType type, Bitmap source) {
        // The cast throws ClassCastException when the factory returns an item that is not a
        // SingleImageFilter, so pass only SingleImageFilter types. The null check covers only a
        // null factory result.
        SingleImageFilter filter = (SingleImageFilter) EffectFactory.create(context, type);
        if (filter != null && source != null && !source.isRecycled()) {
            filter.setBitmap(source);
            return filter;
        }
        // This is the fallback when the factory gave null or the source is null or recycled. The
        // plain item has no bitmap set.
        return new EffectItem();
    }

    /**
     * Release the resources held by a filter item.
     */
    public static void recycleFilter(EffectItem filter) {
        FilterProcessor.recycleFilterBitmaps(filter);
    }
}
