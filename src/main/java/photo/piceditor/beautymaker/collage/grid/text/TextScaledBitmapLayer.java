/*
 * Renders a TextDrawer's text into a bitmap at an enlarged text size, for a sticker drawn through
 * its own matrix. renderBitmap first multiplies the drawer's text size by a factor chosen from the
 * screen height in dp. It then sizes and fills the bitmap, falling back to smaller allocations
 * when creation fails. getWidth, getHeight and draw read that bitmap, so they report 0 or draw
 * nothing before renderBitmap has run or after releaseBitmap.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import me.googleads.DisplayUtil;
import me.googleads.Sticker;

import photo.piceditor.beautymaker.collage.grid.R;

public class TextScaledBitmapLayer extends Sticker {

    private Bitmap bitmap;
    private Context context;
    private TextDrawer textItem;
    private int padding = 50;

    public TextScaledBitmapLayer(Context context, TextDrawer textItem) {
        super(50);
        this.context = context;
        this.textItem = textItem;
        this.padding = (int) context.getResources().getDimension(R.dimen.show_text_padding);
    }

    public void renderBitmap() {

        // Smaller screens get a larger text scale
        float scale = 1.5f;
        // Thresholds: below 200 dp gives 3.5, below 300 gives 2.5, below 350 gives 2, and anything
        // taller keeps 1.5.
        int screenHeight = DisplayUtil.getScreenHeightDp(this.textItem.getContext());
        if (screenHeight < 200) {
            scale = 3.5f;
        } else if (screenHeight < 300) {
            scale = 2.5f;
        } else if (screenHeight < 350) {
            scale = 2;
        }

        // Writes the larger size back into the shared drawer, so each call multiplies again. A
        // size of 20 on a 320 dp screen becomes 40, and a second call makes it 80.
        this.textItem.setTextSize(this.textItem.getTextSize() * scale);

        int rectWidth = this.textItem.getDrawBounds().width();
        int rectHeight = this.textItem.getDrawBounds().height();

        // Takes the right and bottom edges, so any left or top offset of the bounds is counted
        // too: bounds running from x 5 to x 105 give a text width of 105.
        int textWidth = this.textItem.getTextBounds().right;
        int textHeight = this.textItem.getTextBounds().bottom;

        int bitmapWidth = rectWidth + padding * 2;
        int bitmapHeight = rectHeight + padding * 2;

        int offsetW = (bitmapWidth - textWidth) / 2;
        int offsetH = (bitmapHeight - textHeight) / 2;

        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // Retry with smaller sizes if allocation fails, ending with a 50x50 placeholder
            try {
                // Catching Throwable lets OutOfMemoryError, an Error rather than an Exception,
                // also move on to the next smaller size.
                this.bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
            } catch (Throwable e) {
                try {
                    this.bitmap = Bitmap.createBitmap(bitmapWidth / 2, bitmapHeight / 2, Bitmap.Config.ARGB_4444);
                    e.printStackTrace();
                } catch (Throwable e2) {
                    try {
                        this.bitmap = Bitmap.createBitmap(bitmapWidth / 4, bitmapHeight / 4, Bitmap.Config.ARGB_4444);
                    } catch (Throwable e3) {
                        e3.printStackTrace();
                    }
                    e.printStackTrace();
                }
            } finally {
                // The finally block runs after every path, so a bitmap is in place before the
                // canvas below is created.
                if (this.bitmap == null) {
                    this.bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_4444);
                }
            }


            Canvas cacheCanvas = new Canvas(this.bitmap);
            cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            this.textItem.drawText(cacheCanvas, offsetW, offsetH);
        }
    }

    @Override
    public int getWidth() {
        return this.bitmap != null ? this.bitmap.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return this.bitmap != null ? this.bitmap.getHeight() : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.bitmap != null) {

            // This is the sticker's own matrix, not a copy, so any change made here stays on it.
            Matrix transform = this.matrix;

            if (this.bitmap != null) {
                // Each ratio divides a size by itself, so the scale is 1 and the post-scale leaves
                // the matrix as it is.
                float scaleW = this.bitmap.getWidth() / this.bitmap.getWidth();
                float scaleH = this.bitmap.getHeight() / this.bitmap.getHeight();

                float scale = scaleW >= scaleH ? scaleH : scaleW;

                transform.postScale(scale, scale);
            }

            // Flag value 3 is ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG. The filter stays set on the
            // caller's canvas after this draw.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

            Paint paint = new Paint();
            paint.setAlpha(this.alpha);
            paint.setAntiAlias(true);

            if (this.bitmap != null) {
                canvas.drawBitmap(this.bitmap, transform, paint);
            }

        }
    }

    /**
     * Frees only the bitmap; unlike TextBitmapLayer.releaseBitmap, the text drawer is not
     * released.
     */
    public void releaseBitmap() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    public TextDrawer getTextItem() {
        return this.textItem;
    }

    public void setTextItem(TextDrawer textItem) {
        this.textItem = textItem;
    }
}
