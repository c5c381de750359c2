/*
 * Decides when to show RateDialog and stores the user's answers as string flags under "rate_pics"
 * through PrefStore. Each show call increments a saved use counter. Once the counter reaches
 * rateThreshold, a Like-mode dialog is created only if neither the notLiked flag nor the liked
 * flag is set. That dialog is kept in a static field so its buttons can close it through
 * cancelRateDialog. The set and mark methods write "true" to their flag, and some also open the
 * store, run the feedback callback or close the dialog. Flags are read with Boolean.valueOf, so
 * any stored text other than "true" (ignoring case) reads as false.
 */
package photo.piceditor.beautymaker.collage.grid.rating;

import android.app.Activity;
import android.content.Context;

import me.googleads.PrefStore;

public class RateManager {
    /**
     * With the default 5 and a fresh counter, calls 1 to 4 store 1 to 4 and return false; the
     * fifth call stores 5 and becomes eligible.
     */
    private static int rateThreshold = 5;
    /**
     * Only one dialog is tracked; each show call that creates a dialog replaces the reference.
     */
    private static RateDialog rateDialog = null;

    /**
     * Compared with >=, so a value of 1 or less makes the very first call eligible.
     */
    public static void setRateThreshold(int rateThreshold) {
        RateManager.rateThreshold = rateThreshold;
    }

    private static OnFeedbackListener feedbackListener = null;
    public static void setFeedbackListener(OnFeedbackListener listener) {
    }

