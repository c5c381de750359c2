package me.googleads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture sticker whose visible part is painted with a brush: brush alpha 0 clears (hides the
 * picture under the stroke), 100 brushes it back, values between give partial cover. Strokes can
 * be undone and redone. The picture has its own alpha (0..100) and a matrix placing it on the
 * canvas.
 */
public class BrushSticker {

    public interface OnStepChangeListener {
        void onStepChanged(boolean canRedo, boolean canUndo);
    }

    private static class Stroke {
        final Path path;
        final int alpha;
        final float width;

        Stroke(Path path, int alpha, float width) {
            this.path = path;
            this.alpha = alpha;
            this.width = width;
        }
    }

    private final Bitmap bitmap;
    /**
     * how much of the picture shows at each pixel (its alpha)
     */
    private final Bitmap mask;
    private final Matrix matrix = new Matrix();
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Path currentPath;
    private int brushAlpha = 100;
    private int picAlpha = 100;
    private int brushSize = 50;
    private float brushWidth = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BrushSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        renderMask();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getBrushAlpha() {
        return brushAlpha;
    }

    public void setBrushAlpha(int brushAlpha) {
        this.brushAlpha = brushAlpha;
    }

    public int getPicAlpha() {
        return picAlpha;
    }

    public void setPicAlpha(int picAlpha) {
        this.picAlpha = picAlpha;
    }

    public int getBrushSize() {
        return brushSize;
    }

    /**
     * size is the 0..100 slider value; the stroke is as wide as the size circle shown beside the
     * slider (radius size * unitSize / 10) on screen
     */
    public void setBrushSize(int size, float unitSize) {
        this.brushSize = size;
        this.brushWidth = Math.max(1.0F, size * unitSize / 5.0F);
    }

    /**
     * the stroke width in the picture's own pixels, for a picture drawn at the given scale
     */
    private float strokeWidth(float scale) {
        return brushWidth / (scale > 0 ? scale : 1.0F);
    }

    /**
     * starts a stroke at a point in picture coordinates
     */
    public void startStroke(float x, float y, float scale) {
        currentPath = new Path();
        currentPath.moveTo(x, y);
        currentPath.lineTo(x + 0.1F, y);
        strokes.add(new Stroke(currentPath, brushAlpha, strokeWidth(scale)));
        undone.clear();
        renderMask();
    }

    public void moveStroke(float x, float y) {
        if (currentPath != null) {
            currentPath.lineTo(x, y);
            renderMask();
        }
    }

    public void endStroke() {
        currentPath = null;
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            renderMask();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            renderMask();
        }
    }

    /**
     * replays the strokes over a fully shown mask
     */
    private void renderMask() {
        mask.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(mask);
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        for (Stroke stroke : strokes) {
            strokePaint.setAlpha(stroke.alpha * 255 / 100);
            strokePaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, strokePaint);
        }
    }

    /**
     * draws the masked picture with its matrix and picture alpha
     */
    public void draw(Canvas canvas) {
        if (bitmap.isRecycled()) {
            return;
        }
        Bitmap shown = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layer = new Canvas(shown);
        layer.drawBitmap(bitmap, 0, 0, null);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        layer.drawBitmap(mask, 0, 0, maskPaint);
        paint.setAlpha(picAlpha * 255 / 100);
        canvas.drawBitmap(shown, matrix, paint);
        shown.recycle();
    }

    public void release() {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (!mask.isRecycled()) {
            mask.recycle();
        }
    }
}
