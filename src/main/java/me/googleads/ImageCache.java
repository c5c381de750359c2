package me.googleads;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * App-wide memory cache of thumbnails, sized to an eighth of the heap.
 */
public class ImageCache {
    private static ImageCache instance;
    private LruCache<String, Bitmap> memoryCache;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public boolean isInitialized() {
        return memoryCache != null;
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }
}
