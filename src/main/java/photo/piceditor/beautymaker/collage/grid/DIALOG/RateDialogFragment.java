/*
 * A rating dialog that first plays a demonstration and then waits for a tap. Each onStart posts a
 * sequence: views are reset and taps on stars and texts disabled, a hand and an arrow fade in, all
 * five stars light one after another, the hand slides right, the arrow fades out, then the stars
 * are cleared and taps re-enabled. Tapping star one to four lights that many stars and shows the
 * suggest text, while star five shows the rate text. Star lighting and slide-view moves share
 * delayHandler and one ConstraintSet cloned from the inflated layout; taps on close, suggest and
 * rate go to the listener.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import photo.piceditor.beautymaker.collage.grid.R;

public class RateDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    private static final String TAG                 = "GCSYUD_NDSI_NCSJD";
    private static final int    STAR_ONE            = 1;
    private static final int    STAR_TWO            = 2;
    private static final int    STAR_THREE          = 3;
    private static final int    STAR_FOUR           = 4;
    private static final int    STAR_FIVE           = 5;

    private View               rootView;
    private RateDialogListener listener;
    private ImageView          closeButton;
    private TextView           rateText;
    private TextView           suggestText;
    private TextView           tipText;
    /**
     * Filled in onCreateView from star1 to star5; the star-count logic relies on index i holding
     * star i + 1.
     */
    private ImageView[]        stars                = new ImageView[5];
    private RelativeLayout     hintLayout;
    private ImageView          hintImage;
    private FrameLayout        slideView;
    private ImageView          handClickView;
    private ImageView          handView;
    private ImageView          arrowView;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * fragment; the star pulses and the onStart demo run there.
     */
    private Handler            delayHandler         = new Handler();

    /**
     * Index 0 is the image every reset star gets, index 1 the image a pulsed star gets.
     */
    private int[]              starImages           = {R.drawable.cbisb_cnsdjn, R.drawable.bcdsuib_dcshkjbj};

    /**
     * Kept as fields so onDestroy() can remove pending pulses by identity.
     */
    private Runnable           animateStar1         = new Runnable() {
        @Override
        public void run() {
            // Each pulse lasts 248 ms for every star; only the posting delay in animateStars
            // differs.
            pulseStar(stars[0], 248);
        }
    };

    private Runnable           animateStar2         = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[1], 248);
        }
    };

    private Runnable           animateStar3         = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[2], 248);
        }
    };

    private Runnable           animateStar4         = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[3], 248);
        }
    };

    private Runnable           animateStar5         = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[4], 248);
        }
    };

    private Handler            handler              = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
                // 隐藏 hintImage, 显示 hint layout
                case 10001:
                    hintLayout.setVisibility(View.VISIBLE);
                    hintImage.setVisibility(View.INVISIBLE);
                    if (handler != null) {
                        handler.removeCallbacks(null);
                        handler.removeCallbacksAndMessages(null);
                    }
                    break;
            }
        }
    };

    private ConstraintSet constraintSet;

    public void setOnRateDialogFragmentClickListener(RateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is set, which the
        // dialog fragment does after this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView =  inflater.inflate(R.layout.layout_rate_df2, container, false);
        closeButton = rootView.findViewById(R.id.close);
        tipText = rootView.findViewById(R.id.tip);
        suggestText = rootView.findViewById(R.id.suggest);
        rateText = rootView.findViewById(R.id.rate);
        slideView = rootView.findViewById(R.id.slideView);

        handClickView = rootView.findViewById(R.id.hand_click);
        arrowView = rootView.findViewById(R.id.red_arrow);
        handView = rootView.findViewById(R.id.hand);

        stars[0] = rootView.findViewById(R.id.star1);
        stars[1] = rootView.findViewById(R.id.star2);
        stars[2] = rootView.findViewById(R.id.star3);
        stars[3] = rootView.findViewById(R.id.star4);
        stars[4] = rootView.findViewById(R.id.star5);
        // Setting a click listener also makes each view clickable; disableClicks and enableClicks
        // later toggle that flag for the stars and both texts, never for the close button.
        closeButton.setOnClickListener(this);
        suggestText.setOnClickListener(this);
        rateText.setOnClickListener(this);
        stars[0].setOnClickListener(this);
        stars[1].setOnClickListener(this);
        stars[2].setOnClickListener(this);
        stars[3].setOnClickListener(this);
        stars[4].setOnClickListener(this);

        constraintSet = new ConstraintSet();
        // The root of layout_rate_df2 must be a ConstraintLayout for this cast. This snapshot of
        // the inflated constraints is the base every runTransition copies, so only the slide
        // view's top margin ever differs from it.
        constraintSet.clone((ConstraintLayout) rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 清除所有 View 拟真动画

        delayHandler.post(new Runnable() {
            @Override
            public void run() {
                resetViews();
                disableClicks();

                AnimatorSet anim = new AnimatorSet();
                // Eleven evenly spaced keyframes reach full alpha at the fourth of ten intervals,
                // so over 1500 ms both views fade in during the first 600 ms and hold for 900 ms.
                anim.playTogether(
                        ObjectAnimator.ofFloat(handView, View.ALPHA, 0.0f, 0.25f, 0.5f, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f).setDuration(1500),
                        ObjectAnimator.ofFloat(arrowView, View.ALPHA, 0.0f, 0.25f, 0.5f, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f).setDuration(1500)
                );

                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // 出现
                        if (suggestText.getVisibility() == View.VISIBLE) {
                            suggestText.setVisibility(View.GONE);
                        }
                        if (rateText.getVisibility() == View.VISIBLE) {
                            rateText.setVisibility(View.GONE);
                        }
                        // The texts are hidden first, so during the demo only stars, hand and
                        // arrow show.
                        handView.setVisibility(View.VISIBLE);
                        arrowView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // 模拟点击5颗星星
                        selectStars(STAR_FIVE);

                        // Without getActivity() the slide and arrow fade are skipped and the demo ends at
                        // once, still re-enabling clicks.
                        if (getActivity() != null) {
                            // 手掌滑动动画
                            ObjectAnimator anim = ObjectAnimator.ofFloat(handView, View.TRANSLATION_X, dpToPx(getActivity(), 180));
                            // 434 ms matches the delay of the fifth star's pulse, so the hand
                            // reaches 180 dp just as the last star lights.
                            anim.setDuration(434);
                            anim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // 箭头消失动画
                                    ObjectAnimator anim = ObjectAnimator.ofFloat(arrowView, View.ALPHA, 1.0f, 0.0f, 0.0f, 0.0f);
                                    // Keyframes 1, 0, 0, 0 make the arrow vanish within the first
                                    // third of the 500 ms, about 167 ms, and stay hidden for the
                                    // rest.
                                    anim.setDuration(500);
                                    anim.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            arrowView.setVisibility(View.GONE);
                                            // About 934 ms have passed since selectStars, and the
                                            // last pulse ran at 434 ms, so no pulse re-lights a
                                            // star after this reset.
                                            resetStars();
                                            enableClicks();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    });

                                    anim.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });

                            anim.start();
                        } else {
                            // 手掌消失
                            handView.setVisibility(View.GONE);
                            // 箭头消失
                            arrowView.setVisibility(View.GONE);
                            resetStars();
                            enableClicks();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                // Only the fade-in starts here; each later step starts in the previous step's
                // onAnimationEnd.
                anim.start();
            }
        });
    }

    /**
     * Returns all five stars to the unselected image; alpha and scale are left as they are.
     */
    private void resetStars() {
        // 重置星星
        for (ImageView iv : stars) {
            iv.setImageResource(starImages[0]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // dismiss() is called before the listener, so onCloseClick runs with the dismissal already
        // begun.
        if (id == R.id.close) {
            dismiss();
            if (listener != null) {
                listener.onCloseClick();
            }

        } else if (id == R.id.suggest) {
            if (listener != null) {
                listener.onSuggestClick();
            }

        } else if (id == R.id.rate) {
            if (listener != null) {
                listener.onRateClick();
            }

        } else if (id == R.id.star1) {
            // Each star tap hides both hand images, swaps the visible text, moves the slide view
            // to a 50 dp top margin over 100 ms and lights the stars up to the tapped one.
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            showSuggestText();
            startTransition(100, null);
            selectStars(STAR_ONE);

        } else if (id == R.id.star2) {
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            showSuggestText();
            startTransition(100, null);
            selectStars(STAR_TWO);

        } else if (id == R.id.star3) {
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            showSuggestText();
            startTransition(100, null);
            selectStars(STAR_THREE);

        } else if (id == R.id.star4) {
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            showSuggestText();
            startTransition(100, null);
            selectStars(STAR_FOUR);

        } else if (id == R.id.star5) {
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            // Only five stars lead to the rate text; one to four lead to the suggest text.
            showRateText();
            startTransition(100, null);
            selectStars(STAR_FIVE);

        }
    }

    /**
     * Clears the hand's 180 dp offset from the previous demo and returns the slide view to a zero
     * top margin within 10 ms.
     */
    private void resetViews() {
        handView.clearAnimation();
        handView.setTranslationX(0f);
        handClickView.clearAnimation();
        slideView.clearAnimation();
        resetStars();

        // INVISIBLE rather than GONE keeps the hand's place in the layout for the fade-in that
        // follows.
        handView.setVisibility(View.INVISIBLE);
        handClickView.setVisibility(View.GONE);
        startTransitionImmediate(10, null);
    }

    /**
     * Blocks taps while the demo runs, so a user selection cannot mix with the demo's five-star
     * lighting.
     */
    private void disableClicks() {
        rateText.setClickable(false);
        suggestText.setClickable(false);
        // 禁用星星点击
        for (ImageView iv : stars) {
            iv.setClickable(false);
        }
    }

    private void enableClicks() {
        for (ImageView iv : stars) {
            iv.setClickable(true);
        }
        rateText.setClickable(true);
        suggestText.setClickable(true);
    }

    /**
     * Animates the slide view's top margin to 50 dp; startTransitionImmediate below uses 0 dp.
     */
    public void startTransition(long duration, Transition.TransitionListener startListener) {
        runTransition(duration, 50, startListener);
    }

    public void startTransitionImmediate(long duration, Transition.TransitionListener startListener) {
        runTransition(duration, 0, startListener);
    }

    private void animateSlide(final View viewToAnimate, final long duration, final boolean goUp) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(viewToAnimate, "translationY", goUp ? -viewToAnimate.getHeight() : 0, goUp ? 0 : -viewToAnimate.getHeight());
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * beginDelayedTransition records the current layout, then the cloned constraints with the new
     * top margin are applied, and ChangeBounds animates between the two over duration ms. The
     * clone comes from the onCreateView snapshot, so each call sets the margin to space dp against
     * the original layout instead of adding to the last one.
     */
    public void runTransition(long duration, int space, Transition.TransitionListener startListener) {
        final ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(duration);
        if (startListener != null) {
            transition.addListener(startListener);
        }
        TransitionManager.beginDelayedTransition(constraintLayout, transition);
        ConstraintSet newConstraintSet = new ConstraintSet();
        newConstraintSet.clone(constraintSet);

        // dpToPx needs a non-null getActivity(). Without it no new layout is applied.
        if (getActivity() == null) {
            return;
        }

        // At density 2.0 a space of 50 gives 100 px.
        newConstraintSet.setMargin(slideView.getId(), ConstraintSet.TOP, dpToPx(getActivity(), space));
        newConstraintSet.applyTo(constraintLayout);
    }

    /**
     * Every selection goes through animateStars; a value outside 1..5 only cancels pending pulses.
     */
    private void selectStars(int numStars) {
        animateStars(numStars);
    }

    private void animateStars(int numStars) {
        // Pending pulses from an earlier selection are dropped first, so a quick second tap cannot
        // light stars beyond the new count.
        delayHandler.removeCallbacks(animateStar1);
        delayHandler.removeCallbacks(animateStar2);
        delayHandler.removeCallbacks(animateStar3);
        delayHandler.removeCallbacks(animateStar4);
        delayHandler.removeCallbacks(animateStar5);
        if (numStars == STAR_ONE) {
            // resetStarsFrom(n) resets the stars at indexes n to 4, those past the selection; for
            // example 2 resets the third to fifth stars while the first two get new pulses.
            resetStarsFrom(numStars);
            // 淡出1个star
            fadeStars(186, new ImageView[]{stars[0]});
            delayHandler.postDelayed(animateStar1, 186);
        } else if (numStars == STAR_TWO) {
            resetStarsFrom(numStars);
            fadeStars(186, stars[0], stars[1]);
            // Pulses start 62 ms apart, at 186, 248, 310, 372 and 434 ms, the first one as the 186
            // ms fade ends.
            delayHandler.postDelayed(animateStar1, 186);
            delayHandler.postDelayed(animateStar2, 248);
        } else if (numStars == STAR_THREE) {
            resetStarsFrom(numStars);
            fadeStars(186, stars[0], stars[1], stars[2]);
            delayHandler.postDelayed(animateStar1, 186);
            delayHandler.postDelayed(animateStar2, 248);
            delayHandler.postDelayed(animateStar3, 310);
        } else if (numStars == STAR_FOUR) {
            resetStarsFrom(numStars);
            fadeStars(186, stars[0], stars[1], stars[2], stars[3]);
            delayHandler.postDelayed(animateStar1, 186);
            delayHandler.postDelayed(animateStar2, 248);
            delayHandler.postDelayed(animateStar3, 310);
            delayHandler.postDelayed(animateStar4, 372);
        } else if (numStars == STAR_FIVE) {
            resetStarsFrom(numStars);
            fadeStars(186, stars[0], stars[1], stars[2], stars[3], stars[4]);
            delayHandler.postDelayed(animateStar1, 186);
            delayHandler.postDelayed(animateStar2, 248);
            delayHandler.postDelayed(animateStar3, 310);
            delayHandler.postDelayed(animateStar4, 372);
            delayHandler.postDelayed(animateStar5, 434);
        }
    }

    private void pulseStar(ImageView star, long duration) {
        // Scale goes 0.9, 1.2, 1.0 over the duration, while the selected image and full alpha are
        // set at once, undoing the alpha 0 that fadeStars left.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(star, "scaleX", 0.9f, 1.2f, 1.0f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(star, "scaleY", 0.9f, 1.2f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(duration);
        animSet.start();
        star.setImageResource(starImages[1]);
        star.setAlpha(1.0f);
    }

    private void fadeStars(final long duration, final ImageView... stars) {
        if (stars == null || stars.length == 0) {
            return;
        }

        for (final ImageView iv : stars) {
            // The first star fades out and back to 1.0 within the duration; the others stay at
            // alpha 0 until their pulse sets it back to 1.0.
            if (iv == this.stars[0]) {
                // 第一颗星
                ObjectAnimator.ofFloat(iv, "alpha", 1.0f, 0.0f, 1.0f).setDuration(duration).start();
            } else {
                ObjectAnimator.ofFloat(iv, "alpha", 1.0f, 0.0f).setDuration(duration).start();
            }
        }
    }

    private void resetStarsFrom(int index) {
        for (int i = index; i < stars.length; i++) {
            stars[i].setImageResource(starImages[0]);
        }
    }

    private void showRateText() {
        // The two texts are kept exclusive: the other one is set to GONE before this one is made
        // visible, and showSuggestText mirrors this.
        if (suggestText.getVisibility() != View.GONE) {
            suggestText.setVisibility(View.GONE);
        }
        if (rateText.getVisibility() == View.GONE) {
            rateText.setVisibility(View.VISIBLE);
        }
    }

    private void showSuggestText() {
        if (rateText.getVisibility() != View.GONE) {
            rateText.setVisibility(View.GONE);
        }
        if (suggestText.getVisibility() == View.GONE) {
            suggestText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delayHandler != null) {
            delayHandler.removeCallbacks(animateStar1);
            delayHandler.removeCallbacks(animateStar2);
            delayHandler.removeCallbacks(animateStar3);
            delayHandler.removeCallbacks(animateStar4);
            delayHandler.removeCallbacks(animateStar5);
        }
        // 停止动画
        if (handView != null) {
            handView.clearAnimation();
        }
        if (arrowView != null) {
            arrowView.clearAnimation();
        }
    }

    /**
     * Converts whole dp to px and truncates, so at density 1.5 a value of 45 gives 67.5, returned
     * as 67.
     */
    public static int dpToPx(@NonNull Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Callbacks fire only when a listener was set. The close branch still calls dismiss() without one.
     */
    public interface RateDialogListener {
        void onSuggestClick();
        void onRateClick();
        void onCloseClick();
    }
}
