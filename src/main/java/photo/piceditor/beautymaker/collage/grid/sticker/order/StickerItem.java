/*
 * Holds one catalogue entry for the ordering screen: its position, which the activity writes into
 * the saved order, and a drawable resource ID. It also holds a bitmap decoded from that drawable
 * on first request, cached until recycle drops it.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import me.googleads.StickerCategory;

public class StickerItem {
    private Bitmap[] bitmaps;
    private int resId;

    public StickerCategory getSource() {
        return source;
    }

    private StickerCategory source;

    private Bitmap cachedBitmap;

    public Bitmap getBitmap(int i) {
        if (bitmaps == null) return null;
        return bitmaps[i];
    }
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getResId() {
        return resId;
    }

    /**
     * A sample size of 2 decodes roughly half the source's width and height. inJustDecodeBounds
     * ends false, so pixels are decoded and not just bounds.
     */
    public Bitmap loadBitmap(Context context) {
        if (cachedBitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            cachedBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        }
        return cachedBitmap;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Dropping the cached reference makes the next loadBitmap decode the drawable again.
     */
    public void recycle() {
        cachedBitmap = null;
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
            }
        }
    }

    public void bind(StickerCategory source, Context context) {
    }


    public String[] getNames() {
        return null;
    }
}
