package photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer of the cut-out editor. Shows the bitmap fitted into the view. In draw mode a finger
 * drag draws a closed outline; in shape mode a mask shape lies over the image and a drag moves
 * it. getResultBitmap cuts the outlined (or masked) part out of the bitmap onto transparency.
 */
public class CutoutTouchView extends View {

    public interface OnPointerMoveListener {
        void onPointerMove();
    }

    private Bitmap bitmap;
    private Bitmap shape;
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    /** Shape position in view coordinates. */
    private final RectF shapeRect = new RectF();
    /** Outline in view coordinates. */
    private final Path path = new Path();
    private boolean pathEmpty = true;
    private boolean draw = true;
    private float lastX, lastY;
    private OnPointerMoveListener pointerMoveListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CutoutTouchView(Context context) {
        this(context, null);
    }

    public CutoutTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setStrokeWidth(2 * density);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 4 * density}, 0));
        shapePaint.setAlpha(150);
    }

    public void setEditBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        clearPath();
        updateImageRect();
        placeShape();
        invalidate();
    }

    public Bitmap getEditBitmap() {
        return bitmap;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
        invalidate();
    }

    public boolean isDraw() {
        return draw;
    }

    public void setShape(Bitmap shape) {
        this.shape = shape;
        placeShape();
        invalidate();
    }

    public void setOnPointerMoveListener(OnPointerMoveListener listener) {
        this.pointerMoveListener = listener;
    }

    public boolean isPathEmpty() {
        return pathEmpty;
    }

    public void clearPath() {
        path.reset();
        pathEmpty = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Matrix oldToNew = new Matrix();
        boolean keepPath = !pathEmpty && imageMatrix.invert(oldToNew);
        updateImageRect();
        if (keepPath) {
            oldToNew.postConcat(imageMatrix);
            path.transform(oldToNew);
        }
        placeShape();
    }

    private void updateImageRect() {
        imageMatrix.reset();
        imageRect.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        imageMatrix.mapRect(imageRect, src);
    }

    /**
     * The shape is centred on the image at 80% of its shorter side, keeping its own ratio.
     */
    private void placeShape() {
        shapeRect.setEmpty();
        if (shape == null || imageRect.isEmpty()) {
            return;
        }
        float side = Math.min(imageRect.width(), imageRect.height()) * 0.8f;
        float scale = side / Math.max(shape.getWidth(), shape.getHeight());
        float w = shape.getWidth() * scale;
        float h = shape.getHeight() * scale;
        shapeRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        if (draw) {
            if (!pathEmpty) {
                canvas.drawPath(path, pathPaint);
            }
        } else if (shape != null && !shapeRect.isEmpty()) {
            canvas.drawBitmap(shape, null, shapeRect, shapePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = Math.max(imageRect.left, Math.min(imageRect.right, event.getX()));
        float y = Math.max(imageRect.top, Math.min(imageRect.bottom, event.getY()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (draw) {
                    path.reset();
                    path.moveTo(x, y);
                    pathEmpty = true;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (draw) {
                    path.lineTo(x, y);
                    pathEmpty = false;
                } else {
                    shapeRect.offset(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                if (pointerMoveListener != null) {
                    pointerMoveListener.onPointerMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draw && !pathEmpty) {
                    path.close();
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The cut in source-bitmap pixels: the outline in draw mode, the shape's alpha in shape mode,
     * cropped to its bounds. Null when there is no bitmap or nothing to cut.
     */
    public Bitmap getResultBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Matrix toBitmap = new Matrix();
        imageMatrix.invert(toBitmap);
        RectF bounds = new RectF();
        Path bitmapPath = null;
        if (draw) {
            if (pathEmpty) {
                return null;
            }
            bitmapPath = new Path(path);
            bitmapPath.close();
            bitmapPath.transform(toBitmap);
            bitmapPath.computeBounds(bounds, true);
        } else {
            if (shape == null || shapeRect.isEmpty()) {
                return null;
            }
            toBitmap.mapRect(bounds, shapeRect);
        }
        Rect crop = new Rect();
        bounds.roundOut(crop);
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || crop.width() < 1 || crop.height() < 1) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-crop.left, -crop.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (bitmapPath != null) {
            canvas.drawPath(bitmapPath, paint);
        } else {
            canvas.drawBitmap(shape, null, bounds, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
