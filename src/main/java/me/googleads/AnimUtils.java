package me.googleads;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows and hides editor panels with a short slide or fade. A hide runs the animation and sets
 * the view GONE through the handler when the animation ends.
 */
public class AnimUtils {
    private static final int DURATION = 300;

    private static void show(View view, Animation animation) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    private static void hide(final View view, Handler handler, Animation animation) {
        if (view == null) {
            return;
        }
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        Runnable gone = new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        };
        if (handler != null) {
            handler.postDelayed(gone, DURATION);
        } else {
            gone.run();
        }
    }

    private static Animation fromBottom() {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
    }

    private static Animation toBottom() {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
    }

    private static Animation fromTop() {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
    }

    private static Animation toTop() {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
    }

    public static void showPanel(View view, Handler handler) {
        show(view, fromBottom());
    }

    public static void hidePanel(View view, Handler handler) {
        hide(view, handler, toBottom());
    }

    public static void showView(View view, Handler handler) {
        show(view, fromBottom());
    }

    public static void hideView(View view, Handler handler) {
        hide(view, handler, toBottom());
    }

    public static void showBar(View view, Handler handler) {
        show(view, fromBottom());
    }

    public static void showWithAnim(View view, Handler handler) {
        show(view, fromBottom());
    }

    public static void hideWithAnim(View view, Handler handler) {
        hide(view, handler, toBottom());
    }

    public static void showAnimation(View view, Handler handler) {
        show(view, fromBottom());
    }

    public static void hideAnimation(View view, Handler handler) {
        hide(view, handler, toBottom());
    }

    public static void animateShow(View view, Handler handler) {
        show(view, fromBottom());
    }

    public static void animateHide(View view, Handler handler) {
        hide(view, handler, toBottom());
    }

    /**
     * Fades a view in.
     */
    public static void animateView(View view, Handler handler) {
        show(view, new AlphaAnimation(0f, 1f));
    }

    public static void slideInFromBottom(View view, Handler handler) {
        show(view, fromBottom());
    }

    public static void slideInFromTop(View view, Handler handler) {
        show(view, fromTop());
    }

    public static void slideOutToBottom(View view, Handler handler) {
        hide(view, handler, toBottom());
    }

    public static void slideOutToTop(View view, Handler handler) {
        hide(view, handler, toTop());
    }

    public static void slideOut(View view, Handler handler) {
        hide(view, handler, toBottom());
    }
}
