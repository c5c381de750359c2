package me.googleads;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: decode from assets or resources, flip and scale, and free the bitmap an
 * ImageView shows.
 */
public class BitmapUtils {

    public static Bitmap decodeAsset(Resources res, String path) {
        return decodeAsset(res, path, 1);
    }

    /**
     * Decodes an asset at 1/sampleSize of its size; null when it is missing or unreadable.
     */
    public static Bitmap decodeAsset(Resources res, String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return decodeBitmap(res, path, options);
    }

    public static Bitmap decodeAssetBitmap(Resources res, String path, int sampleSize) {
        return decodeAsset(res, path, sampleSize);
    }

    public static Bitmap loadAsset(Resources res, String path) {
        return decodeAsset(res, path, 1);
    }

    public static Bitmap loadAssetBitmap(Resources res, String path) {
        return decodeAsset(res, path, 1);
    }

    public static Bitmap loadAssetBitmap(Resources res, String path, int sampleSize) {
        return decodeAsset(res, path, sampleSize);
    }

    public static Bitmap loadSampledAssetBitmap(Resources res, String path, int sampleSize) {
        return decodeAsset(res, path, sampleSize);
    }

    public static Bitmap loadFromResources(Resources res, String path) {
        return decodeAsset(res, path, 1);
    }

    public static Bitmap decodeBitmap(Resources res, String path) {
        return decodeAsset(res, path, 1);
    }

    public static Bitmap decodeBitmap(Resources res, String path, BitmapFactory.Options options) {
        if (res == null || path == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = res.getAssets().open(path);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Bitmap decodeResource(Resources res, int id) {
        if (res == null || id == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap loadResource(Resources res, int id) {
        return decodeResource(res, id);
    }

    public static Bitmap loadBitmap(Resources res, int id) {
        return decodeResource(res, id);
    }

    /**
     * A mirrored copy; the source is recycled when recycleSource is true.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap, boolean recycleSource) {
        return flip(bitmap, -1f, 1f, recycleSource);
    }

    public static Bitmap flipVertical(Bitmap bitmap, boolean recycleSource) {
        return flip(bitmap, 1f, -1f, recycleSource);
    }

    private static Bitmap flip(Bitmap bitmap, float sx, float sy, boolean recycleSource) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycleSource && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Scales to width x height and rotates by degrees. The source itself comes back when nothing
     * changes; otherwise it is recycled when recycleSource is true.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, boolean recycleSource, int degrees) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return bitmap;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height && degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (degrees % 360 != 0) {
            matrix.postRotate(degrees);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycleSource && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled() || scale <= 0f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales to the given width keeping the aspect ratio; returns the input when it already has
     * that width.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Clears the ImageView. The bitmap it showed is not recycled: the canvas or BitmapCache may
     * still hold it.
     */
    public static void releaseImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
    }

    public static void releaseImage(ImageView imageView) {
        releaseImageView(imageView);
    }

    public static void recycle(ImageView imageView) {
        releaseImageView(imageView);
    }

    public static void recycleImage(ImageView imageView) {
        releaseImageView(imageView);
    }

    public static void recycleImageView(ImageView imageView) {
        releaseImageView(imageView);
    }

    public static void recycleView(ImageView imageView) {
        releaseImageView(imageView);
    }
}
