/*
 * Draws an image layout clipped to a rounded rectangle, both on screen and into a canvas of
 * another size. Each pass opens a layer and paints an opaque rounded-rect bitmap. It then draws
 * the layout's bitmap through an SRC_IN paint, so only pixels inside the shape remain, and
 * restores the layer. The corner radius is maxRadius times radiusRatio in design units. draw
 * converts it to pixels against the screen width, and drawIn against the larger canvas side.
 * maskRect is shared by both passes and holds whichever rectangle was set last.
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

/**
 * 需要做圆角的 可以实现 这个
 */
public class RoundRectMaskRenderer implements LayoutDraw {

    private ImageLayout imageView;

    /**
     * With the default ratio of 0, the corners are square.
     */
    private  float radiusRatio = 0;
    private float maxRadius = DisplayScaler.DESIGN_WIDTH;
    private RectF maskRect;

    public RoundRectMaskRenderer(ImageLayout imageView) {
        this.imageView = imageView;
        maskRect = new RectF();
    }

    /**
     * 创建 round 矩形的 插值
     *
     */
    Bitmap createRoundRectBitmap(int w, int h, RectF rect, float radius) {
        // Paints the rounded rect on a transparent w by h bitmap; only its alpha shapes the SRC_IN
        // step, so the grey never shows.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    /**
     * Identical to createRoundRectBitmap; drawIn calls it with the full canvas size and the mapped
     * rect.
     */
    Bitmap createScaledRoundRectBitmap(int w, int h, RectF rect, float radius) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    Bitmap createImageBitmap(int w, int h) {
        // Draws the layout's bitmap with its image matrix onto a transparent w by h bitmap, or
        // leaves that bitmap empty when the source is null or recycled.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bt = imageView.getmBitmap();
        if (bt != null && !bt.isRecycled()) {
            canvas.drawBitmap(imageView.getmBitmap(), imageView.getImageMatrix(), paint);
        }
        return result;
    }

    Bitmap createTransformedBitmap(int w, int h, Matrix matrix) {
        // Works like createImageBitmap but takes the caller's matrix; drawIn uses it.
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
        int sc = canvas.saveLayer(0, 0, imageView.getWidth(), imageView.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint mask = new Paint();
        mask.setColor(0xFFFFFFFF);
        mask.setStyle(Paint.Style.FILL);
        mask.setAntiAlias(true);
        // The mask covers the whole view, so only the corners are cut away.
        maskRect.set(0, 0, imageView.getWidth(), imageView.getHeight());
        // Radius example: maxRadius 1000 and ratio 0.05 give 50 design units, which scaleWidth
        // turns into 54 pixels on a 1080-pixel-wide screen.
        canvas.drawBitmap(createRoundRectBitmap(imageView.getWidth(), imageView.getHeight(), maskRect, DisplayScaler.getInstance().scaleWidth(maxRadius * radiusRatio)), 0, 0, mask);
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap image = imageView.getmBitmap();
        if (image != null && !image.isRecycled() && canvas != null) {
            // The image bitmap is view-sized and sits at 0,0, aligned with the mask.
            canvas.drawBitmap(createImageBitmap(imageView.getWidth(), imageView.getHeight()), 0, 0, mask);
        }
        mask.setXfermode(null);
        canvas.restoreToCount(sc);
        // The shade and the mask colour come after the restore, so they fill the whole canvas,
        // including the cut corners.
        if (imageView.isSelectedState()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (imageView.isMaskColor()) {
            canvas.drawColor(imageView.getMaskColor());
        }
    }

    public float getRadiusRatio() {
        return radiusRatio;
    }

    public void setRadiusRatio(float radius) {
        this.radiusRatio = radius;
    }


    public float getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    @Override
    public void drawIn(Canvas canvas, int originalDrawWidth,
                            int originalDrawHeight, int scaledDrawWidth, int scaledDrawHeight) {
        DebugLog.log();
        RectF imageViewBounds = new RectF();
        imageView.getDisplayRect(imageViewBounds);
        DisplayScaler scaler = DisplayScaler.getInstance();
        // Maps the display rect into the target canvas by original/scaled size on each axis; for
        // example, top 40 with heights 1000 and 500 becomes 80.
        RectF scaledClipBounds = new RectF(
                DisplayScaler.scaleValue(imageViewBounds.left, originalDrawWidth, scaledDrawWidth),
                DisplayScaler.scaleValue(imageViewBounds.top, originalDrawHeight, scaledDrawHeight),
                DisplayScaler.scaleValue(imageViewBounds.right, originalDrawWidth, scaledDrawWidth),
                DisplayScaler.scaleValue(imageViewBounds.bottom, originalDrawHeight, scaledDrawHeight)
        );
        BitmapPaintDrawable drawable = ((BitmapPaintDrawable) imageView.getDrawable());
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (null != bitmap && !bitmap.isRecycled()) {
                Matrix imageViewMatrix = imageView.getImageViewMatrix();
                Matrix m = new Matrix();
                m.set(imageViewMatrix);
                Paint mask = new Paint();
                mask.setColor(0xFF0000FF);
                mask.setStyle(Paint.Style.FILL);
                mask.setAntiAlias(true);
                // The layer spans the whole target canvas, and the mask is drawn at the mapped
                // rect inside it.
                int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                maskRect.set(scaledClipBounds);
                // Here the radius is scaled against the larger canvas side: 50 design units on a
                // 2000 by 1500 canvas give 100 pixels.
                canvas.drawBitmap(createScaledRoundRectBitmap(canvas.getWidth(), canvas.getHeight(), maskRect,
                                scaler.scaleByRatio(maxRadius * radiusRatio, Math.max(canvas.getWidth(), canvas.getHeight()))),
                        0, 0, mask);
                mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // Both arguments of postScale below evaluate to the larger of the two ratios, so
                // the image is scaled evenly: ratios 2 and 1.5 give 2 on both axes.
                float ratioX = (float) originalDrawWidth / (float) scaledDrawWidth;
                float ratioY = (float) originalDrawHeight / (float) scaledDrawHeight;
                // Translating before scaling means the unscaled display offset is multiplied too,
                // so left 50 ends at 100 with ratio 2. This matches scaledClipBounds when the two
                // ratios are equal.
                m.postTranslate(imageViewBounds.left, imageViewBounds.top);
                m.postScale(ratioX > ratioY ? ratioX : ratioY,
                        ratioX <= ratioY ? ratioY : ratioX);
                // The rendered bitmap is drawn with an identity matrix, because m was already
                // applied when the bitmap was rendered.
                canvas.drawBitmap(createTransformedBitmap(canvas.getWidth(), canvas.getHeight(), m), new Matrix(), mask);
                canvas.restoreToCount(sc);
            }
        }
        // Logs the width-to-height ratio of maskRect: the mapped clip rect if the bitmap branch
        // ran, otherwise the rect left by an earlier call.
        DebugLog.log((maskRect.right - maskRect.left) / (maskRect.bottom - maskRect.top));
    }
}
