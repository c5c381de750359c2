package me.googleads;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.SizeF;

/**
 * Something drawn on the sticker surface. Its matrix maps the sticker's own rect (0, 0, width,
 * height) onto the canvas; the surface changes it when the sticker is moved, scaled or rotated.
 */
public abstract class Sticker {
    protected Matrix matrix = new Matrix();
    protected int alpha;
    /**
     * A box the content is fitted into when set; null draws the content at its own size.
     */
    protected SizeF frame;

    public Sticker(int alpha) {
        this.alpha = alpha;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Subclasses draw their content with the matrix and alpha.
     */
    public void draw(Canvas canvas) {
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public SizeF getFrame() {
        return frame;
    }

    public void setFrame(SizeF frame) {
        this.frame = frame;
    }
}
