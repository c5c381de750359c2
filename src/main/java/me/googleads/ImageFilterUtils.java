package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import photo.piceditor.beautymaker.collage.grid.effect.AsyncFilterTask;
import photo.piceditor.beautymaker.collage.grid.effect.EffectFactory;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.effect.FilterProcessor;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.effect.ResultListener;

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
        GPUImageFilter filter = createFilter(context, type);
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
        GPUImageFilter filter = createFilter(context, type);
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
        GPUImageFilter filter = createFilter(context, type);
        processBitmapWithListener(source, filter, listener);
    }

    /**
     * Process a bitmap with the given filter item and return the result synchronously.
     */
    public static Bitmap processBitmap(Bitmap source, GPUImageFilter filter) {
        // The filter is recycled on every call, so a filter item passed in here cannot be reused
        // afterwards.
        Bitmap result = FilterProcessor.applyFilter(source, filter);
        recycleFilter(filter);
        return result;
    }

    /**
     * Process a bitmap with the given filter item using a callback.
     */
    public static void processBitmapWithCallback(Bitmap source, GPUImageFilter filter,
                                                 final FilterCallback callback) {
        AsyncFilterTask.process(source, filter, new FilterCallback() {
            @Override
            public void onFilterFinished(Bitmap res) {
                // The filter is recycled before the caller's callback runs, so that callback must
                // not touch the filter item.
                recycleFilter(filter);
                callback.onFilterFinished(res);
            }
        });
    }

    /**
     * Process a bitmap with the given filter item using a result listener.
     * The filter is recycled only when the final result arrives.
     */
    public static void processBitmapWithListener(Bitmap source, GPUImageFilter filter,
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
    public static void processBitmapSimple(Bitmap source, GPUImageFilter filter,
                                           final FilterCallback callback) {
        // Nothing here recycles the filter, unlike processBitmapWithCallback. The caller keeps
        // ownership.
        AsyncFilterTask.process(source, filter, new FilterCallback() {
            @Override
            public void onFilterFinished(Bitmap res) {
                callback.onFilterFinished(res);
            }
        });
    }

    /**
     * Create a filter item for the given type.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        return EffectFactory.createFilter(context, type);
    }

    /**
     * Create a filter item with source bitmap already set (for GPUImageTwoInputFilter types).
     * @param context Android context
     * @param type The filter type
     * @param source The source bitmap for GPUImageTwoInputFilter types
     * @return The configured filter item, or a plain item if it could not be configured
     */
    public static GPUImageFilter prepareFilter(Context context, FilterType type, Bitmap source) {
        // The cast throws ClassCastException when the factory returns an item that is not a
        // GPUImageTwoInputFilter, so pass only GPUImageTwoInputFilter types. The null check covers only a
        // null factory result.
        GPUImageTwoInputFilter filter = (GPUImageTwoInputFilter) EffectFactory.createFilter(context, type);
        if (filter != null && source != null && !source.isRecycled()) {
            filter.setBitmap(source);
            return filter;
        }
        // This is the fallback when the factory gave null or the source is null or recycled. The
        // plain item has no bitmap set.
        return new GPUImageFilter();
    }

    /**
     * Release the resources held by a filter item.
     */
    public static void recycleFilter(GPUImageFilter filter) {
        FilterProcessor.recycleFilterBitmaps(filter);
    }
}
