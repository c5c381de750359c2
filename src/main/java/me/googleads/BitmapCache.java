package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

/**
 * Process-wide store of bitmaps under string keys (a file name or path), used to hand bitmaps
 * between screens, plus helpers that write bitmaps to files.
 */
public class BitmapCache {
    private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    /** Largest side of the thumbnail that saveBitmap(small, path, bitmap) writes. */
    private static final int SMALL_SIZE = 200;

    public static synchronized void put(String key, Bitmap bitmap) {
        if (key == null) {
            return;
        }
        if (bitmap == null) {
            cache.remove(key);
        } else {
            cache.put(key, bitmap);
        }
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    public static void saveBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    /**
     * The stored bitmap, or null when there is none or it has been recycled.
     */
    public static synchronized Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return bitmap;
    }

    public static Bitmap getBitmap(String key) {
        return get(key);
    }

    public static Bitmap load(String key) {
        return get(key);
    }

    public static synchronized void remove(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    public static void deleteCache(String key) {
        remove(key);
    }

    /**
     * Writes the bitmap as a JPEG named fileName into the app's cache folder and returns its
     * path, or null when it cannot be written.
     */
    public static String save(String fileName, Bitmap bitmap) {
        Context context = BeseApplication.appContext;
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, fileName);
        return writeFile(file, bitmap, Bitmap.CompressFormat.JPEG) ? file.getPath() : null;
    }

    /**
     * Writes the bitmap as PNG to path and a thumbnail of it to smallPath.
     */
    public static boolean saveBitmap(String smallPath, String path, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        boolean saved = writeFile(new File(path), bitmap, Bitmap.CompressFormat.PNG);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) SMALL_SIZE / Math.max(width, height));
        Bitmap small = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true)
                : bitmap;
        saved &= writeFile(new File(smallPath), small, Bitmap.CompressFormat.PNG);
        if (small != bitmap) {
            small.recycle();
        }
        return saved;
    }

    private static boolean writeFile(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
