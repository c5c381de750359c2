/*
 * Shows a five-star rating dialog fragment. Tapping star n fills that many stars with a staggered
 * fade-and-pulse animation and reveals either a feedback button (for 1 to 4 stars) or a rate-now
 * button (for 5 stars). Close, feedback and rate-now taps are reported to an
 * OnRateDialogClickListener. One Handler drives the star animation: each tap clears pending
 * callbacks and posts the per-star runnables 62 ms apart, and onDestroy removes them so none fire
 * after the fragment is gone.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import photo.piceditor.beautymaker.collage.grid.R;

public class RateDialogFragment2 extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "GXYS_NCSHD_NXDSB";
    private ImageView closeButton;
    private TextView rateTextView;
    private TextView rateNowView;
    private TextView feedbackView;
    /**
     * Indexes 0 to 4 hold star1 to star5; the entries are filled in onCreateView.
     */
    private ImageView[] stars = new ImageView[5];
    /**
     * Index 0 is the image for an unfilled star, which resetStars uses, and index 1 is the image
     * for a filled star, which pulseStar uses.
     */
    private int[] starDrawables = new int[]{R.drawable.cbisb_cnsdjn, R.drawable.bcdsuib_dcshkjbj};
    private int selectedStars = 0;
    private RateDialogFragment2.OnRateDialogClickListener listener;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * The runnables are fields so onDestroy() can cancel the same instances. Each one pulses its star for
     * 248 ms.
     */
    private Runnable starRunnable1 = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[0], 248);
        }
    };
    private Runnable starRunnable2 = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[1], 248);
        }
    };
    private Runnable starRunnable3 = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[2], 248);
        }
    };
    private Runnable starRunnable4 = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[3], 248);
        }
    };
    private Runnable starRunnable5 = new Runnable() {
        @Override
        public void run() {
            pulseStar(stars[4], 248);
        }
    };

    public RateDialogFragment2() {
    }

    public void setOnRateDialogFragmentClickListener(RateDialogFragment2.OnRateDialogClickListener l) {
        this.listener = l;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the content is added, which is why this runs at
        // the top of onCreateView.
        this.getDialog().getWindow().requestFeature(1);
        // A ColorDrawable of colour 0 is fully transparent, so only the inflated layout's own
        // background shows.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touching outside does not close the dialog, but the back button can still cancel it.
        this.getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.layout_rate_dialog_callflash, container, false);
        this.closeButton = view.findViewById(R.id.close);
        this.rateTextView = view.findViewById(R.id.rate_text);
        this.rateNowView = view.findViewById(R.id.rate_now);
        this.feedbackView = view.findViewById(R.id.feedback);
        this.stars[0] = view.findViewById(R.id.star1);
        this.stars[1] = view.findViewById(R.id.star2);
        this.stars[2] = view.findViewById(R.id.star3);
        this.stars[3] = view.findViewById(R.id.star4);
        this.stars[4] = view.findViewById(R.id.star5);
        this.closeButton.setOnClickListener(this);
        this.rateNowView.setOnClickListener(this);
        this.feedbackView.setOnClickListener(this);
        this.stars[0].setOnClickListener(this);
        this.stars[1].setOnClickListener(this);
        this.stars[2].setOnClickListener(this);
        this.stars[3].setOnClickListener(this);
        this.stars[4].setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Listener callbacks are skipped when no listener is set. Feedback and rate-now do not
        // call dismiss() themselves.
        if (id == R.id.close) {
            this.dismiss();
            if (this.listener != null) {
                this.listener.onClose();
            }
        } else if (id == R.id.feedback) {
            if (this.listener != null) {
                this.listener.onFeedback();
            }
        } else if (id == R.id.rate_now) {
            if (this.listener != null) {
                this.listener.onRateNow();
            }
        } else if (id == R.id.star1) {
            // Stars 1 to 4 lead to the feedback button and only star 5 leads to rate-now; the
            // button appears before the stars animate.
            this.showFeedback();
            this.selectStars(1);
        } else if (id == R.id.star2) {
            this.showFeedback();
            this.selectStars(2);
        } else if (id == R.id.star3) {
            this.showFeedback();
            this.selectStars(3);
        } else if (id == R.id.star4) {
            this.showFeedback();
            this.selectStars(4);
        } else if (id == R.id.star5) {
            this.showRateNow();
            this.selectStars(5);
        }

    }

    private void selectStars(int stars) {
        // Clearing every queued callback stops pulses left over from an earlier tap. Without it, a
        // tap on 2 after a tap on 5 could still fill stars 3 to 5.
        handler.removeCallbacksAndMessages(null);
        this.animateStars(stars);
    }

    /**
     * The selected stars fade over 186 ms, then each star pulses 62 ms after the one before it.
     * For 3 stars, the pulses come at 186, 248 and 310 ms.
     */
    private void animateStars(int stars) {
        if (stars == 1) {
            // Resets the stars above the selection; for example, 2 resets indexes 2, 3 and 4.
            resetStars(stars);
            this.fadeStars(186L, new ImageView[]{this.stars[0]});
            handler.postDelayed(starRunnable1, 186L);
        } else if (stars == 2) {
            this.resetStars(stars);
            this.fadeStars(186L, this.stars[0], this.stars[1]);
            handler.postDelayed(starRunnable1, 186L);
            handler.postDelayed(starRunnable2, 248L);
        } else if (stars == 3) {
            resetStars(stars);
            this.fadeStars(186L, this.stars[0], this.stars[1], this.stars[2]);
            handler.postDelayed(starRunnable1, 186L);
            handler.postDelayed(starRunnable2, 248L);
            handler.postDelayed(starRunnable3, 310L);
        } else if (stars == 4) {
            resetStars(stars);
            this.fadeStars(186L, this.stars[0], this.stars[1], this.stars[2], this.stars[3]);
            handler.postDelayed(starRunnable1, 186L);
            handler.postDelayed(starRunnable2, 248L);
            handler.postDelayed(starRunnable3, 310L);
            handler.postDelayed(starRunnable4, 372L);
        } else if (stars == 5) {
            resetStars(stars);
            this.fadeStars(186L, this.stars[0], this.stars[1], this.stars[2], this.stars[3], this.stars[4]);
            handler.postDelayed(starRunnable1, 186L);
            handler.postDelayed(starRunnable2, 248L);
            handler.postDelayed(starRunnable3, 310L);
            handler.postDelayed(starRunnable4, 372L);
            handler.postDelayed(starRunnable5, 434L);
        }

    }


    /**
     * The star scales 0.9, then 1.2, then 1.0 over the duration. The filled image and full alpha
     * are set at once, which brings back a star that fadeStars left invisible.
     */
    private void pulseStar(ImageView star, long duration) {
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(star, "scaleX", new float[]{0.9F, 1.2F, 1.0F});
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(star, "scaleY", new float[]{0.9F, 1.2F, 1.0F});
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(new Animator[]{animScaleX, animScaleY});
        animSetXY.setDuration(duration);
        animSetXY.start();
        star.setImageResource(this.starDrawables[1]);
        star.setAlpha(1.0F);
    }

    /**
     * Fades the given stars out; the first star fades back in.
     */
    private void fadeStars(long duration, ImageView... stars) {
        if (stars != null && stars.length != 0) {
            ImageView[] starViews = stars;
            int count = stars.length;

            for (int index = 0; index < count; ++index) {
                ImageView star = starViews[index];
                if (star == this.stars[0]) {
                    // The first star fades out and back in. Every other star stays at alpha 0
                    // until its pulse restores it.
                    ObjectAnimator animAlpha = ObjectAnimator.ofFloat(star, "alpha", new float[]{1.0F, 0.0F, 1.0F});
                    animAlpha.setDuration(duration).start();
                } else {
                    ObjectAnimator animAlpha = ObjectAnimator.ofFloat(star, "alpha", new float[]{1.0F, 0.0F});
                    animAlpha.setDuration(duration).start();
                }
            }

        }
    }


    private void resetStars(int stars) {
        // When 5 stars are selected, the loop starts past the end and resets nothing.
        for (int i = stars; i < this.stars.length; ++i) {
            this.stars[i].setImageResource(this.starDrawables[0]);
        }

    }

    private void showRateNow() {
        // Rate-now and feedback are never shown together; one is hidden before the other slides
        // in.
        if (this.feedbackView.getVisibility() != View.GONE) {
            this.feedbackView.setVisibility(View.GONE);
        }

        // The slide runs only when the button is not yet visible, so repeated taps do not replay
        // it.
        if (this.rateNowView.getVisibility() != View.VISIBLE) {
            this.slideIn(this.rateNowView);
        }

    }

    private void slideIn(View parent) {
        // The view starts one own height above its place and slides down in a straight line over
        // 500 ms.
        TranslateAnimation animTranslate = new TranslateAnimation(0.0F, 0.0F, (float) (-parent.getHeight()), 0.0F);
        animTranslate.setInterpolator(new LinearInterpolator());
        animTranslate.setDuration(500L);
        parent.setAnimation(animTranslate);
        parent.setVisibility(View.VISIBLE);
    }

    private void showFeedback() {
        if (this.rateNowView.getVisibility() != View.GONE) {
            this.rateNowView.setVisibility(View.GONE);
        }

        if (this.feedbackView.getVisibility() != View.VISIBLE) {
            this.slideIn(this.feedbackView);
        }

    }

    /**
     * onClose is called after the dialog is dismissed, while onFeedback and onRateNow leave it
     * open.
     */
    public interface OnRateDialogClickListener {
        void onFeedback();

        void onRateNow();

        void onClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the same runnable instances that were posted, so no pulse touches the views
            // after the fragment is destroyed.
            handler.removeCallbacks(starRunnable1);
            handler.removeCallbacks(starRunnable2);
            handler.removeCallbacks(starRunnable3);
            handler.removeCallbacks(starRunnable4);
            handler.removeCallbacks(starRunnable5);
        }
    }
}
