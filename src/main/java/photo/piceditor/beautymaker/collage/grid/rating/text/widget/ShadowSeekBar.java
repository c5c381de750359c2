package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial of the eight shadow directions, clockwise from top (0) to top-left (7). Touching or
 * dragging around its centre picks the direction under the finger.
 */
public class ShadowSeekBar extends View {

    public interface OnShadowChangeListener {
        void onPositionChanged(int position);
    }

    private OnShadowChangeListener listener;
    private int nowPosition = -1;
    private Paint ringPaint;
    private Paint dotPaint;
    private Paint selectedPaint;

    public ShadowSeekBar(Context context) {
        super(context);
        prepare();
    }

    public ShadowSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare();
    }

    public void setListener(OnShadowChangeListener listener) {
        this.listener = listener;
    }

    public void setNowPosition(int position) {
        this.nowPosition = position;
        invalidate();
    }

    public int getNowPosition() {
        return nowPosition;
    }

    /**
     * Creates the paints; release drops them until the next prepare.
     */
    public void prepare() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.GRAY);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.LTGRAY);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#28ccb0"));
    }

    public void release() {
        ringPaint = null;
        dotPaint = null;
        selectedPaint = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ringPaint == null) {
            return;
        }
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float r = Math.min(cx, cy) * 0.7F;
        float dot = Math.min(cx, cy) * 0.12F;
        canvas.drawCircle(cx, cy, r, ringPaint);
        for (int i = 0; i < 8; i++) {
            double a = Math.toRadians(i * 45 - 90);
            float x = cx + (float) (r * Math.cos(a));
            float y = cy + (float) (r * Math.sin(a));
            canvas.drawCircle(x, y, i == nowPosition ? dot * 1.5F : dot, i == nowPosition ? selectedPaint : dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - getWidth() / 2.0F;
            float dy = event.getY() - getHeight() / 2.0F;
            if (dx == 0 && dy == 0) {
                return true;
            }
            // 0° points up and angles grow clockwise, in steps of 45°.
            double deg = Math.toDegrees(Math.atan2(dy, dx)) + 90;
            if (deg < 0) {
                deg += 360;
            }
            int position = (int) Math.round(deg / 45.0) % 8;
            if (position != nowPosition) {
                nowPosition = position;
                invalidate();
                if (listener != null) {
                    listener.onPositionChanged(position);
                }
            }
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || super.onTouchEvent(event);
    }
}
