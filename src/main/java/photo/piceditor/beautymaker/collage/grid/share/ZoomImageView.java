package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture is fitted into the view (base matrix) and then zoomed and panned
 * (user matrix). Subclasses hear every change through the protected hooks. state is free for
 * subclasses to switch touch handling.
 */
public class ZoomImageView extends ImageView {
    protected int state;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private float maxZoom = 4.0F;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitBase();
            onReset();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        suppMatrix.reset();
        fitBase();
    }

    private void fitBase() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        float vw = getWidth(), vh = getHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            float scale = Math.min(vw / w, vh / h);
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((vw - w * scale) / 2.0F, (vh - h * scale) / 2.0F);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
        invalidate();
    }

    @Override
    public Matrix getImageMatrix() {
        return displayMatrix;
    }

    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Zooms about the focus point (view coordinates). The change is applied at once; durationMs
     * is the time the caller allows for it.
     */
    public void zoomTo(float scale, float focusX, float focusY, int durationMs) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, focusX, focusY);
        applyMatrix();
        onScale(scale, focusX, focusY);
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        onTranslate(dx, dy);
    }

    /**
     * Moves the picture back so it covers the view, or is centred where it is smaller.
     */
    public void center(boolean horizontal, boolean vertical) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        displayMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (horizontal) {
            if (rect.width() < getWidth()) {
                dx = (getWidth() - rect.width()) / 2.0F - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
        }
        if (vertical) {
            if (rect.height() < getHeight()) {
                dy = (getHeight() - rect.height()) / 2.0F - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
        }
        if (dx != 0 || dy != 0) {
            suppMatrix.postTranslate(dx, dy);
            applyMatrix();
            onTranslate(dx, dy);
        }
        onSettle();
    }

    protected void onScale(float scale, float focusX, float focusY) {
    }

    protected void onReset() {
    }

    protected void onSettle() {
    }

    protected void onTranslate(float x, float y) {
    }
}
