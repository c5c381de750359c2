/*
 * Runs a Google interstitial as a mediation task. The constructor builds an InterstitialAd for
 * admob or a PublisherInterstitialAd for googleadx, with one listener. load requests whichever
 * object exists, and show passes that object, wrapped, to AdShowController. Listener callbacks
 * feed the base task, and the impression is counted when the ad opens.
 */
package me.googleads;

import ai.zenveno.adsdk.benefits.BenefitsManager;
import ai.zenveno.adsdk.benefits.library.AdMobInterstitialWrapper;
import ai.zenveno.adsdk.benefits.library.AdShowController;
import ai.zenveno.adsdk.benefits.library.PublisherInterstitialWrapper;
import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class GoogleInterstitialTask extends GoogleBaseAdTask {
    private InterstitialAd interstitialAd;
    private PublisherInterstitialAd publisherInterstitialAd;

    /**
     * Unlike the banner listener, this one reports the impression from onAdOpened rather than
     * onAdImpression.
     */
    private AdListener listener = new AdListener() {
        @Override
        public void onAdClosed() {
            GoogleInterstitialTask.this.onClose();
        }

        @Override
        public void onAdFailedToLoad(int reason) {
            GoogleInterstitialTask.this.onError(GoogleErrorMapper.toErrorMessage(reason));
        }

        @Override
        public void onAdOpened() {
            GoogleInterstitialTask.this.onImpression();
        }

        @Override
        public void onAdLoaded() {
            GoogleInterstitialTask.this.onLoaded();
        }

        @Override
        public void onAdClicked() {
            GoogleInterstitialTask.this.onClick();
        }

        @Override
        public void onAdImpression() {
            // Only logs, so the impression already reported on open is not counted twice.
            ALogUtils.d("google ad( " + mTaskData.getSource() + " ) impression.");
        }
    };

    public GoogleInterstitialTask(ZenvenoAdData adData) {
        super(adData);

        if (isAdmob()) {
            interstitialAd = new InterstitialAd(ContextUtils.application);
            interstitialAd.setAdUnitId(mTaskData.getId());
            interstitialAd.setAdListener(listener);
        } else if (isGoogleAdx()) {
            publisherInterstitialAd = new PublisherInterstitialAd(ContextUtils.application);
            publisherInterstitialAd.setAdUnitId(mTaskData.getId());
            publisherInterstitialAd.setAdListener(listener);
        }
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getName() {
        if (isAdmob()) {
            return "AdmobInsAdTask";
        }
        if (isGoogleAdx()) {
            return "AdxInsAdTask";
        }
        return "GoogleInsAdTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // Both the base state and the SDK object must agree: if the SDK reports not loaded, this
        // returns false even while the state is LOADED.
        if (mState != LoadState.LOADED || isExpired()) {
            return false;
        }

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            return true;
        }

        if (publisherInterstitialAd != null && publisherInterstitialAd.isLoaded()) {
            return true;
        }

        return false;
    }

    @Override
    public void load() {
        super.load();

        // Branches on which object exists rather than on the source; the outcome is the same,
        // since the constructor creates at most one.
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } else if (publisherInterstitialAd != null) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            publisherInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public Object show() {
        // The base show step runs before the object checks, including the path that ends in
        // impression_fail.
        super.show();
        if (interstitialAd != null) {
            // The scene's isSpecialScene flag is passed along. The method returns true once the ad
            // is handed to the controller, not when it actually appears.
            AdShowController.show(new AdMobInterstitialWrapper(interstitialAd), BenefitsManager.isSpecialScene(mTaskData.getSceneId()));
            return true;
        }

        if (publisherInterstitialAd != null) {
            AdShowController.show(new PublisherInterstitialWrapper(publisherInterstitialAd), BenefitsManager.isSpecialScene(mTaskData.getSceneId()));
            return true;
        }

        // 没有找到对应的showObject
        SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "impression_fail", mTaskData.getSceneId(), mScene.getPln_id(), mTaskData.getSource(), mTaskData.getId(),
                mTaskData.getCntId(), mScene.getAudg_id(), "Google_Ins_show"));
        // Reached only when neither object was created, meaning the source was neither admob nor
        // googleadx; an impression_fail statistic with code "Google_Ins_show" is uploaded first.
        return null;
    }
}
