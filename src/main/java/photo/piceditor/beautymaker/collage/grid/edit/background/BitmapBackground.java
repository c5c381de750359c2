/*
 * Background that stores its bitmap in BitmapCache under a generated key and reads it back from
 * the cache on each getBitmap call.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.graphics.Bitmap;

import me.googleads.BitmapCache;
import me.googleads.BackgroundItem;

public class BitmapBackground extends BackgroundItem {
    protected String bitmapName;
    
    public void setBitmap(Bitmap bitmap) {
        // Each call makes a new key from the current time, so getBitmap returns only the bitmap
        // stored most recently.
        this.bitmapName = "RsWBBitmapRes_" + System.currentTimeMillis();
        BitmapCache.put(bitmapName, bitmap);
    }
    
    public String getBitmapName() {
        return bitmapName;
    }
    
    public Bitmap getBitmap() {
        return BitmapCache.get(bitmapName);
    }

}
