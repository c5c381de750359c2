/*
 * Moves the hand icon of SimpleStyle2 on each animator frame and switches its gesture image by the
 * sign of the value.
 */
package ai.zenveno.adsdk.iap.style;

import android.animation.ValueAnimator;

class HandAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final SimpleStyle2 owner;

    HandAnimatorListener(SimpleStyle2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Values at or below zero keep the last positive translation, so the hand holds still
        // while the press image shows.
        if (value > 0) {
            owner.handImage.setTranslationY(value);
        }
        // The hand is drawn pressing once the animation passes zero
        owner.handImage.setImageDrawable(value <= 0 ? owner.gestureDrawable : owner.gestureNoLapDrawable);
    }
}
