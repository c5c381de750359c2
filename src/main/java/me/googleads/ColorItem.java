package me.googleads;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A colour swatch. The colour is either given directly or as a colour resource id that is read
 * through the item's context.
 */
public class ColorItem extends BackgroundItem {
    private int color;
    private int colorResId;
    /** Position in its palette; -1 marks the "none" choice. */
    private int index;

    public int getColor() {
        if (colorResId != 0 && context != null) {
            return context.getResources().getColor(colorResId);
        }
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        this.colorResId = 0;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    /**
     * An asset icon when one is set, otherwise a small bitmap filled with the colour.
     */
    @Override
    public Bitmap getIconBitmap() {
        if (iconType != null && iconFileName != null) {
            return super.getIconBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(getColor());
        return bitmap;
    }
}
