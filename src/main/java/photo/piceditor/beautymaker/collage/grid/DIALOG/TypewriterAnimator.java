/*
 * Draws one line of text centred in the renderer's bounds as a faint full copy with a darker
 * prefix over it, and the prefix grows by one character each time the animator repeats, so the
 * text looks typed out and then starts over. Each pass lasts 30% of the renderer duration and
 * fades the prefix alpha up from 100. setText must come after onSetup, because it measures with
 * the paint created there.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.FloatRange;

public class TypewriterAnimator extends LoadingRenderer {
    private static final String EMPTY_TEXT = "";
    private Paint paint;
    private String text;
    private static final int SHADOW_ALPHA = 100;

    /**
     * Number of leading characters drawn at full strength; onAnimationRepeat moves it from 0 up to
     * the text length and then back to 0.
     */
    private int count = 0;

    @Override
    protected void onSetup(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setTextSize(getStrokeWidth());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        text = EMPTY_TEXT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasText()) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            float textWidth = paint.measureText(text, 0, length);
            // The shadow copy is made from paint on each frame, so it takes the current text size
            // and colour filter but keeps its own fixed alpha of 100 instead of the alpha that
            // onUpdate is fading.
            Paint paintShadow = new Paint(paint);
            paintShadow.setAlpha(SHADOW_ALPHA);
            canvas.drawText(text, 0, length, getHalfWidth() - textWidth / 2, getHalfHeight(), paintShadow);
            // Math.min keeps the prefix in range when setText has switched to a shorter text while
            // count still holds a larger value.
            canvas.drawText(text, 0, Math.min(count, length), getHalfWidth() - textWidth / 2, getHalfHeight(), paint);
        }
    }

    @Override
    protected void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    protected void onStart(ValueAnimator animator) {
        animator.setDuration(ceilToLong(getDuration() * 0.3f));
        animator.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    protected void onUpdate(ValueAnimator animator, @FloatRange(from = 0.0, to = 1.0) float percent) {
        // Maps percent 0..1 to alpha 100..255, so the newest prefix fades up from the shadow's
        // level; for example, percent 0.5 gives 100 + 77 = 177.
        paint.setAlpha(100 + (int) (percent * 155));
    }

    @Override
    protected void onStop() {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (hasText()) {
            count++;
            // With "abc", count runs 1, 2, 3, and then 4 resets it to 0, so one repeat in every
            // four shows only the shadow.
            if (count > text.toCharArray().length) {
                count = 0;
            }
        }
    }

    @Override
    protected void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public void setText(String text) {
        // Null or empty text is ignored and the previous text stays.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float textWidth = paint.measureText(text);
        // The size is only ever reduced here, so a later, shorter text keeps the smaller size.
        if (textWidth >= getWidth()) {
            // ratio is the measured width per unit of the current paint text size. For example, a
            // text size of 20, a text width of 300 and a view width of 200 give a ratio of 15 and a
            // size of about 13.3.
            float ratio = textWidth / paint.getTextSize();
            paint.setTextSize(getWidth() / ratio);
        }
        this.text = text;
    }

    private boolean hasText() {
        return text != null && !text.isEmpty();
    }

}
