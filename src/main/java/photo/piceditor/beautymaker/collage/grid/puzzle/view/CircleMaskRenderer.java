/*
 * Draws an image layout clipped to a circle, both on screen and into a canvas of a different size.
 * Each pass opens a layer and paints an opaque circle bitmap into it. It then draws the layout's
 * bitmap through a paint set to SRC_IN, so only pixels over the circle survive, and restores the
 * layer. draw works in the view's own coordinates with its image matrix. drawIn rescales the
 * display rect and the view matrix by the ratio of original to scaled width. Both read the bitmap,
 * size and matrices of the one ImageLayout given at construction.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import me.googleads.DebugLog;

import photo.piceditor.beautymaker.collage.grid.drawing.BitmapPaintDrawable;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;

public class CircleMaskRenderer implements LayoutDraw {

    private ImageLayout imageView;

    public CircleMaskRenderer(ImageLayout imageview) {
        this.imageView = imageview;
    }

    /**
     * Returns a w by h bitmap whose circle is centred and sized from the image view's width and
     * height, not from w and h; the radius is half the shorter side. Only the circle's alpha
     * matters to the SRC_IN step, so the grey colour never shows.
     */
    Bitmap createCircleBitmap(int w, int h) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        float radius = (float) ((imageView.getWidth() > imageView.getHeight()) ? imageView.getHeight() / 2 : imageView.getWidth() / 2);
        canvas.drawCircle(imageView.getWidth() / 2, imageView.getHeight() / 2, radius, paint);
        return result;
    }

    /**
     * Draws the same circle but fitted to w and h themselves; the int halves round down, so w=301,
     * h=200 gives centre (150,100) and radius 100.
     */
    Bitmap createScaledCircleBitmap(int w, int h) {
        DebugLog.log(w);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        float radius = (float) ((w > h) ? h / 2 : w / 2);
        canvas.drawCircle(w / 2, h / 2, radius, paint);
        return result;
    }

    /**
     * Renders the layout's bitmap through the given matrix onto a fresh transparent w by h bitmap;
     * if that bitmap is null or recycled, the result stays fully transparent.
     */
    Bitmap createTransformedBitmap(int w, int h, Matrix matrix) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = imageView.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(imageView.getmBitmap(), matrix, paint);
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer isolates the mask and the image, so SRC_IN compares against the circle alone
        // and not against what the canvas already holds; restoreToCount then composites the result
        // once.
        int sc = canvas.saveLayer(0, 0, imageView.getWidth(), imageView.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        mask.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(createCircleBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, mask);
        // From here on, each drawn pixel keeps only the alpha already in the layer, which is the
        // circle's.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap bt = imageView.getmBitmap();
        if (bt != null && !bt.isRecycled() && canvas != null) {
            canvas.drawBitmap(createTransformedBitmap(canvas.getWidth(), canvas.getHeight(), imageView.getImageMatrix()), 0, 0, mask);
        }
        mask.setXfermode(null);
        canvas.restoreToCount(sc);
        // The selection shade and the optional mask colour are drawn after the layer is restored,
        // so they cover the whole canvas rather than just the circle.
        if (imageView.isSelectedState()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (imageView.isMaskColor()) {
            canvas.drawColor(imageView.getMaskColor());
        }
    }

    @Override
    public void drawIn(Canvas canvas, int originalDrawWidth,
                            int originalDrawHeight, int scaledDrawWidth, int scaledDrawHeight) {
        RectF imageViewBounds = new RectF();
        imageView.getDisplayRect(imageViewBounds);
        DisplayScaler scaler = DisplayScaler.getInstance();
        // Maps the on-screen display rect into the target canvas by multiplying each edge by
        // original/scaled size; for example, left 50 with original width 1000 and scaled width 500
        // becomes 100.
        RectF scaledClipBounds = new RectF(
                scaler.scaleValue(imageViewBounds.left, originalDrawWidth, scaledDrawWidth),
                scaler.scaleValue(imageViewBounds.top, originalDrawHeight, scaledDrawHeight),
                scaler.scaleValue(imageViewBounds.right, originalDrawWidth, scaledDrawWidth),
                scaler.scaleValue(imageViewBounds.bottom, originalDrawHeight, scaledDrawHeight)
        );
        BitmapPaintDrawable drawable = ((BitmapPaintDrawable) imageView.getDrawable());
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (null != bitmap && !bitmap.isRecycled()) {
                Matrix m = new Matrix();
                // One width-based ratio is used for both axes, for the circle size and for the
                // matrix below.
                float ratio = (float) originalDrawWidth / (float) scaledDrawWidth;
                int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
                mask.setStyle(Paint.Style.FILL);
                // The circle bitmap is the view size times ratio and is placed at the mapped
                // top-left corner, so it lines up with the image drawn next.
                canvas.drawBitmap(createScaledCircleBitmap((int) (imageView.getWidth() * ratio), (int) (imageView.getHeight() * ratio)), scaledClipBounds.left, scaledClipBounds.top, mask);
                mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Bitmap bt = imageView.getmBitmap();
                if (bt != null && !bt.isRecycled() && canvas != null) {
                    // The view's matrix is scaled first and shifted after, so the shift itself is
                    // not scaled: with ratio 2 and mapped left 100, a point the view matrix puts
                    // at x 10 ends at 120.
                    m.reset();
                    m.set(imageView.getImageViewMatrix());
                    m.postScale(ratio, ratio);
                    m.postTranslate(scaledClipBounds.left, scaledClipBounds.top);
                    canvas.drawBitmap(createTransformedBitmap(canvas.getWidth(), canvas.getHeight(), m), 0, 0, mask);
                }
                mask.setXfermode(null);
                canvas.restoreToCount(sc);
            }
        }
    }
}
