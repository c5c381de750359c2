package photo.piceditor.beautymaker.collage.grid.text;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Effects drawn behind a TextDrawer's text.
 */
public class TextEffect {

    /**
     * A drawable (colour or texture) filling the text bounds grown by the offsets of the rect:
     * left and top are added to the text's left and top, right and bottom to its right and
     * bottom. Rect(-15, -10, 15, 10) gives 15 px on each side and 10 px above and below.
     */
    public static class EffectLayer {
        private final TextDrawer textDrawer;
        private final Drawable drawable;
        private final Rect offsets;

        public EffectLayer(TextDrawer textDrawer, Drawable drawable, Rect offsets) {
            this.textDrawer = textDrawer;
            this.drawable = drawable;
            this.offsets = offsets == null ? new Rect() : offsets;
        }

        public TextDrawer getTextDrawer() {
            return textDrawer;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Rect getOffsets() {
            return offsets;
        }

        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        /**
         * Draws around text bounds given in canvas coordinates.
         */
        public void draw(Canvas canvas, Rect textBounds) {
            if (drawable == null) {
                return;
            }
            drawable.setBounds(textBounds.left + offsets.left, textBounds.top + offsets.top,
                    textBounds.right + offsets.right, textBounds.bottom + offsets.bottom);
            drawable.draw(canvas);
        }
    }
}
