/*
 * Wraps one Bitmap as an Android Drawable that paints it at its own pixel size from the canvas
 * origin, and also hands it out through BitmapProvider. Each constructor and setBitmap cache width
 * and height from the bitmap. Those values drive the intrinsic and minimum sizes and the rectangle
 * used in draw. A null bitmap gives a 0x0 drawable, and a null or recycled one draws nothing.
 * Alpha, color filter and antialiasing all go through one shared Paint, which getPaint returns
 * directly.
 */
package photo.piceditor.beautymaker.collage.grid.drawing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.io.InputStream;

public class BitmapPaintDrawable extends Drawable implements BitmapProvider {

    protected Bitmap bitmap;

    protected RectF boundsF;

    /**
     * The rectangle (0,0,width,height) serves as both source and destination in draw. boundsF
     * mirrors it, and setBitmap resets both.
     */
    protected Rect bounds;
    protected Paint paint;

    protected PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    protected int width;
    protected int height;
    private float offsetX = 0, offsetY = 0;

    public BitmapPaintDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }
        // Dithering, antialiasing and bitmap filtering start on. setAntiAlias can turn
        // antialiasing off later.
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        bounds = new Rect(0, 0, width, height);
        boundsF = new RectF(bounds);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        width = bitmap != null ? bitmap.getWidth() : 0;
        height = bitmap != null ? bitmap.getHeight() : 0;
        bounds.set(0, 0, width, height);
        boundsF.set(bounds);
    }

    public BitmapPaintDrawable(Resources res, InputStream is) {
        // If decoding fails, BitmapFactory yields null, so the drawable ends up 0x0 and draws
        // nothing.
        this(BitmapFactory.decodeStream(is));
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The same rectangle is used as source and destination, so a 200x100 bitmap is copied 1:1
        // into (0,0)-(200,100) on the canvas.
        canvas.drawBitmap(bitmap, bounds, bounds, paint);


    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // This is reported as translucent whatever the bitmap's pixels are.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    public void setAntiAlias(boolean aa) {
        paint.setAntiAlias(aa);
        // Requests a redraw so the changed Paint flag takes effect.
        invalidateSelf();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public Paint getPaint() {
        return paint;
    }
}
