package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Adjust slider drawn as a line with a round thumb. One-sided it runs 0..max from the left;
 * with the right dot visible it is two-sided, -max..max with 0 in the middle (marked by the dot).
 * max is 100 unless the layout gives android:max.
 */
public class AdjustSeekBar extends View {

    public interface AlphaListener {
        void onProgressChanged(int progress);

        void onStopTracking(int progress);
    }

    private final int max;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AlphaListener listener;
    private boolean twoSided;
    private int progress;

    public AdjustSeekBar(Context context) {
        this(context, null);
    }

    public AdjustSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = attrs == null ? 100 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * density);
        activePaint.setColor(Color.WHITE);
        activePaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setListener(AlphaListener listener) {
        this.listener = listener;
    }

    public int getmax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        progress = clamp(value);
        invalidate();
    }

    public void setRightDotVisible(boolean visible) {
        twoSided = visible;
        progress = clamp(progress);
        invalidate();
    }

    private int getMin() {
        return twoSided ? -max : 0;
    }

    private int clamp(int value) {
        return Math.max(getMin(), Math.min(max, value));
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float valueToX(int value) {
        float left = thumbRadius();
        float width = getWidth() - 2 * left;
        return left + width * (value - getMin()) / (float) (max - getMin());
    }

    private int xToValue(float x) {
        float left = thumbRadius();
        float width = Math.max(1, getWidth() - 2 * left);
        return clamp(Math.round(getMin() + (x - left) / width * (max - getMin())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float start = valueToX(getMin());
        float end = valueToX(max);
        canvas.drawLine(start, cy, end, cy, linePaint);
        float origin = valueToX(twoSided ? 0 : getMin());
        float thumb = valueToX(progress);
        canvas.drawLine(origin, cy, thumb, cy, activePaint);
        if (twoSided) {
            canvas.drawCircle(origin, cy, thumbRadius() / 3, activePaint);
        }
        canvas.drawCircle(thumb, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                int value = xToValue(event.getX());
                if (value != progress) {
                    progress = value;
                    invalidate();
                    if (listener != null) {
                        listener.onProgressChanged(progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTracking(progress);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
