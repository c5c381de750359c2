package photo.piceditor.beautymaker.collage.grid.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pannable, zoomable image view of the mirror canvas. The bitmap is first flipped by the mirror
 * flags, then fitted to the view (covering it when fitToScreen is set), then moved and zoomed by
 * the user. After every change the rendered view content is handed to bitmapChangeListener, so
 * LayoutView can show it in the mirrored copies.
 */
public class TouchImageView extends ImageView {

    public interface OnZoomListener {
        void onZoom(int zoom);
    }

    public interface OnBitmapChangeListener {
        void onBitmapChanged(Bitmap bitmap);
    }

    public OnZoomListener zoomListener;
    public OnBitmapChangeListener bitmapChangeListener;

    private Bitmap bitmap;
    /**
     * user pan and zoom, applied in view coordinates after the fit
     */
    private final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private boolean horizontalMirror;
    private boolean verticalMirror;
    private boolean doubleTapToZoom = true;
    private boolean fitToScreen = true;
    private float maxZoom = 2.5F;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapToZoom) {
                    return false;
                }
                // toggles between the fitted size and the largest zoom
                if (getUserScale() > 1.01F) {
                    userMatrix.reset();
                    updateDisplay();
                } else {
                    zoomBy(maxZoom, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * reset clears pan and zoom; a non-null matrix becomes the new pan and zoom
     */
    public void loadImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) {
        this.maxZoom = maxZoom;
        if (reset) {
            userMatrix.reset();
        }
        if (matrix != null) {
            userMatrix.set(matrix);
        }
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        updateDisplay();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        loadImageBitmap(bitmap, true, null, maxZoom);
    }

    /**
     * replaces the bitmap and keeps the current pan and zoom
     */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        loadImageBitmap(bitmap, false, null, maxZoom);
    }

    public void setIsHorizontalMirror(boolean mirror) {
        this.horizontalMirror = mirror;
    }

    public void setIsVerticalMirror(boolean mirror) {
        this.verticalMirror = mirror;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    public void setFitToScreen(boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
        updateDisplay();
    }

    public void clearState() {
        userMatrix.reset();
    }

    public void resetImageMatrix() {
        userMatrix.reset();
        updateDisplay();
    }

    public void panBy(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        updateDisplay();
    }

    public void zoomBy(float scale) {
        zoomBy(scale, getWidth() / 2.0F, getHeight() / 2.0F);
    }

    private void zoomBy(float scale, float focusX, float focusY) {
        float current = getUserScale();
        float target = Math.max(1.0F, Math.min(maxZoom, current * scale));
        userMatrix.postScale(target / current, target / current, focusX, focusY);
        updateDisplay();
        if (zoomListener != null) {
            zoomListener.onZoom((int) (target * 100.0F));
        }
    }

    private float getUserScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * the full transform from bitmap to a view of the given size: mirror flips, fit, then the
     * user's pan and zoom (whose translation is scaled from the real view size)
     */
    private Matrix computeMatrix(int viewWidth, int viewHeight) {
        Matrix matrix = new Matrix();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return matrix;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        matrix.setScale(horizontalMirror ? -1.0F : 1.0F, verticalMirror ? -1.0F : 1.0F, bitmapWidth / 2.0F, bitmapHeight / 2.0F);
        float scaleX = (float) viewWidth / bitmapWidth;
        float scaleY = (float) viewHeight / bitmapHeight;
        float scale = fitToScreen ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2.0F, (viewHeight - bitmapHeight * scale) / 2.0F);
        Matrix user = new Matrix(userMatrix);
        if (getWidth() > 0 && getHeight() > 0 && (getWidth() != viewWidth || getHeight() != viewHeight)) {
            float[] values = new float[9];
            user.getValues(values);
            values[Matrix.MTRANS_X] *= (float) viewWidth / getWidth();
            values[Matrix.MTRANS_Y] *= (float) viewHeight / getHeight();
            user.setValues(values);
        }
        matrix.postConcat(user);
        return matrix;
    }

    /**
     * keeps the zoomed picture covering the view: a pan that would show an empty edge is pulled
     * back
     */
    private void keepInside() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0 || !fitToScreen) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        computeMatrix(getWidth(), getHeight()).mapRect(rect);
        float dx = 0.0F;
        float dy = 0.0F;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        userMatrix.postTranslate(dx, dy);
    }

    private void updateDisplay() {
        keepInside();
        displayMatrix.set(computeMatrix(getWidth(), getHeight()));
        setImageMatrix(displayMatrix);
        invalidate();
        if (bitmapChangeListener != null && getWidth() > 0 && getHeight() > 0) {
            bitmapChangeListener.onBitmapChanged(getDisplayBitmap(getWidth(), getHeight()));
        }
    }

    /**
     * a new bitmap of width x height with what the view shows, scaled to that size; null without
     * a live bitmap
     */
    public Bitmap getDisplayBitmap(int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, computeMatrix(width, height), paint);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplay();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // re-anchor so the remaining finger does not jump
                int index = event.getActionIndex() == 0 ? 1 : 0;
                if (event.getPointerCount() > index) {
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    panBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
