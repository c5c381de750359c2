package photo.piceditor.beautymaker.collage.grid.text;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable placed at a corner of a TextDrawer's text. The placement rect is read as: left = x
 * offset in pixels from the corner, top = y offset in text heights from the bottom edge, right =
 * width and bottom = height, both in text heights.
 */
public abstract class TextDecoration {
    protected final TextDrawer textDrawer;
    protected final Drawable drawable;
    protected final RectF placement;

    public TextDecoration(TextDrawer textDrawer, Drawable drawable, RectF placement) {
        this.textDrawer = textDrawer;
        this.drawable = drawable;
        this.placement = placement;
    }

    /**
     * Where the decoration goes for text bounds given in canvas coordinates.
     */
    public abstract Rect getBounds(Rect textBounds);

    public void draw(Canvas canvas, Rect textBounds) {
        if (drawable == null) {
            return;
        }
        drawable.setBounds(getBounds(textBounds));
        drawable.draw(canvas);
    }

    public static class BottomLeft extends TextDecoration {
        public BottomLeft(TextDrawer textDrawer, Drawable drawable, RectF placement) {
            super(textDrawer, drawable, placement);
        }

        @Override
        public Rect getBounds(Rect textBounds) {
            int h = textBounds.height();
            int width = (int) (placement.right * h);
            int height = (int) (placement.bottom * h);
            int left = textBounds.left + (int) placement.left - width;
            int top = textBounds.bottom + (int) (placement.top * h);
            return new Rect(left, top, left + width, top + height);
        }
    }

    public static class BottomRight extends TextDecoration {
        public BottomRight(TextDrawer textDrawer, Drawable drawable, RectF placement) {
            super(textDrawer, drawable, placement);
        }

        @Override
        public Rect getBounds(Rect textBounds) {
            int h = textBounds.height();
            int width = (int) (placement.right * h);
            int height = (int) (placement.bottom * h);
            int left = textBounds.right + (int) placement.left;
            int top = textBounds.bottom + (int) (placement.top * h);
            return new Rect(left, top, left + width, top + height);
        }
    }
}