    public static boolean showRateDialog(Context context, OnFeedbackListener feedbackListener) {
        String spref = "rate_pics";
        String keyusecount = "keyusecount";
        // A missing value counts as "0", and text Integer.valueOf can't parse resets to 0; e.g. a
        // stored "4" becomes 5 and is saved back even when no dialog is shown.
        String timecurstr = PrefStore.getString(context, spref, keyusecount);
        if (null == timecurstr)
            timecurstr = "0";
        int usecount = 0;
        try {
            usecount = Integer.valueOf(timecurstr);
        } catch (Exception e) {
            usecount = 0;
        }
        usecount++;
        PrefStore.saveString(context, spref, keyusecount, String.valueOf(usecount));
        if (usecount >= rateThreshold) {
            // notLiked outranks every other flag and stops the prompt for good.
            if (isNotLiked(context)) {
                rateDialog = null;
                return false;
            }
            // Only a user with no liked answer gets a dialog; once liked, none is created whether
            // or not they rated.
            if (!isLiked(context)) {
                rateDialog = new RateDialog(context, RateDialog.RateMode.Like, feedbackListener);
            } else {
                if (isRated(context)) {
                    rateDialog = null;
                } else {
                    rateDialog = null;
                }
            }
            if (rateDialog != null) {
                // context must be an Activity for this cast; when the activity is finishing the
                // dialog isn't shown, yet true is still returned.
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing())
                    rateDialog.show();
                return true;
            }
        }
        return false;
    }


    /**
     * Same counting and gating as showRateDialog, but the dialog gets the share listener and is
     * shareable, so a positive Like answer may lead to Share; unlike showRateDialog, it shows the
     * dialog without checking isFinishing.
     */
    public static boolean showRateDialogWithLike(Context context, OnFeedbackListener feedbackListener,
                                                 ShareListener shareListener) {
        String spref = "rate_pics";
        String keyusecount = "keyusecount";
        String timecurstr = PrefStore.getString(context, spref, keyusecount);
        if (null == timecurstr)
            timecurstr = "0";
        int usecount = 0;
        try {
            usecount = Integer.valueOf(timecurstr);
        } catch (Exception e) {
            usecount = 0;
        }
        usecount++;
        PrefStore.saveString(context, spref, keyusecount, String.valueOf(usecount));
        if (usecount >= rateThreshold) {
            if (isNotLiked(context)) {
                rateDialog = null;
                return false;
            }
            if (!isLiked(context)) {
                rateDialog = new RateDialog(context, RateDialog.RateMode.Like, feedbackListener,
                        shareListener);
                rateDialog.setShareable(true);
            } else {
                if (isRated(context)) {
                    rateDialog = null;
                } else {
                    rateDialog = null;
                }
            }
            if (rateDialog != null) {
                Activity activity = (Activity) context;
                if (activity != null)
                    rateDialog.show();
                return true;
            }
        }
        return false;
    }


    /**
     * Same counting and gating again; the dialog is shareable but has no share listener, so its
     * Share step's right button only sets notLiked and closes.
     */
    public static boolean showRateDialogWithCallback(Context context, OnFeedbackListener feedbackListener,
                                                     OnRatedListener onRatedListener) {
        String spref = "rate_pics";
        String keyusecount = "keyusecount";
        String timecurstr = PrefStore.getString(context, spref, keyusecount);
        if (null == timecurstr)
            timecurstr = "0";
        int usecount = 0;
        try {
            usecount = Integer.valueOf(timecurstr);
        } catch (Exception e) {
            usecount = 0;
        }
        usecount++;
        PrefStore.saveString(context, spref, keyusecount, String.valueOf(usecount));
        if (usecount >= rateThreshold) {
            if (isNotLiked(context)) {
                rateDialog = null;
                return false;
            }
            if (!isLiked(context)) {
                rateDialog = new RateDialog(context, RateDialog.RateMode.Like, feedbackListener,
                        onRatedListener);
                rateDialog.setShareable(true);
            } else {
                if (isRated(context)) {
                    rateDialog = null;
                } else {
                    rateDialog = null;
                }
            }
            if (rateDialog != null) {
                Activity activity = (Activity) context;
                if (activity != null)
                    rateDialog.show();
                return true;
            }
        }
        return false;
    }


    /**
     * With no dialog tracked this only clears the reference; it is called by the dialog's buttons
     * and the mark methods after each answer.
     */
    public static void cancelRateDialog() {
        if (rateDialog != null)
            rateDialog.cancel();
        rateDialog = null;
    }

    /**
     * The first read saves "false", so the key exists afterwards; the later readers below follow
     * the same pattern.
     */
    public static boolean isLiked(Context context) {
        String spref = "rate_pics";
        String keyliked = "liked";
        String timecurstr = PrefStore.getString(context, spref, keyliked);
        if (null == timecurstr) {
            timecurstr = "false";
            PrefStore.saveString(context, spref, keyliked, timecurstr);
        }
        Boolean result = Boolean.valueOf(timecurstr);
        return result;
    }

    public static void setLiked(Context context) {
        String spref = "rate_pics";
        String keyliked = "liked";
        PrefStore.saveString(context, spref, keyliked, "true");
    }

    /**
     * Kept under its own key, separate from "liked", so both flags can be "true" at once.
     */
    public static boolean isNotLiked(Context context) {
        String spref = "rate_pics";
        String keyliked = "notLiked";
        String timecurstr = PrefStore.getString(context, spref, keyliked);
        if (null == timecurstr) {
            timecurstr = "false";
            PrefStore.saveString(context, spref, keyliked, timecurstr);
        }
        Boolean result = Boolean.valueOf(timecurstr);
        return result;
    }

    public static void setNotLiked(Context context) {
        String spref = "rate_pics";
        String keyliked = "notLiked";
        PrefStore.saveString(context, spref, keyliked, "true");
    }

    public static boolean isRated(Context context) {
        String spref = "rate_pics";
        String keyliked = "rated";
        String timecurstr = PrefStore.getString(context, spref, keyliked);
        if (null == timecurstr) {
            timecurstr = "false";
            PrefStore.saveString(context, spref, keyliked, timecurstr);
        }
        Boolean result = Boolean.valueOf(timecurstr);
        return result;
    }

    /**
     * Opens the store listing for the calling app's own package, then closes the tracked dialog.
     */
    public static void markRated(Context context) {
        String spref = "rate_pics";
        String keyliked = "rated";
        PrefStore.saveString(context, spref, keyliked, "true");

        MarketIntents.openInMarket(context, context.getPackageName());
        cancelRateDialog();
    }

    public static boolean isFeedbacked(Context context) {
        String spref = "rate_pics";
        String keyliked = "feedbacked";
        String timecurstr = PrefStore.getString(context, spref, keyliked);
        if (null == timecurstr) {
            timecurstr = "false";
            PrefStore.saveString(context, spref, keyliked, timecurstr);
        }
        Boolean result = Boolean.valueOf(timecurstr);
        return result;
    }

    /**
     * The listener runs after the flag is saved and before the dialog is closed.
     */
    public static void markFeedbacked(Context context, OnFeedbackListener feedbackListener) {
        String spref = "rate_pics";
        String keyliked = "feedbacked";
        PrefStore.saveString(context, spref, keyliked, "true");

        feedbackListener.onFeedback();
        cancelRateDialog();
    }


    public static boolean isLatered(Context context) {
        String spref = "rate_pics";
        String keyliked = "latered";
        String timecurstr = PrefStore.getString(context, spref, keyliked);
        if (null == timecurstr) {
            timecurstr = "false";
            PrefStore.saveString(context, spref, keyliked, timecurstr);
        }
        Boolean result = Boolean.valueOf(timecurstr);
        return result;
    }

    public static void markLatered(Context context) {
        String spref = "rate_pics";
        String keyliked = "latered";
        PrefStore.saveString(context, spref, keyliked, "true");
        cancelRateDialog();
    }

    /**
     * Writes "false" rather than removing the key, so isLatered then reads false.
     */
    public static void clearLatered(Context context) {
        String spref = "rate_pics";
        String keyliked = "latered";
        PrefStore.saveString(context, spref, keyliked, "false");
    }

    /**
     * Callback that markFeedbacked runs when the user accepts the Suggest step.
     */
    public interface OnFeedbackListener {
        void onFeedback();
    }
}
