/*
 * Process-wide singleton that starts the ironSource SDK and forwards its rewarded-video and
 * interstitial events to whichever task last registered as a listener. init() waits two seconds on
 * a Handler, then fetches the advertiser id on a worker thread. Once that returns, the user id,
 * debug flag and both SDK listeners are set before IronSource.init is called. Tasks swap
 * themselves in through setRewardListener and setInterstitialListener just before showing, so each
 * event goes only to the latest task. A static isShowing flag follows the full-screen ad state as
 * the callbacks arrive.
 */
package ai.zenveno.ironsource_adapter;

import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronsourceHelper {

    private static final IronsourceHelper INSTANCE = new IronsourceHelper();

    /**
     * The task currently receiving rewarded events; each set call replaces it, and it stays null
     * until a task registers, in which case events are dropped.
     */
    private RewardedVideoListener mRewardListener;
    private InterstitialListener mInterstitialListener;
    /**
     * Written only in the SDK callbacks below: set true on rewarded opened, started, ended and
     * rewarded and on interstitial show success, and false on either close and on rewarded show
     * failure.
     */
    private static boolean isShowing = false;

    public static IronsourceHelper getInstance() {
        return INSTANCE;
    }

    public void setRewardListener(RewardedVideoListener listener) {
        mRewardListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mInterstitialListener = listener;
    }

    public void init() {
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one; the start-up is delayed by 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startIronSourceInitTask();
            }
        }, 2 * 1000);
    }

    private void startIronSourceInitTask() {

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs on the AsyncTask worker thread, keeping the advertiser id lookup off the UI
                // thread.
                return IronSource.getAdvertiserId(ModuleConnector.getInstance().getContext());
            }

            @Override
            protected void onPostExecute(String adId) {

                // A null or empty advertiser id falls back to a fixed literal, so setUserId always
                // gets a non-empty value.
                if (TextUtils.isEmpty(adId)) {
                    adId = "userId";
                }

                // SDK debug output follows whether the framework targets the test server.
                IronSource.setDebug(ServerConstant.isTestServer());
                IronSource.setUserId(adId);

                // Registered once per start-up; most callbacks update isShowing and then forward
                // to the current mRewardListener if one is set.
                IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                    @Override
                    public void onRewardedVideoAdOpened() {
                        isShowing = true;
                        if (mRewardListener != null) mRewardListener.onRewardedVideoAdOpened();
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        isShowing = false;
                        if (mRewardListener != null) mRewardListener.onRewardedVideoAdClosed();
                    }

                    @Override
                    public void onRewardedVideoAvailabilityChanged(boolean isReady) {
                        // Availability changes are only logged, never forwarded, so the tasks
                        // query isRewardedVideoAvailable themselves.
                        ALogUtils.d("Ironsource ad ready? " + isReady);
                    }

                    @Override
                    public void onRewardedVideoAdStarted() {
                        isShowing = true;
                        if (mRewardListener != null) mRewardListener.onRewardedVideoAdStarted();
                    }

                    @Override
                    public void onRewardedVideoAdEnded() {
                        isShowing = true;
                        if (mRewardListener != null) mRewardListener.onRewardedVideoAdEnded();
                    }

                    @Override
                    public void onRewardedVideoAdRewarded(Placement placement) {
                        isShowing = true;
                        if (mRewardListener != null)
                            mRewardListener.onRewardedVideoAdRewarded(placement);
                    }

                    @Override
                    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                        isShowing = false;
                        if (mRewardListener != null)
                            mRewardListener.onRewardedVideoAdShowFailed(ironSourceError);
                    }

                    @Override
                    public void onRewardedVideoAdClicked(Placement placement) {
                        if (mRewardListener != null)
                            mRewardListener.onRewardedVideoAdClicked(placement);
                    }
                });
                // Only show succeeded, show failed, clicked and closed reach the task. Ready,
                // load failed and opened stop here.
                IronSource.setInterstitialListener(new InterstitialListener() {
                    /**
                     * Invoked when Interstitial Ad is ready to be shown after load function was called.
                     */
                    @Override
                    public void onInterstitialAdReady() {

                    }

                    /**
                     * invoked when there is no Interstitial Ad available after calling load function.
                     * @param ironSourceError - Will contain some failure information
                     */
                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                    }

                    /**
                     * Invoked when the Interstitial Ad Unit is opened
                     */
                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                        isShowing = true;
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onInterstitialAdShowSucceeded();
                        }
                    }

                    /**
                     * Invoked when the ad fails to show.
                     * @param ironSourceError - An object which represents the reason of showInterstitial failure.
                     */
                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onInterstitialAdShowFailed(ironSourceError);
                        }
                    }

                    /**
                     * Invoked when end user clicked on the Interstitial ad
                     */
                    @Override
                    public void onInterstitialAdClicked() {
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onInterstitialAdClicked();
                        }
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        isShowing = false;
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onInterstitialAdClosed();
                        }
                    }
                });

                ALogUtils.i("Ironsource initializing.");
                // Init comes last, after the user id and both listeners are in place, so SDK
                // events from here on find them registered.
                IronSource.init(ModuleConnector.getInstance().getActivity(), ModuleConnector.getInstance().getIronsourceKey());
            }
        };

        // execute() returns at once, and onPostExecute later runs on the main thread.
        task.execute();

        // This runs right after scheduling the task, so onResume reaches the SDK before
        // IronSource.init in onPostExecute.
        IronSource.onResume(ModuleConnector.getInstance().getActivity());
    }
}
