/*
 * Base activity that keeps each subclass screen fullscreen, untitled and portrait, binds views
 * after layout inflation, and reapplies a user-chosen locale on each start. It also gives
 * subclasses loading popups and two rating prompts. The rate prompt uses Firebase Remote Config:
 * setPageName triggers a fetch, and a per-screen countdown kept in PrefsHelper decides when
 * RateDialogFragment appears. Any rate or feedback click stores "0" under an opt-out key, which
 * stops later prompts. The star-rating dialog runs a timed animation in which Timer tasks post
 * messages 100, 101 and 102 to animationHandler; because message 102 cancels the Timer,
 * startStarAnimation must replace it before each run. Locale state lives in two static fields
 * shared by all instances; saveLocale clears them, and they are then rebuilt from
 * SharedPreferences.
 */
package photo.piceditor.beautymaker.collage.grid.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.googleads.FireBaseEvent;
import me.googleads.MessageDialogFragment;
import me.googleads.PrefStore;
import me.googleads.PrefsHelper;
import me.googleads.ProgressDialogFragment;
import me.googleads.RatingDialog;

import photo.piceditor.beautymaker.collage.grid.DIALOG.LoadingBuilder;
import photo.piceditor.beautymaker.collage.grid.DIALOG.LoadingDialogBuilder;
import photo.piceditor.beautymaker.collage.grid.DIALOG.RateDialogFragment;
import photo.piceditor.beautymaker.collage.grid.DIALOG.RateDialogFragment2;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.rating.ShareHelper;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Popup owned by showProcessingFragment and hideProcessingFragment; it is null whenever no
     * popup is being tracked.
     */
    protected MessageDialogFragment processingFragment;
    /**
     * Serves both as the SharedPreferences file name and as the key inside that file that holds
     * the chosen language code.
     */
    public static String LOCALE_PREF_KEY = "localvalue";
    /**
     * Language codes stored by saveLocale. resolveLocale maps each one to a Locale by exact match,
     * and any other value, including DEFAULT_LOCALE_VALUE, falls through to the system locale.
     */
    public static String LOCALE_ZH_TW = "zhTW";
    public static String LOCALE_ZH_CN = "zhCN";
    public static String LOCALE_EN = "en";
    public static String LOCALE_ES_ES = "esES";
    public static String LOCALE_FR_FR = "frFR";
    public static String LOCALE_DE_DE = "deDE";
    public static String LOCALE_JA_JP = "jaJP";
    public static String LOCALE_IT_IT = "itIT";
    public static String LOCALE_KO_KR = "koKR";
    public static String LOCALE_IN_ID = "inID";
    public static String LOCALE_TR_TR = "trTR";
    public static String LOCALE_RU_RU = "ruRU";
    public static String LOCALE_PT_BR = "ptBR";
    public static String LOCALE_AR_IL = "arIL";
    public static String DEFAULT_LOCALE_VALUE = "defaultvalue";
    /**
     * Static, so one resolved locale is shared across all activities until saveLocale sets it back
     * to null.
     */
    public static Locale cachedLocale;
    /**
     * Raw stored code: resolveLocale loads it lazily, and saveLocale overwrites it directly.
     */
    public static String cachedLanguage;
    private RateDialogFragment rateDialog;
    protected ProgressDialogFragment ratingFragment;
    private RatingDialog ratingDialog;
    private LoadingDialogBuilder processDialog;
    /**
     * Runs the animation steps off the main thread. Once cancelled it cannot take new tasks, so
     * startStarAnimation swaps in a fresh instance before each run.
     */
    private Timer timer = new Timer();
    /**
     * Stars one to four set this and star five clears it; the next button reads it to choose
     * between the feedback email and the store page.
     */
    private boolean rated;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private ImageView arrowImage;
    private ImageView handLeftImage;
    private ImageView handRightImage;
    /**
     * Number of message-100 steps in the current run: values 1 to 5 light stars one to five, and
     * any larger value ends the stepping. It is reset to 0 before each run.
     */
    private int animationStep;
    // 100: light the next star, 101: reset the stars, 102: stop the animation
    private Handler animationHandler = new Handler() {
        // A Handler built without a Looper binds to the looper of the creating thread, which is
        // the main thread for an activity field. Messages sent from Timer threads and the start
        // thread are therefore handled, and touch views, on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: {
                    animationStep++;
                    // After step 5 one more 100 message still arrives and raises the count to 6;
                    // returning here without scheduling ends the chain. Timeline of a run: steps 1
                    // to 5 at 0, 400, 800, 1200 and 1600 ms, and the extra step at 2000 ms.
                    if (animationStep > 5)
                        return;
                    switch (animationStep) {
                        case 1:
                            handLeftImage.setVisibility(View.VISIBLE);
                            star1.setImageResource(R.drawable.dbcsb_dsnjn_nbsdjb);
                            break;
                        case 2:
                            star2.setImageResource(R.drawable.cbdsb_cdbshb);
                            break;
                        case 3:
                            star3.setImageResource(R.drawable.cbdjhb_cbdshb);
                            break;
                        case 4:
                            star4.setImageResource(R.drawable.bcdshb_njds);
                            break;
                        case 5:
                            star5.setImageResource(R.drawable.cdsb_bcdsjbj);
                            handRightImage.setVisibility(View.VISIBLE);
                            // The reset fires 600 ms after the fifth star, about 2200 ms into the
                            // run, after the extra sixth step has already ended the chain.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    animationHandler.sendEmptyMessage(101);
                                }
                            }, 600);
                            break;
                    }
                    // Each step schedules the next one 400 ms later, so the chain keeps going by
                    // itself until the step count passes 5.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            animationHandler.sendEmptyMessage(100);
                        }
                    }, 400);
                }
                break;
                case 101: {
                    arrowImage.setVisibility(View.INVISIBLE);
                    star1.setImageResource(R.drawable.cdsbib_bcdshb);
                    star2.setImageResource(R.drawable.bcdsb_dshb_cd);
                    star3.setImageResource(R.drawable.cdbsb_dcsnjbj);
                    star4.setImageResource(R.drawable.bcdsb_dcshb);
                    star5.setImageResource(R.drawable.ncsidn_snbdkn);
                    // Teardown follows 1500 ms after the reset, about 3700 ms into the run.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            animationHandler.sendEmptyMessage(102);
                        }
                    }, 1500);
                }
                break;
                case 102: {
                    handRightImage.setVisibility(View.GONE);
                    // Drops any pending messages so no queued step runs after teardown. The Timer
                    // is cancelled last, which is why startStarAnimation must create a new one.
                    if (animationHandler != null) {
                        animationHandler.removeCallbacks(null);
                        animationHandler.removeCallbacksAndMessages(null);
                    }
                    timer.cancel();
                }
                break;
            }
        }
    };

    private FirebaseRemoteConfig remoteConfig;

    /**
     * Fetches remote config asynchronously and, on success, decides whether to show the rate
     * dialog for the given source. remoteConfig must already be set by initRateRemoteConfig. The
     * listener is bound to this activity, so it is dropped once the activity stops, and a failed
     * fetch shows nothing.
     */
    protected void showRateIfNeeded(final String source) {
        remoteConfig.fetch().addOnCompleteListener(BaseActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Makes the just-fetched values visible to getString. Without this, the reads
                    // below would return the previously active values or the XML defaults.
                    remoteConfig.activateFetched();
                    String rate_rate_org = remoteConfig.getString("rate_rate_org");
                    String postion = remoteConfig.getString("rate_postion_org");
                    String times = remoteConfig.getString("rate_again_times");

                    Log.e("=====firebase---" + source + "-----", rate_rate_org + "--" + postion + "---" + times + "-----");

                    // Prompting is on only when rate_rate_org is exactly "100". rate_postion_org
                    // then picks the one screen allowed to prompt: "1" for Home, "2" for Share.
                    // Any other source or value does nothing.
                    if (rate_rate_org.equals("100")) {

                        if (postion.equals("1")) {
                            if (source.equals("Home")) {
                                // The countdown is stored as a string. The default "0" means a
                                // first Home visit decrements it to -1 and prompts at once.
                                String home_num = PrefsHelper.getString(BaseActivity.this, "Dialog_Home_Num", "0");
                                if (home_num != null && !home_num.equals("")) {
                                    // The stored counter must parse as an int, which holds as long
                                    // as rate_again_times is numeric.
                                    int dialog_home_num = Integer.parseInt(home_num);
                                    int dialog_home_num2 = dialog_home_num - 1;
                                    PrefsHelper.putString(BaseActivity.this, "Dialog_Home_Num", String.valueOf(dialog_home_num2));
                                    // Worked example with times "3": the first visit goes from 0
                                    // to -1, prompts and resets the counter to 3. Later visits go
                                    // 3 to 2, 2 to 1 and 1 to 0, and the fifth visit reaches -1
                                    // and prompts again, so prompts land on visits 1, 5, 9 and so
                                    // on.
                                    if (dialog_home_num2 == -1) {
                                        // Opt-out flag: empty means the user never answered, and
                                        // "0" means they already rated or sent feedback, which
                                        // suppresses the dialog. The countdown resets either way.
                                        String allShow = PrefsHelper.getString(BaseActivity.this, "Dialog_ALL_OPEN", "");
                                        if (allShow != null && !allShow.equals("")) {
                                            if (!allShow.equals("0")) {
                                                showRateDialog("Home");
                                            }
                                        } else {
                                            showRateDialog("Home");
                                        }
                                        PrefsHelper.putString(BaseActivity.this, "Dialog_Home_Num", times);

                                    }
                                } else {
                                    // Runs when the stored counter is empty, as happens after an
                                    // empty rate_again_times was saved. This path prompts and
                                    // stores times again.
                                    String allShow = PrefsHelper.getString(BaseActivity.this, "Dialog_ALL_OPEN", "");
                                    if (allShow != null && !allShow.equals("")) {
                                        if (!allShow.equals("0")) {
                                            showRateDialog("Home");
                                        }
                                    } else {
                                        showRateDialog("Home");
                                    }

                                    PrefsHelper.putString(BaseActivity.this, "Dialog_Home_Num", times);

                                }
                            }
                        } else if (postion.equals("2")) {
                            if (source.equals("Share")) {
                                // Unlike Home, the Share counter defaults to "", so the first
                                // Share visit takes the else branch, prompts and seeds the
                                // countdown with times.
                                String home_num = PrefsHelper.getString(BaseActivity.this, "Dialog_Share_Num", "");
                                if (home_num != null && !home_num.equals("")) {
                                    int dialog_home_num = Integer.parseInt(home_num);
                                    int dialog_home_num2 = dialog_home_num - 1;
                                    PrefsHelper.putString(BaseActivity.this, "Dialog_Share_Num", String.valueOf(dialog_home_num2));
                                    // Same countdown as Home. With times "2", visits after the
                                    // first go 2 to 1, then 1 to 0, and the fourth visit reaches
                                    // -1, prompts and resets.
                                    if (dialog_home_num2 == -1) {
                                        // Share keeps its own opt-out flag, so rating or sending
                                        // feedback from the Home prompt does not silence the Share
                                        // prompt.
                                        String allShow = PrefsHelper.getString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "");
                                        if (allShow != null && !allShow.equals("")) {
                                            if (!allShow.equals("0")) {
                                                showRateDialog("Share");
                                            }
                                        } else {
                                            showRateDialog("Share");
                                        }
                                        PrefsHelper.putString(BaseActivity.this, "Dialog_Share_Num", times);

                                    }
                                } else {
                                    String allShow = PrefsHelper.getString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "");
                                    if (allShow != null && !allShow.equals("")) {
                                        if (!allShow.equals("0")) {
                                            showRateDialog("Share");
                                        }
                                    } else {
                                        showRateDialog("Share");
                                    }
                                    PrefsHelper.putString(BaseActivity.this, "Dialog_Share_Num", times);

                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Sets up the shared Remote Config instance with default settings and the XML defaults, which
     * supply values for keys the server does not send, then runs the rate check.
     */
    protected void initRateRemoteConfig(String source) {

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        showRateIfNeeded(source);
    }

    /**
     * Same setup as initRateRemoteConfig, but it is followed by the sticker store lookup instead
     * of the rate check.
     */
    protected void initStickerRemoteConfig(String source) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetchStickerStore(source);
    }

    /**
     * Posts the sticker store result on the EventBus channel "StickerStoreServer", so listeners
     * get it without a reference to this activity. Nothing is posted when the fetch fails, so
     * listeners may never hear back.
     */
    protected void fetchStickerStore(String source) {
        remoteConfig.fetch().addOnCompleteListener(BaseActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    String autoShow = remoteConfig.getString("ssticker_stor");

                    String shop_id = remoteConfig.getString("shop_id");
                    // Only a non-empty shop_id overwrites the stored one, so an empty server value
                    // keeps the last saved id.
                    if (shop_id != null && !shop_id.equals("")) {
                        PrefsHelper.putString(BaseActivity.this, "shop_id", shop_id);
                    }
                    FireBaseEvent event = new FireBaseEvent();
                    event.setValue(autoShow);
                    // The event counts as available when ssticker_stor is non-empty; the raw value
                    // and the caller's source travel with the event either way.
                    if (autoShow != null && !autoShow.equals("")) {
                        event.setAvailable(true);
                    } else {
                        event.setAvailable(false);
                    }

                    event.setSource(source);
                    EventBus.getNamed("StickerStoreServer").post(event);
                }
            }
        });
    }


    /**
     * Window features must be requested before any content view is set, so subclasses may call
     * setContentView only after this super call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binding after super.setContentView ensures the layout's views exist when ButterKnife looks
     * them up. Subclasses that use this overload get their annotated fields filled automatically.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Shows at most one loading dialog; a second call while one is open does nothing until
     * hideLoading clears it.
     */
    protected void showLoading() {
        showAllDialogs();
    }

    protected void hideLoading() {
        dismissDialogs();
    }

    /**
     * Names the screen for the rate prompt: "Home" or "Share".
     */
    protected void setPageName(String name) {
        // Each call starts a fresh remote config fetch, so each Home or Share visit advances that
        // screen's countdown once the fetch succeeds.
        initRateRemoteConfig(name);
    }

    /**
     * Empty hooks that subclasses may override.
     */
    protected void onBeforeLaunch() {
    }

    protected void onAfterLaunch() {
    }

    /**
     * Exceptions raised while building or showing the dialog are swallowed, so a failure leaves no
     * loading popup and reports no error.
     */
    protected void showAllDialogs() {
        try {
            showAllDialogTypes();
        } catch (Exception e) {
        }
    }

    /**
     * Loops over every LoadingBuilder value, but showProcessDialog returns early once
     * processDialog is set, so only the first value's style is shown. With no values, nothing
     * appears.
     */
    protected void showAllDialogTypes() {
        for (LoadingBuilder type : LoadingBuilder.values()) {
            showProcessDialog(type);
        }
    }

    /**
     * The null check keeps a single dialog instance, since only dismissDialogs clears
     * processDialog.
     */
    protected void showProcessDialog(LoadingBuilder processBuilder) {
        if (processDialog != null) {
            return;
        }
        processDialog = new LoadingDialogBuilder(this);

        String message = getResources().getString(R.string.dlg_processing);

        // Styling: an accent color, black text at size 16.0, and a semi-transparent white
        // background given as an ARGB hex string.
        processDialog
                .setStyle(processBuilder)
                .setColor(Color.parseColor("#28ccb0"))
                .setMessage(message)
                .setTextSize(16.0F)
                .setTextColor(Color.BLACK)
                .setBackgroundColor(Color.parseColor("#90ffffff"))
                .showDialog();


    }

    /**
     * prepareRateDialog replaces rateDialog first, so each call shows a new fragment. Failures are
     * logged and no dialog is shown.
     */
    protected void showRateDialog(String source) {
        try {
            prepareRateDialog(source);
            rateDialog.show(getSupportFragmentManager(), RateDialogFragment2.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source picks which opt-out flag the rate and feedback buttons set. The close button only
     * dismisses, so the countdown can prompt again later.
     */
    protected void prepareRateDialog(String source) {
        try {
            rateDialog = new RateDialogFragment();
            rateDialog.setCancelable(false);
            rateDialog.setOnRateDialogFragmentClickListener(new RateDialogFragment.RateDialogListener() {
                @Override
                public void onSuggestClick() {
                    if (source.equals("Home")) {
                        PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                    } else {
                        PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                    }

                    ShareHelper.sendEmail(BaseActivity.this, new String[]{"feedback@mail.example"}, BaseActivity.this.getResources().getString(R.string.app_name) + "  feedback", "open with", null);
                    rateDialog.dismiss();
                }

                @Override
                public void onRateClick() {
                    if (source.equals("Home")) {
                        PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                    } else {
                        PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                    }

                    // Opens this app's own store listing through ShareHelper, using getPackageName
                    // as the id.
                    ShareHelper.openMarket(BaseActivity.this, getPackageName(), "");
                    rateDialog.dismiss();
                }

                @Override
                public void onCloseClick() {
                    rateDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the animated five-star dialog for the given source and starts the star animation. It
     * returns at once while an earlier dialog is still tracked, because only the close button
     * resets ratingDialog to null.
     */
    protected void showRatingDialog(final String source) {
        if (ratingDialog != null) {
            return;
        }
        ratingDialog = new RatingDialog(this, R.style.PingFDialog);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.activity_pingfen_dialog);
        ratingDialog.setCancelable(false);

        // Star and hand views are kept in fields because animationHandler updates them after this
        // method returns.
        star1 = ratingDialog.findViewById(R.id.iv_star_one);
        star2 = ratingDialog.findViewById(R.id.iv_star_two);
        star3 = ratingDialog.findViewById(R.id.iv_star_three);
        star4 = ratingDialog.findViewById(R.id.iv_star_four);
        star5 = ratingDialog.findViewById(R.id.iv_star_five);
        final ImageView nextPf = ratingDialog.findViewById(R.id.iv_next_pf);
        arrowImage = ratingDialog.findViewById(R.id.iv_jiantou);
        handLeftImage = ratingDialog.findViewById(R.id.iv_star_hand);
        handRightImage = ratingDialog.findViewById(R.id.iv_star_hand_right);
        View close = ratingDialog.findViewById(R.id.iv_pf_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the field lets the next showRatingDialog call build a fresh dialog.
                ratingDialog.cancel();
                ratingDialog = null;
            }
        });
        nextPf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stars one to four lead to the feedback email, and star five leads to the store
                // page. Both paths set the source's opt-out flag, and the dialog stays open
                // afterwards.
                if (rated) {
                    if (source.equals("Home")) {
                        PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                    } else {
                        PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                    }
                    ShareHelper.sendEmail(BaseActivity.this, new String[]{"feedback@mail.example"}, BaseActivity.this.getResources().getString(R.string.app_name) + "  feedback", "open with", null);
                } else {
                    try {
                        if (source.equals("Home")) {
                            PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                        } else {
                            PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                        }
                        // Tries the store app first through an explicit package, then a browser
                        // URL, and finally shows a toast when neither intent resolves. Checking
                        // resolveActivity avoids launching an intent that no app can handle.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        intent.setPackage("com.android.vending");
                        if (intent.resolveActivity(getPackageManager()) != null)
                            startActivity(intent);
                        else {
                            Intent intent2 = new Intent(Intent.ACTION_VIEW);
                            intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            if (intent2.resolveActivity(getPackageManager()) != null)
                                startActivity(intent2);
                            else
                                Toast.makeText(BaseActivity.this, "Please install Google store or browser first!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException anfe) {
                    }
                }
            }
        });

        // Each star click shows the lit images (the ones the animation uses) up to and including
        // itself and the reset images for the rest. It also reveals the next button and records
        // the opt-out at once, so the choice counts even if next is never pressed.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rated = true;
                star1.setImageResource(R.drawable.dbcsb_dsnjn_nbsdjb);
                star2.setImageResource(R.drawable.bcdsb_dshb_cd);
                star3.setImageResource(R.drawable.cdbsb_dcsnjbj);
                star4.setImageResource(R.drawable.bcdsb_dcshb);
                star5.setImageResource(R.drawable.ncsidn_snbdkn);
                nextPf.setImageResource(R.drawable.bcdsb_dsnjn);
                nextPf.setVisibility(View.VISIBLE);
                if (source.equals("Home")) {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                } else {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                }
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rated = true;
                star1.setImageResource(R.drawable.dbcsb_dsnjn_nbsdjb);
                star2.setImageResource(R.drawable.cbdsb_cdbshb);
                star3.setImageResource(R.drawable.cdbsb_dcsnjbj);
                star4.setImageResource(R.drawable.bcdsb_dcshb);
                star5.setImageResource(R.drawable.ncsidn_snbdkn);
                nextPf.setImageResource(R.drawable.bcdsb_dsnjn);
                nextPf.setVisibility(View.VISIBLE);
                if (source.equals("Home")) {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                } else {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                }
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rated = true;
                star1.setImageResource(R.drawable.dbcsb_dsnjn_nbsdjb);
                star2.setImageResource(R.drawable.cbdsb_cdbshb);
                star3.setImageResource(R.drawable.cbdjhb_cbdshb);
                star4.setImageResource(R.drawable.bcdsb_dcshb);
                star5.setImageResource(R.drawable.ncsidn_snbdkn);
                nextPf.setImageResource(R.drawable.bcdsb_dsnjn);
                nextPf.setVisibility(View.VISIBLE);
                if (source.equals("Home")) {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                } else {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                }
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rated = true;
                star1.setImageResource(R.drawable.dbcsb_dsnjn_nbsdjb);
                star2.setImageResource(R.drawable.cbdsb_cdbshb);
                star3.setImageResource(R.drawable.cbdjhb_cbdshb);
                star4.setImageResource(R.drawable.bcdshb_njds);
                star5.setImageResource(R.drawable.ncsidn_snbdkn);
                nextPf.setImageResource(R.drawable.bcdsb_dsnjn);
                nextPf.setVisibility(View.VISIBLE);
                if (source.equals("Home")) {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                } else {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                }
            }
        });

        // Only star five clears rated and shows a different next-button image, which sends the
        // next button to the store page.
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rated = false;
                star1.setImageResource(R.drawable.dbcsb_dsnjn_nbsdjb);
                star2.setImageResource(R.drawable.cbdsb_cdbshb);
                star3.setImageResource(R.drawable.cbdjhb_cbdshb);
                star4.setImageResource(R.drawable.bcdshb_njds);
                star5.setImageResource(R.drawable.cdsb_bcdsjbj);
                nextPf.setImageResource(R.drawable.bcsh_cdsjb_cdsnj);
                nextPf.setVisibility(View.VISIBLE);
                if (source.equals("Home")) {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_OPEN", "0");
                } else {
                    PrefsHelper.putString(BaseActivity.this, "Dialog_ALL_Share_OPEN", "0");
                }
            }
        });
        ratingDialog.show();
        startStarAnimation();
    }

    /**
     * Slides the left hand horizontally from its place toward the right screen edge over 2500 ms,
     * accelerating, played once and held at its end. Example: on a 1080 px wide screen with the
     * hand at x 200, it moves by 880 px.
     */
    private void startStarAnimation() {
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        float x = mScreenWidth - handLeftImage.getX();
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, x,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(2500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The first step message is sent from a new thread as soon as the slide starts;
                // the handler brings the work back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (animationHandler != null) {
                            animationHandler.sendEmptyMessage(100);
                        }
                    }
                }).start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Resetting the step count and replacing the cancelled Timer must happen before the
        // animation starts, because onAnimationStart begins scheduling on timer.
        animationStep = 0;
        timer.cancel();
        timer = new Timer();
        handLeftImage.startAnimation(translateAnimation);
    }

    /**
     * Tears down the loading dialog and any rating fragment, nulling each field so later show
     * calls can create new ones. Exceptions are swallowed, so a failure partway through leaves the
     * remaining field set.
     */
    protected void dismissDialogs() {
        try {
            if (processDialog != null) {
                processDialog.dismissDialog();
                processDialog = null;
            }
            if (ratingFragment != null) {
                ratingFragment.dismiss();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(ratingFragment);
                transaction.addToBackStack((String) null);
                transaction.commit();
                ratingFragment = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reapplies the locale on every start, so a language saved by saveLocale takes effect the next
     * time any screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyLocale(this);
    }

    /**
     * Resolves the locale once and caches it, then writes it into the resources configuration.
     * Strings loaded afterwards use that locale, while views already inflated keep their text.
     */
    private static void applyLocale(Context context) {
        if (cachedLocale == null) {
            cachedLocale = resolveLocale(context);
        }
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = cachedLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Maps the stored code to a Locale by exact, case-sensitive match. For example, "ptBR" gives
     * pt_BR and "inID" gives in_ID.
     */
    public static Locale resolveLocale(Context context) {
        if (cachedLanguage == null) {
            cachedLanguage = loadSavedLocale(context);
        }

        if (cachedLanguage.equals(LOCALE_EN)) {
            return Locale.ENGLISH;
        }

        if (cachedLanguage.equals(LOCALE_ZH_CN)) {
            return Locale.CHINA;
        }

        if (cachedLanguage.equals(LOCALE_ZH_TW)) {
            return Locale.TRADITIONAL_CHINESE;
        }

        if (cachedLanguage.equals(LOCALE_ES_ES)) {
            return new Locale("es", "ES");
        }

        if (cachedLanguage.equals(LOCALE_PT_BR)) {
            return new Locale("pt", "BR");
        }

        if (cachedLanguage.equals(LOCALE_FR_FR)) {
            return new Locale("fr", "FR");
        }

        if (cachedLanguage.equals(LOCALE_DE_DE)) {
            return new Locale("de", "DE");
        }

        if (cachedLanguage.equals(LOCALE_JA_JP)) {
            return new Locale("ja", "JP");
        }

        if (cachedLanguage.equals(LOCALE_IT_IT)) {
            return new Locale("it", "IT");
        }

        if (cachedLanguage.equals(LOCALE_AR_IL)) {
            return new Locale("ar", "IL");
        }

        if (cachedLanguage.equals(LOCALE_KO_KR)) {
            return new Locale("ko", "KR");
        }

        if (cachedLanguage.equals(LOCALE_IN_ID)) {
            return new Locale("in", "ID");
        }
        if (cachedLanguage.equals(LOCALE_TR_TR)) {
            return new Locale("tr", "TR");
        }
        if (cachedLanguage.equals(LOCALE_RU_RU)) {
            return new Locale("ru", "RU");
        }

        // default locale, use device locale
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Returns DEFAULT_LOCALE_VALUE when nothing has been saved, which resolveLocale treats as a
     * request for the system locale.
     */
    public static String loadSavedLocale(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LOCALE_PREF_KEY,
                Activity.MODE_PRIVATE);
        String value = pref.getString(LOCALE_PREF_KEY, DEFAULT_LOCALE_VALUE);

        return value;
    }

    /**
     * Updates the in-memory code and clears cachedLocale so the next applyLocale resolves again.
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean saveLocale(Context context, String code) {
        cachedLanguage = code; // update for later usage
        cachedLocale = null;
        SharedPreferences pref = context.getSharedPreferences(LOCALE_PREF_KEY,
                Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LOCALE_PREF_KEY, code);

        return editor.commit();
    }

    /**
     * function will show a “processing … “ popup which will keep showing until told to be hidden.
     */
    protected void showProcessingFragment() {
        try {
            // Any existing popup is removed first, so repeated calls leave one popup instead of
            // stacking them.
            if (processingFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(processingFragment);
                transaction.addToBackStack((String) null);
                transaction.commit();
                processingFragment = null;
            }
            // Always true after the removal above, so each call builds a new fragment carrying the
            // processing text.
            if (processingFragment == null) {
                processingFragment = new MessageDialogFragment();
                Bundle args = new Bundle();
                String str = getResources().getString(R.string.dlg_processing);
                args.putString("text", str);
                processingFragment.setArguments(args);
            }
            // Any failure here is swallowed silently.
            processingFragment.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {

        }
    }

    /**
     * function will hide the processing popup if it is being shown. Otherwise, it will show no effect.
     */
    protected void hideProcessingFragment() {
        try {
            // Dismisses and then removes the fragment, nulling the field so a second hide call
            // does nothing.
            if (processingFragment != null) {
                processingFragment.dismiss();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(processingFragment);
                transaction.addToBackStack((String) null);
                transaction.commit();
                processingFragment = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Back finishes the activity directly. super is not called and every key returns false, so
     * other keys get no default handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies a combined set of system UI visibility flags to the decor view, only on API 19 and
     * above; earlier versions are left unchanged.
     */
    protected void hideSystemUi() {
        View localView = getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= 19) {
            localView.setSystemUiVisibility(6 | 4096 | 1024 | 512 | 256);
        }
    }

    /**
     * Records the key/value pair in PrefStore with the marker 1, which isValueUnset checks for.
     */
    protected void saveValue(String key, String value) {
        int code = 1;
        PrefStore.saveInt(this, key, value, code);
    }

    /**
     * True whenever the stored int for this pair is anything other than 1.
     */
    protected boolean isValueUnset(String key, String value) {
        return (PrefStore.getInt(this, key, value) != 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reusable click listener that finishes the enclosing activity; as an inner class it holds a
     * reference to that activity.
     */
    public class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BaseActivity.this.finish();
        }
    }
}
