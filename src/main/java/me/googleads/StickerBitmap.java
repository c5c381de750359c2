package me.googleads;

import android.graphics.Bitmap;

/**
 * A sticker picture for a canvas of the given width.
 */
public class StickerBitmap {
    private int canvasWidth;
    private Bitmap bitmap;

    public StickerBitmap(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
