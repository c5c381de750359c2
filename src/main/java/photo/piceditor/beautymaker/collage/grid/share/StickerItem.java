package photo.piceditor.beautymaker.collage.grid.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A sticker over a zoomable image. rectF is its place in image coordinates; imageMatrix is the
 * image's current matrix and rect the screen rect it maps to (refresh recomputes it). hitTest
 * gives 1 for a miss, 32 for the body, and the edge flags (2 left, 4 right, 8 top, 16 bottom)
 * near an edge of the selected item.
 */
public class StickerItem {
    public static final int MISS = 1;
    public static final int GROW_LEFT = 2;
    public static final int GROW_RIGHT = 4;
    public static final int GROW_TOP = 8;
    public static final int GROW_BOTTOM = 16;
    public static final int MOVE = 32;

    public enum TouchAction {
        None, Move, Grow
    }

    public Matrix imageMatrix = new Matrix();
    public Rect rect = new Rect();
    public RectF rectF;
    public boolean needsZoom;

    private final Bitmap bitmap;
    private boolean selected;
    private boolean locked;
    private TouchAction action = TouchAction.None;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float slop;

    public StickerItem(Bitmap bitmap, RectF rectF, float slop) {
        this.bitmap = bitmap;
        this.rectF = new RectF(rectF);
        this.slop = slop;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void refresh() {
        RectF mapped = new RectF(rectF);
        imageMatrix.mapRect(mapped);
        rect.set(Math.round(mapped.left), Math.round(mapped.top), Math.round(mapped.right), Math.round(mapped.bottom));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAction(TouchAction action) {
        this.action = action;
    }

    public TouchAction getAction() {
        return action;
    }

    public int hitTest(float x, float y) {
        if (locked) {
            return MISS;
        }
        boolean nearX = x >= rect.left - slop && x < rect.right + slop;
        boolean nearY = y >= rect.top - slop && y < rect.bottom + slop;
        int result = MISS;
        if (selected) {
            if (Math.abs(rect.left - x) < slop && nearY) result |= GROW_LEFT;
            if (Math.abs(rect.right - x) < slop && nearY) result |= GROW_RIGHT;
            if (Math.abs(rect.top - y) < slop && nearX) result |= GROW_TOP;
            if (Math.abs(rect.bottom - y) < slop && nearX) result |= GROW_BOTTOM;
        }
        if (result == MISS && rect.contains((int) x, (int) y)) {
            result = MOVE;
        }
        return result;
    }

    /**
     * Applies a screen drag of (dx, dy): moves the item for a body hit, otherwise moves the hit
     * edges.
     */
    public void transform(int hit, float dx, float dy) {
        if (hit == MISS) {
            return;
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        float[] delta = {dx, dy};
        inverse.mapVectors(delta);
        if (hit == MOVE) {
            rectF.offset(delta[0], delta[1]);
        } else {
            if ((hit & GROW_LEFT) != 0) rectF.left = Math.min(rectF.left + delta[0], rectF.right - 1);
            if ((hit & GROW_RIGHT) != 0) rectF.right = Math.max(rectF.right + delta[0], rectF.left + 1);
            if ((hit & GROW_TOP) != 0) rectF.top = Math.min(rectF.top + delta[1], rectF.bottom - 1);
            if ((hit & GROW_BOTTOM) != 0) rectF.bottom = Math.max(rectF.bottom + delta[1], rectF.top + 1);
        }
        refresh();
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, rect, null);
        }
        if (selected && !locked) {
            canvas.drawRect(rect, framePaint);
        }
    }
}
