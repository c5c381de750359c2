package me.googleads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Utility methods for adding press-effect touch listeners to views.
 */
public class TouchEffects {

    /**
     * Add a press alpha effect to a view.
     * Sets alpha to 0.6 on ACTION_DOWN and 1.0 on ACTION_UP, and resets it to 1.0 on ACTION_CANCEL.
     * A view that is not clickable gets no ACTION_UP, so it is reset at once and shows no press.
     * Does not consume the touch event (returns false).
     *
     * @param view The view to apply the effect to
     */
    public static void setPressAlphaEffect(final View view) {
        if (view == null) return;
        // setOnTouchListener replaces any earlier touch listener, so only the last of these
        // helpers applied to a view stays active.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction() is compared unmasked. ACTION_MOVE, ACTION_CANCEL and pointer actions
                // match neither case; only ACTION_CANCEL (or a view that is not clickable) is
                // handled after the switch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setAlpha(1.0f);
                        break;
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL || !view.isClickable()) view.setAlpha(1.0f);
                // Returning false lets the view's own onTouchEvent run, so clicks still fire. A
                // view that is not clickable does not receive the ACTION_UP that follows
                // ACTION_DOWN.
                return false;
            }
        });
    }

    /**
     * Add a press alpha effect on one view to control another.
     * Sets target alpha to 0.6 on ACTION_DOWN and 1.0 on ACTION_UP, and resets it to 1.0 on ACTION_CANCEL.
     * Does not consume the touch event (returns false).
     *
     * @param triggerView The view that receives touches
     * @param targetView The view whose alpha is changed
     */
    public static void setPressAlphaEffectOnTarget(View triggerView, final View targetView) {
        if (triggerView == null || targetView == null) return;
        // Touches are read from triggerView while alpha changes on targetView. targetView's own
        // listeners are left as they are.
        triggerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        targetView.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        targetView.setAlpha(1.0f);
                        break;
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) targetView.setAlpha(1.0f);
                return false;
            }
        });
    }

    /**
     * Add an empty click listener that consumes the click event.
     * Prevents clicks from passing through to views behind.
     *
     * @param view The view to make click-consuming
     */
    public static void setEmptyClickListener(View view) {
        if (view == null) return;
        // setOnClickListener also makes the view clickable, which is what lets it consume clicks
        // aimed at views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty handler to consume clicks
            }
        });
    }

    /**
     * Add a press animation to a view.
     * Starts one animation on ACTION_DOWN and another on ACTION_UP, and starts the release
     * animation on ACTION_CANCEL.
     * Does not consume the touch event (returns false).
     *
     * @param view The view to apply the animation to
     * @param context The context for loading animation resources
     */
    public static void setPressAnimation(final View view, final Context context) {
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new Animation is loaded from resources on every event, and the
                        // listener keeps context for as long as the view holds it.
                        Animation pressAnim = AnimationUtils.loadAnimation(context,
                                R.anim.vbfdujb_cbfdbhj);
                        // setFillAfter(true) keeps the animation's end state on the view after it
                        // finishes, until another animation starts.
                        pressAnim.setFillAfter(true);
                        view.startAnimation(pressAnim);
                        break;
                    case MotionEvent.ACTION_UP:
                        Animation releaseAnim = AnimationUtils.loadAnimation(context,
                                R.anim.cbdjshbj_cbjhb);
                        releaseAnim.setFillAfter(true);
                        view.startAnimation(releaseAnim);
                        break;
                }
                // startAnimation replaces any animation running on the view, so this one
                // supersedes the press animation when the gesture is cancelled.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Animation defaultAnim = AnimationUtils.loadAnimation(context,
                            R.anim.cbdjshbj_cbjhb);
                    defaultAnim.setFillAfter(true);
                    view.startAnimation(defaultAnim);
                }
                return false;
            }
        });
    }

    /**
     * Add a press animation on one view to control another.
     * Applies the animations to targetView when triggerView is touched.
     *
     * @param triggerView The view that receives touches
     * @param targetView The view to apply the animation to
     * @param context The context for loading animation resources
     */
    public static void setPressAnimationOnTarget(View triggerView, final View targetView,
            final Context context) {
        if (triggerView == null || targetView == null) return;
        // Animations run only on targetView. triggerView itself is never animated.
        triggerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Animation pressAnim = AnimationUtils.loadAnimation(context,
                                R.anim.vfbjdhbh_bfhdjb);
                        pressAnim.setFillAfter(true);
                        targetView.startAnimation(pressAnim);
                        break;
                    case MotionEvent.ACTION_UP:
                        Animation releaseAnim = AnimationUtils.loadAnimation(context,
                                R.anim.vbfudyb_fbhdj);
                        releaseAnim.setFillAfter(true);
                        targetView.startAnimation(releaseAnim);
                        break;
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Animation defaultAnim = AnimationUtils.loadAnimation(context,
                            R.anim.vbfudyb_fbhdj);
                    defaultAnim.setFillAfter(true);
                    targetView.startAnimation(defaultAnim);
                }
                return false;
            }
        });
    }

    /**
     * Add a press animation using a second animation set.
     *
     * @param view The view to apply the animation to
     * @param context The context for loading animation resources
     */
    public static void setPressAnimationSecondary(final View view, final Context context) {
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Animation pressAnim = AnimationUtils.loadAnimation(context,
                                R.anim.cbdhjb_bcdjhb);
                        pressAnim.setFillAfter(true);
                        view.startAnimation(pressAnim);
                        break;
                    case MotionEvent.ACTION_UP:
                        Animation releaseAnim = AnimationUtils.loadAnimation(context,
                                R.anim.bcyufdb_cbdshb);
                        releaseAnim.setFillAfter(true);
                        view.startAnimation(releaseAnim);
                        break;
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Animation defaultAnim = AnimationUtils.loadAnimation(context,
                            R.anim.bcyufdb_cbdshb);
                    defaultAnim.setFillAfter(true);
                    view.startAnimation(defaultAnim);
                }
                return false;
            }
        });
    }

    /**
     * Set a touch listener that leaves every touch event unconsumed.
     *
     * @param view The view to set the listener on
     */
    public static void consumeTouch(View view) {
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result is discarded. Installing this listener only replaces any earlier
                // touch listener on the view.
                event.getAction();
                return false;
            }
        });
    }
}
