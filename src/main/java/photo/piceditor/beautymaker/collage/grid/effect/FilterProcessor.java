package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 滤镜处理 工具类
 */
public class FilterProcessor {
    /**
     * 对 Bitmap 应用滤镜, recycle 为 true 时释放滤镜
     */
    public static Bitmap applyFilterToBitmap(Bitmap bitmap, EffectItem filter, boolean recycle) {
        // A null filter, a null bitmap or a recycled bitmap returns the input unchanged, and the
        // filter is not released.
        if (filter == null) {
            return bitmap;
        }
        if (bitmap == null) {
            return bitmap;
        }
        if (bitmap.isRecycled())
            return bitmap;

        RenderBuffer pb = null;
        FilterSession ps = null;
        Bitmap out = null;
        try {
            // Only the top filter and the direct children of an EffectList get the normal blend.
            // Nested lists are not descended.
            prepareFilter(filter);
            // 滤镜链
            if (filter instanceof EffectList) {
                EffectList fg = (EffectList) filter;
                List<EffectItem> filters = fg.getEffects();
                for (int i = 0; i < filters.size(); i++) {
                    prepareFilter(filters.get(i));
                }
            }
            ps = new FilterSession(filter);
            ps.apply(bitmap, false);
            ps.configure(BlendMode.NORMAL, false, true);
            // The buffer takes the source size, so the output has the same width and height as the
            // input.
            pb = new RenderBuffer(bitmap.getWidth(), bitmap.getHeight());
            pb.render(ps);
            out = pb.getBitmap();
            ps.release();
            pb.release();

            if (!recycle) {
                return out;
            }
            // 已释放, 出错时不再重复释放
            ps = null;
            pb = null;
            filter.release();
            return out;
        } catch (Throwable ex) {
            // On failure the filter is released only when recycle is set. An output already read
            // from the buffer is returned; otherwise the input bitmap comes back.
            try {
                if (recycle) {
                    filter.release();
                }
                if (ps != null) {
                    ps.release();
                }
                if (pb != null) {
                    pb.release();
                }
                if (out != null) {
                    return out;
                }
            } catch (Throwable e) {
            }
        }
        // Reached only after a failure with no output. Callers can detect that by comparing the
        // result with the bitmap they passed in.
        return bitmap;
    }

    /**
     * 对 Bitmap 应用滤镜并释放滤镜
     */
    public static Bitmap applyFilter(Bitmap bitmap, EffectItem filter) {
        if (filter == null) {
            return bitmap;
        }
        if (bitmap == null) {
            return bitmap;
        }
        if (bitmap.isRecycled())
            return bitmap;
        // Always releases the filter afterwards.
        return applyFilterToBitmap(bitmap, filter, true);
    }

    /**
     * 回收滤镜下的Bitmap
     */
    public static void recycleFilterBitmaps(EffectItem filter) {
        // Only SingleImageFilter children are visited. The walk stops at the first null or
        // recycled bitmap, so later children keep theirs.
        if (filter instanceof EffectList) {
            EffectList fg = (EffectList) filter;
            for (EffectItem f : fg.getEffects()) {
                if (f instanceof SingleImageFilter) {
                    Bitmap b = ((SingleImageFilter) f).getBitmap();
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    } else {
                        // 有其中一个被回收 不再遍历
                        return;
                    }
                }
            }
        } else if (filter instanceof SingleImageFilter) {
            Bitmap b = ((SingleImageFilter) filter).getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

    public static void prepareFilter(EffectItem filter) {
        if (filter instanceof SingleImageFilter) {
            SingleImageFilter mf = (SingleImageFilter) filter;
            mf.setBlendMode(BlendMode.NORMAL, false, true);
        }
    }
}
