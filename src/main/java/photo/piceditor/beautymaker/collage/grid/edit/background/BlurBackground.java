/*
 * Keeps a downscaled copy of a bitmap in BitmapCache and hands out blurred copies whose strength
 * follows alpha. blurAndStore must run first, since it sets the cache key that getBlurredBitmap
 * reads. getBlurredBitmap refetches the bitmap from the cache whenever its local reference is
 * missing or recycled.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.graphics.Bitmap;

import me.googleads.BackgroundItem;
import me.googleads.BitmapCache;
import me.googleads.BitmapScaler;
import me.googleads.ColorItem;

import photo.piceditor.beautymaker.collage.grid.effect.BlurUtil;

public class BlurBackground extends BackgroundItem {

    private ColorItem colorItem;
    private Bitmap cachedBitmap;
    private String cacheKey;
    private float alpha;
    private int index;

    public float getAlpha() {
        return alpha;
    }

    public void blurAndStore(final Bitmap originalBitmapRes) {
        final Bitmap finalBlurBitmap = BitmapScaler.scale(originalBitmapRes, 300, 300);
        // The timestamp gives each stored bitmap a fresh key, so later lookups reach the new
        // bitmap and not an earlier entry.
        cacheKey = "RsWBBlurRes_" + System.currentTimeMillis();
        BitmapCache.put(cacheKey, finalBlurBitmap);
        // Dropping the held bitmap forces the next getBlurredBitmap call to reload from the cache
        // under the new key.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setAlpha(float level) {
        alpha = level;
    }

    public Bitmap getBlurredBitmap() {

        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            cachedBitmap = BitmapCache.get(cacheKey);
        }
        Bitmap tempBitmap = null;
        // the level is mapped to a blur radius of up to 25
        if (alpha != 0) {
            // Example: alpha 0.5 gives (int) 12.5 = 12 as the radius.
            tempBitmap = BlurUtil.blur(cachedBitmap, (int) (alpha * 25),
                    false);
        }
        if (tempBitmap == null) {
            // When no blur was applied, a mutable ARGB_8888 copy is returned, so this path hands
            // out a copy and not the cached bitmap itself.
            return cachedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return tempBitmap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int id) {
        this.index = id;
    }

    public ColorItem getColorItem() {
        return colorItem;
    }

    public void setColorItem(ColorItem colorItem) {
        this.colorItem = colorItem;
    }
}
