/*
 * A non-cancelable dialog that walks the user through four modes, starting in Like, which asks
 * whether they like the app. Depending on the answer and on the canRate and shareable flags, it
 * moves to Rate, Suggest or Share. Each mode change rewrites the tip text, labels and icons
 * through updateView. The two button listeners record each answer as persisted flags through
 * RateManager's static methods before closing. canRate and shareable must be set before the user
 * taps the right button in Like mode, because they decide the next step there. Listeners passed to
 * the constructors are called on rate, feedback or share.
 */
package photo.piceditor.beautymaker.collage.grid.rating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import photo.piceditor.beautymaker.collage.grid.R;

public class RateDialog extends Dialog {
    
    public enum RateMode {Like, Rate, Suggest,Share}
    
    /**
     * Current step; the button listeners read it to choose their action and change it to move
     * between steps.
     */
    private RateMode mode = RateMode.Like;
    private Context context;
    /**
     * Handed to RateManager.markFeedbacked when the user accepts the Suggest step; the one-arg
     * constructor leaves it null.
     */
    private RateManager.OnFeedbackListener feedbackListener;
    /**
     * Set only by the ShareListener constructor; called in Share mode only when non-null.
     */
    private ShareListener shareListener;
    /**
     * Set only by the OnRatedListener constructor; called after markRated in Rate mode.
     */
    private OnRatedListener rateListener;
    
    private ImageView likeIcon;
    private ImageView feedbackIcon;
    private ImageView starsIcon;
    private TextView tipsText;
    private TextView leftButtonText;
    private TextView rightButtonText;
    
    /**
     * When false (and shareable is false), a positive Like answer closes the dialog instead of
     * showing the Rate step.
     */
    private boolean canRate = true;

    /**
     * When true, a positive Like answer picks Share or Rate at random and canRate is not
     * consulted.
     */
    private boolean shareable = false;
    public RateDialog(Context context) {
        this(context, RateMode.Like, null);
    }
    
    public RateDialog(Context context, RateMode mode, RateManager.OnFeedbackListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.mode = mode;
        this.feedbackListener = listener;
    }


    public RateDialog(Context context, RateMode mode, RateManager.OnFeedbackListener listener, ShareListener shareListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.mode = mode;
        this.feedbackListener = listener;
        this.shareListener = shareListener;
    }

    public RateDialog(Context context, RateMode mode, RateManager.OnFeedbackListener listener, OnRatedListener onRateListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.mode = mode;
        this.feedbackListener = listener;
        this.rateListener = onRateListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up here, before updateView writes to them; they stay null until the
        // dialog is first shown.
        setContentView(R.layout.activity_dialog_rate);
        likeIcon = findViewById(R.id.img_rate);
        feedbackIcon = findViewById(R.id.img_feedback);
        starsIcon = findViewById(R.id.img_memda);

        
        tipsText = findViewById(R.id.tips);
        leftButtonText = findViewById(R.id.leftbuttonText);
        rightButtonText = findViewById(R.id.rightbuttonText);
        findViewById(R.id.leftbutton).setOnClickListener(new LeftButtonListener());
        findViewById(R.id.rightbutton).setOnClickListener(new RightButtonListener());
        updateView();
        // Back presses and outside touches no longer dismiss the dialog, so only the two buttons
        // close it.
        setCancelable(false);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Read only when the right button is tapped in Like mode, so it can be changed any time before
     * that.
     */
    public void setCanRate(boolean canRate) {
        this.canRate = canRate;
    }
    
    
    /**
     * Sets only what differs per mode: Like keeps the layout's own button labels, and Share
     * changes no icon, so the like icon from the Like step stays visible.
     */
    private void updateView() {
        if(mode == RateMode.Like) {
            tipsText.setText(R.string.rate_like);
            starsIcon.setVisibility(View.INVISIBLE);
            feedbackIcon.setVisibility(View.INVISIBLE);
            likeIcon.setVisibility(View.VISIBLE);
        }
        if(mode == RateMode.Rate) {
            likeIcon.setVisibility(View.INVISIBLE);
            starsIcon.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.rate_5stars);
            leftButtonText.setText(R.string.rate_5stars_left);
            rightButtonText.setText(R.string.star_rating);
        }
        if(mode == RateMode.Suggest) {
            likeIcon.setVisibility(View.INVISIBLE);
            feedbackIcon.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.rate_suggest);
            leftButtonText.setText(R.string.rate_suggest_left);
            rightButtonText.setText(R.string.rate_suggest_right);
        }

        if(mode == RateMode.Share) {

            tipsText.setText(R.string.rate_share_remind);
            leftButtonText.setText(R.string.rate_share_left);
            rightButtonText.setText(R.string.rate_share_right);
        }
    }
    
    /**
     * Handles the negative or "later" answer for the current mode.
     */
    private class LeftButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Like moves to Suggest without closing; the notLiked flag makes RateManager's show
            // methods return false from then on.
            if (mode == RateMode.Like) {
                mode = RateMode.Suggest;
                updateView();
                RateManager.setNotLiked(context);
                return;
            }

            if (mode == RateMode.Rate) {
                // markLatered also cancels RateManager's tracked dialog before this one is
                // cancelled.
                RateManager.markLatered(context);
                cancel();
            }

            if (mode == RateMode.Suggest) {
                // cancelRateDialog also clears RateManager's static reference so the closed dialog
                // is not kept.
                cancel();
                RateManager.cancelRateDialog();
            }

            if (mode == RateMode.Share) {
                cancel();
            }
        }
    }
    
    public void setShareable(boolean shareable)
    {
        this.shareable = shareable;
    }
    /**
     * Handles the positive answer for the current mode; Like returns early so the new mode is not
     * acted on in the same tap.
     */
    private class RightButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(mode == RateMode.Like) {
                if (shareable)
                {
                    Random rand = new Random();
                    // nextInt(2) gives 0 or 1, so Share and Rate are each chosen about half the
                    // time.
                    int i = rand.nextInt(2);

                    if (i == 0)
                     mode = RateMode.Share;

                    else
                        mode = RateMode.Rate;
                    updateView();
                    // Saving liked means RateManager's show methods will create no further dialog,
                    // whatever happens in the next step.
                    RateManager.setLiked(context);
                }
                else if(canRate) {
                    mode = RateMode.Rate;
                    updateView();
                    RateManager.setLiked(context);
                } else {
                    // With neither sharing nor rating allowed, the answer is still saved as liked
                    // before the dialog closes.
                    RateManager.setLiked(context);
                    cancel();
                    RateManager.cancelRateDialog();
                }
                return;
            }

            if(mode == RateMode.Rate) {
                // markRated opens the app's store listing and cancels the tracked dialog before
                // onRated runs.
                RateManager.markRated(context);
                if(rateListener != null) {
                    rateListener.onRated();
                }
                cancel();
            }

            if(mode == RateMode.Suggest) {
                RateManager.markFeedbacked(context, feedbackListener);
                cancel();
            }

            if(mode == RateMode.Share) {
                if (shareListener != null)
                shareListener.onShare();
                // Sets notLiked after sharing, which makes every later show call return false.
                RateManager.setNotLiked(context);
                cancel();
            }

        }
    }
}
