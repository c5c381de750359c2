/*
 * Draws two white, round-capped arcs that turn in opposite directions as the animation runs: a
 * 270-degree outer arc and a 90-degree inner arc. onSetup builds the paint and two bounding
 * squares around the centre given by the base renderer. onUpdate turns the animation fraction into
 * an angle, and onDraw reads that angle. onSetup has to run before setAlpha, setColorFilter or
 * onDraw, because it creates the paint and the rectangles they use.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.FloatRange;

public class CircleLoadingDrawable extends LoadingRenderer {

    private static final int SWEEP_SMALL = 90;
    private static final int SWEEP_LARGE = 270;

    private Paint paint;
    private int angle;
    private RectF outerBounds;
    private RectF innerBounds;

    @Override
    protected void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    protected void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    protected void onSetup(Context context) {
        float strokeW = getStrokeWidth();
        // The inner radius is 60% of the outer radius, and the stroke is 40% of that. For a stroke
        // width of 10, the outer radius is 10, the inner radius is 6 and the line is 2.4 wide.
        float w = strokeW * 0.6f;
        initPaint(w * 0.4f);
        angle = 0;
        outerBounds = new RectF();
        outerBounds.set(getHalfWidth() - strokeW, getHalfHeight() - strokeW,
                getHalfWidth() + strokeW, getHalfHeight() + strokeW);
        innerBounds = new RectF();
        innerBounds.set(getHalfWidth() - w, getHalfHeight() - w, getHalfWidth() + w,
                getHalfHeight() + w);
    }

    private void initPaint(float strokeWidth) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onStart(ValueAnimator animation) {
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onUpdate(ValueAnimator animation, @FloatRange(from = 0.0, to = 1.0) float fraction) {
        // For example, a fraction of 0.25 gives an angle of 90, and a fraction of 1.0 gives 360,
        // which the modulo in onDraw treats as 0.
        angle = (int) (fraction * 360);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.drawArc(outerBounds, angle % 360, SWEEP_LARGE, false, paint);
        // The start angle is 270 minus the outer start, so the inner arc turns the opposite way.
        // At angle 90, the outer arc runs from 90 to 360 and the inner arc runs from 180 to 270.
        canvas.drawArc(innerBounds, SWEEP_LARGE - (angle % 360), SWEEP_SMALL, false, paint);
        canvas.restore();
    }

}
