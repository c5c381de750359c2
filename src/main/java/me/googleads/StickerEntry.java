package me.googleads;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A sticker placed on the sticker surface, with its selection state.
 */
public class StickerEntry {
    private final Sticker sticker;
    private boolean selected;

    public StickerEntry(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The four corners on the canvas: top-left, top-right, bottom-right, bottom-left.
     */
    public float[] getCorners() {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        sticker.getMatrix().mapPoints(pts);
        return pts;
    }

    public PointF getCenter() {
        float[] pts = {sticker.getWidth() / 2.0F, sticker.getHeight() / 2.0F};
        sticker.getMatrix().mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    public RectF getBounds() {
        RectF rect = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(rect);
        return rect;
    }

    /**
     * True when the canvas point lies on the sticker's (possibly rotated) rect.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!sticker.getMatrix().invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= sticker.getWidth() && pt[1] <= sticker.getHeight();
    }
}
