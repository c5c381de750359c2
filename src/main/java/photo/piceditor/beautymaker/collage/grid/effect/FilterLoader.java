/*
 * Builds GPUImage filters from app assets. Two-input filters get one decoded asset image as their
 * extra input, and a dual-image filter gets two. Vignette and radial blur filters get an image
 * plus a point and two floats, and lookup filters read a table from an asset stream. Each loader
 * prints and swallows its failures. loadAssetPointFilter can return null; the others return a
 * plain GPUImageFilter instead, so the caller still gets a pass-through filter. decodeAsset is the
 * shared image reader and closes the asset stream whether or not decoding succeeds.
 */
package photo.piceditor.beautymaker.collage.grid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * 滤镜加载工具类
 */
public class FilterLoader {

    /**
     * Returns whatever BitmapFactory.decodeStream gives, which is null for data it cannot decode.
     * Only an asset that cannot be opened throws IOException. An error on close is ignored so it
     * cannot replace the decode result.
     */
    private static Bitmap decodeAsset(Context context, String path) throws IOException {
        InputStream is = context.getResources().getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * cls needs a public no-argument constructor for newInstance(). A decode that yields null or
     * any exception gives a plain GPUImageFilter, so the result is never null.
     */
    public static GPUImageFilter createAssetFilter(Context context, String assetpath, Class<? extends GPUImageTwoInputFilter> cls) {
        // The fallback is built before the try so every failure path below can return the same
        // object.
        GPUImageFilter filter = new GPUImageFilter();
        try {
            GPUImageTwoInputFilter singleFilter = (GPUImageTwoInputFilter) cls.newInstance();
            Bitmap input = decodeAsset(context, assetpath);
            if (input == null) {
                return filter;
            }
            singleFilter.setBitmap(input);
            return singleFilter;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filter;
    }


    /**
     * Unlike createAssetFilter, a null decode is still handed to the filter. Only an exception
     * falls back to a plain GPUImageFilter.
     */
    public static GPUImageFilter loadAssetPairFilter(Context context, String srcAssetPath, String assetPath, Class<? extends DualImageFilter> cls) {
        GPUImageFilter filter = new GPUImageFilter();
        try {
            DualImageFilter pairFilter = (DualImageFilter) cls.newInstance();
            // srcAssetPath becomes the filter's first bitmap and assetPath its second, so swapping
            // the two path arguments swaps the two inputs.
            Bitmap a = decodeAsset(context, srcAssetPath);
            Bitmap b = decodeAsset(context, assetPath);
            pairFilter.setBitmap(a);
            pairFilter.setSecondBitmap(b);
            return pairFilter;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filter;
    }

    /**
     * Only VignetteFilter and RadialBlurFilter take the point and the two floats. Any other cls
     * gives a plain GPUImageFilter without being instantiated. A failed asset read leaves bitmap null
     * and the filter is still built. Returns null only when constructing the filter throws.
     */
    public static GPUImageFilter loadAssetPointFilter(Context context, String assetpath, PointF pointF, float start, float end, Class<? extends GPUImageTwoInputFilter> cls) {
        // The asset is decoded before cls is checked, so even a class that ends up with the plain
        // filter still pays for the read.
        Bitmap bitmap = null;
        try {
            bitmap = decodeAsset(context, assetpath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        GPUImageFilter effectItem = null;
        try {
            // Classes are compared by identity. A subclass of VignetteFilter or RadialBlurFilter
            // therefore falls through to the plain GPUImageFilter branch.
            if (cls == VignetteFilter.class) {
                effectItem = new VignetteFilter(pointF, start, end);
                ((VignetteFilter) effectItem).setBitmap(bitmap);
            } else if (cls == RadialBlurFilter.class) {
                effectItem = new RadialBlurFilter(pointF, start, end);
                ((RadialBlurFilter) effectItem).setBitmap(bitmap);
            } else {
                effectItem = new GPUImageFilter();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
        return effectItem;
    }

    /**
     * context is not used. Only cls matters, and a failing newInstance yields the plain filter.
     */
    public static GPUImageFilter createFilter(Context context, Class<? extends GPUImageTwoInputFilter> cls) {
        GPUImageFilter filter = new GPUImageFilter();
        try {
            return (GPUImageTwoInputFilter) cls.newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter;
    }

    /**
     * 加载asset滤镜
     */
    public static GPUImageFilter loadAssetFilter(Context context, Class<? extends GPUImageTwoInputFilter> cls, String assetpath) {
        // Follows the same steps and fallbacks as createAssetFilter, with the class and path
        // parameters in the opposite order.
        GPUImageFilter filter = new GPUImageFilter();
        try {
            GPUImageTwoInputFilter singleFilter = (GPUImageTwoInputFilter) cls.newInstance();
            Bitmap input = decodeAsset(context, assetpath);
            if (input == null) {
                return filter;
            }
            singleFilter.setBitmap(input);
            return singleFilter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter;
    }

    public static GPUImageFilter loadLutFilter(Context context, String assetPath) {
        GPUImageFilter filter = new GPUImageFilter();
        try {
            // Only IOException is caught, so an unchecked exception from constructing or loading
            // the LutFilter reaches the caller. The stream is closed in finally whether or not
            // load succeeds. An IOException from that close after a good load still discards the
            // lutfilter and returns the fallback.
            LutFilter lutfilter = new LutFilter();
            InputStream is = context.getResources().getAssets().open(assetPath);
            try {
                lutfilter.load(is);
            } finally {
                is.close();
            }
            return lutfilter;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filter;
    }

    public static GPUImageFilter loadDatLutFilter(Context context, String assetPath) {
        GPUImageFilter filter = new GPUImageFilter();
        try {
            // Differs from loadLutFilter only by reading with loadDat and then setting the format
            // to dat. setFormat runs only after both the read and the close succeed.
            LutFilter lutFilter = new LutFilter();
            InputStream inputStream = context.getResources().getAssets().open(assetPath);
            try {
                lutFilter.loadDat(inputStream);
            } finally {
                inputStream.close();
            }
            lutFilter.setFormat("dat");
            return lutFilter;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filter;
    }
}
