/*
 * Renders a bitmap offscreen through a GPUImage filter and returns the rendered copy, and can
 * recycle the extra input bitmaps that two-input filters hold. applyFilterToBitmap first sets the
 * rotation on two-input filters. It then builds a GPUImageRenderer over a PixelBuffer sized to the
 * source, reads back the pixels, releases the renderer's image and the buffer, and destroys the
 * filter when asked to. On a null filter, a null or recycled bitmap, or a failure before pixels
 * are read back, the source bitmap itself is returned rather than a copy.
 */
package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.Bitmap;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * 滤镜处理 工具类
 */
public class FilterProcessor {
    /**
     * 对 Bitmap 应用滤镜, recycle 为 true 时释放滤镜
     */
    public static Bitmap applyFilterToBitmap(Bitmap bitmap, GPUImageFilter filter, boolean recycle) {
        if (filter == null) {
            return bitmap;
        }
        if (bitmap == null) {
            return bitmap;
        }
        if (bitmap.isRecycled())
            return bitmap;

        PixelBuffer pb = null;
        GPUImageRenderer ps = null;
        Bitmap out = null;
        try {
            // Only the top filter and the direct children of a GPUImageFilterGroup get the normal blend.
            // Nested lists are not descended.
            prepareFilter(filter);
            // 滤镜链
            if (filter instanceof GPUImageFilterGroup) {
                GPUImageFilterGroup fg = (GPUImageFilterGroup) filter;
                List<GPUImageFilter> filters = fg.getFilters();
                for (int i = 0; i < filters.size(); i++) {
                    prepareFilter(filters.get(i));
                }
            }
            ps = new GPUImageRenderer(filter);
            ps.setImageBitmap(bitmap, false);
            ps.setRotation(Rotation.NORMAL, false, true);
            // The buffer takes the source's width and height, so a 640x480 input yields a 640x480
            // result.
            pb = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
            pb.setRenderer(ps);
            // out is assigned before cleanup, so a failure in deleteImage or destroy can still
            // return the rendered bitmap from the catch block.
            out = pb.getBitmap();
            ps.deleteImage();
            pb.destroy();

            // Without recycle, the filter is left undestroyed for the caller.
            if (!recycle) {
                return out;
            }
            // 已释放, 出错时不再重复释放
            ps = null;
            pb = null;
            // The filter is destroyed only after the pixels have been read back, because the
            // renderer was built on it and renders through it until then.
            filter.destroy();
            return out;
        } catch (Throwable ex) {
            // On failure the filter is destroyed first, then whatever renderer or buffer is still
            // referenced, and a bitmap already read back is returned. Any error thrown during this
            // cleanup is swallowed, and the source bitmap is returned.
            try {
                if (recycle) {
                    filter.destroy();
                }
                if (ps != null) {
                    ps.deleteImage();
                }
                if (pb != null) {
                    pb.destroy();
                }
                if (out != null) {
                    return out;
                }
            } catch (Throwable e) {
            }
        }
        return bitmap;
    }

    /**
     * 对 Bitmap 应用滤镜并释放滤镜
     */
    public static Bitmap applyFilter(Bitmap bitmap, GPUImageFilter filter) {
        if (filter == null) {
            return bitmap;
        }
        if (bitmap == null) {
            return bitmap;
        }
        if (bitmap.isRecycled())
            return bitmap;
        // The checks above repeat those in applyFilterToBitmap. This call always passes recycle as
        // true, so the filter is destroyed after use.
        return applyFilterToBitmap(bitmap, filter, true);
    }

    /**
     * 回收滤镜下的Bitmap
     */
    public static void recycleFilterBitmaps(GPUImageFilter filter) {
        // Only GPUImageTwoInputFilter children are visited. The walk stops at the first null or
        // recycled bitmap, so later children keep theirs.
        if (filter instanceof GPUImageFilterGroup) {
            GPUImageFilterGroup fg = (GPUImageFilterGroup) filter;
            for (GPUImageFilter f : fg.getFilters()) {
                if (f instanceof GPUImageTwoInputFilter) {
                    Bitmap b = ((GPUImageTwoInputFilter) f).getBitmap();
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    } else {
                        // 有其中一个被回收 不再遍历
                        return;
                    }
                }
            }
        } else if (filter instanceof GPUImageTwoInputFilter) {
            // A lone two-input filter has its bitmap recycled only when it exists and is not
            // already recycled.
            Bitmap b = ((GPUImageTwoInputFilter) filter).getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

    public static void prepareFilter(GPUImageFilter filter) {
        if (filter instanceof GPUImageTwoInputFilter) {
            GPUImageTwoInputFilter mf = (GPUImageTwoInputFilter) filter;
            // Uses the same rotation and flip flags as the renderer in applyFilterToBitmap.
            // Changing one without the other would orient the second input differently from the
            // image.
            mf.setRotation(Rotation.NORMAL, false, true);
        }
    }
}
