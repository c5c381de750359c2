/*
 * Base for animated loading renderers. One infinitely repeating linear ValueAnimator runs from 0
 * to 1, and each frame passes its value to the subclass's onUpdate, then asks the owning drawable
 * to redraw, which leads to onDraw. initDimensions(Context) sizes the renderer from the shared dp
 * size and builds the animator, so it must come before start(), stop() or isRunning(). start() and
 * stop() attach and detach this object as the animator's listener and call the onStart and onStop
 * hooks.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;

public abstract class LoadingRenderer implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    protected static final long shortDuration = 333;

    protected static final long longDuration = 1333;

    /**
     * Side length in dp read by initDimensions; being static, a change affects every renderer
     * initialised afterwards.
     */
    public static float size = 56;

    private Drawable.Callback callback;

    private ValueAnimator animator;

    /**
     * Multiplier on longDuration, kept above zero by setDurationScale.
     */
    private double durationScale = 1.0;

    private float width;

    private float height;

    private float strokeWidth;

    protected abstract void setAlpha(int alpha);

    protected abstract void setColorFilter(ColorFilter cf);

    protected abstract void onSetup(Context context);

    protected abstract void onStart(ValueAnimator animator);

    protected abstract void onUpdate(ValueAnimator animator, @FloatRange(from = 0.0, to = 1.0) float fraction);

    protected abstract void onDraw(Canvas canvas);

    protected abstract void onStop();

    @Override
    public void onAnimationCancel(Animator animation) {
        // Do nothing, subclasses can override if necessary
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Do nothing, subclasses can override if necessary
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing, subclasses can override if necessary
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Do nothing, subclasses can override if necessary
    }

    void initDimensions(Context context) {
        // With the default size of 56 dp the stroke is 56 * 0.5 - 12 = 16 dp and width and height
        // are 56 dp; at density 3.0 that is 48 px and 168 px.
        strokeWidth = dpToPx(context, size * 0.5f - 12);
        width = dpToPx(context, size);
        height = dpToPx(context, size);

        createAnimator();
    }

    private void createAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(getDuration());
        animator.setStartDelay(getStartDelay());
        animator.setInterpolator(new LinearInterpolator());
    }

    void setCallback(Drawable.Callback callback) {
        this.callback = callback;
    }

    void draw(Canvas canvas) {
        onDraw(canvas);
    }

    void start() {
        // An animator that has already started, including one still in its start delay, is left
        // alone, which also keeps the listeners from being added twice.
        if (animator.isStarted()) {
            return;
        }

        animator.addUpdateListener(this);
        animator.addListener(this);
        // stop() set the repeat count and duration to zero, so both are restored here, and the
        // duration picks up any new durationScale.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(getDuration());
        onStart(animator);
        animator.start();
    }

    void stop() {
        // Listeners are removed before end(), so the jump to the final value reaches neither
        // onUpdate nor the redraw callback.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.setRepeatCount(0);
        animator.setDuration(0);
        onStop();
        animator.end();
    }

    boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value lies in 0..1 because the animator was built with ofFloat(0, 1).
        float fraction = (float) valueAnimator.getAnimatedValue();
        onUpdate(valueAnimator, fraction);
        invalidate();
    }

    private void invalidate() {
        if (callback != null) {
            callback.invalidateDrawable(null);
        }
    }

    protected long getDuration() {
        return ceilToLong(longDuration * durationScale);
    }

    protected float getHeight() {
        return height;
    }

    protected float getWidth() {
        return width;
    }

    /**
     * Get Drawable width, half of getWidth()
     *
     * @return Half of getWidth().
     */
    protected final float getHalfWidth() {
        return getWidth() * 0.5f;
    }

    /**
     * Get Drawable height, half of getHeight()
     *
     * @return Half of getHeight().
     */
    protected final float getHalfHeight() {
        return getHeight() * 0.5f;
    }

    protected final float getStrokeWidth() {
        return strokeWidth;
    }

    protected long getStartDelay() {
        return shortDuration;
    }

    protected static long ceilToLong(double value) {
        return (long) Math.ceil(value);
    }

    protected static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public void setDurationScale(double durationScale) {
        // Zero or negative scales fall back to 1.0; a scale of 0.5 gives ceil(1333 * 0.5) = 667
        // ms, applied at the next start().
        if (durationScale <= 0.0) {
            this.durationScale = 1.0;
        } else {
            this.durationScale = durationScale;
        }
    }
}
