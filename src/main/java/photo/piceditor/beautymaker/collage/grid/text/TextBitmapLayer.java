/*
 * Renders a TextDrawer's text into a cached bitmap that the sticker base class positions and
 * draws. renderBitmap must run after the text changes and before draw can show anything, because
 * getWidth, getHeight and draw all read the bitmap it builds. Until then they report 0 and draw
 * skips the image. Each render keeps the replaced bitmap available through getOldBitmap, and
 * releaseBitmap frees the current one together with the text item's resources.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import me.googleads.Sticker;

import photo.piceditor.beautymaker.collage.grid.R;

public class TextBitmapLayer extends Sticker {

    private Bitmap bitmap;
    private Bitmap oldBitmap;
    private TextDrawer textItem;
    /**
     * Margin added on every side of the draw bounds; the constructor replaces it with a dimension
     * resource.
     */
    private int padding = 50;

    public TextBitmapLayer(TextDrawer textItem, int alpha) {
        super(alpha);
        this.textItem = textItem;
        this.padding = (int) this.textItem.getContext().getResources().getDimension(R.dimen.show_text_padding);
    }

    public void renderBitmap() {
        int rectWidth = textItem.getDrawBounds().width();
        int rectHeight = textItem.getDrawBounds().height();

        int textWidth = textItem.getTextBounds().width();
        int textHeight = textItem.getTextBounds().height();

        // Example: draw bounds of 200x80 with a padding of 20 give a 240x120 bitmap; text bounds
        // of 180x60 then start at (30, 30), which centers the text.
        int bitmapWidth = rectWidth + padding * 2;
        int bitmapHeight = rectHeight + padding * 2;

        int offsetW = (bitmapWidth - textWidth) / 2;
        int offsetH = (bitmapHeight - textHeight) / 2;

        // A non-positive size skips the render and leaves the current bitmap in place.
        if (bitmapWidth > 0 && bitmapHeight > 0) {

            // The replaced bitmap is kept for getOldBitmap. ARGB_4444 keeps alpha at 2 bytes per pixel.
            oldBitmap = bitmap;
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);

            if (bitmap != null) {
                Canvas cacheCanvas = new Canvas(bitmap);
                // Anti-aliasing and bitmap filtering are turned on for everything drawn on this
                // canvas.
                cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                textItem.drawText(cacheCanvas, offsetW, offsetH);
            }

        }
    }

    @Override
    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (bitmap != null) {

            // Works on a copy of the sticker's matrix, so the fit scale below does not build up on
            // the shared matrix from frame to frame.
            Matrix transform = new Matrix(this.matrix);

            if (this.frame != null) {
                float scaleW = this.frame.getWidth() / bitmap.getWidth();
                float scaleH = this.frame.getHeight() / bitmap.getHeight();

                // Taking the smaller ratio keeps the whole bitmap inside the frame.
                float scale = scaleW >= scaleH ? scaleH : scaleW;

                transform.postScale(scale, scale);
            }

            Paint paint = new Paint();
            paint.setAlpha(this.alpha);
            paint.setAntiAlias(true);

            if (bitmap != null) {
                canvas.drawBitmap(bitmap, transform, paint);
            }

        }
    }

    /**
     * Does nothing when no text item is set; oldBitmap is left untouched.
     */
    public void releaseBitmap() {
        if (textItem != null) {
            this.textItem.release();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    public Bitmap getOldBitmap() {
        return oldBitmap;
    }

    public Bitmap getNewBitmap() {
        return bitmap;
    }

    public TextDrawer getTextItem() {
        return textItem;
    }

    public void setTextItem(TextDrawer textItem) {
        this.textItem = textItem;
    }
}
