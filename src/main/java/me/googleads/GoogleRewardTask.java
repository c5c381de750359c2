/*
 * Runs a Google rewarded video as a mediation task. The constructor prepares an AdRequest for
 * admob or a PublisherAdRequest for googleadx and gets the rewarded video instance from MobileAds.
 * load and show both attach this task's listener before acting. The listener maps reward, close,
 * load, failure, open as impression, and leaving the app as click onto the base task.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GoogleRewardTask extends GoogleBaseAdTask {
    private RewardedVideoAd rewardedVideoAd;
    private AdRequest adRequest;
    private PublisherAdRequest publisherAdRequest;

    private RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem reward) {
            GoogleRewardTask.this.onReward();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            GoogleRewardTask.this.onClose();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int reason) {
            GoogleRewardTask.this.onError(GoogleErrorMapper.toErrorMessage(reason));
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the application is what gets counted as a click.
            GoogleRewardTask.this.onClick();
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            GoogleRewardTask.this.onLoaded();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            GoogleRewardTask.this.onImpression();
        }

        @Override
        public void onRewardedVideoCompleted() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }
    };

    public GoogleRewardTask(ZenvenoAdData adData) {
        super(adData);

        if (isAdmob()) {
            adRequest = new AdRequest.Builder().build();
        } else if (isGoogleAdx()) {
            publisherAdRequest = new PublisherAdRequest.Builder().build();
        }
        // The listener is not attached here; load and show set it each time before they use the
        // instance.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ContextUtils.application);
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getName() {
        if (isAdmob()) {
            return "AdmobRewardAdTask";
        }
        if (isGoogleAdx()) {
            return "AdxRewardAdTask";
        }
        return "GoogleRewardAdTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // Needs the SDK instance to report loaded as well as the base state to be LOADED and
        // unexpired.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded() && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        rewardedVideoAd.setRewardedVideoAdListener(rewardListener);

        if (isAdmob()) {
            rewardedVideoAd.loadAd(mTaskData.getId(), adRequest);
        } else if (isGoogleAdx()) {
            rewardedVideoAd.loadAd(mTaskData.getId(), publisherAdRequest);
        } else {
            // isAdmob and isGoogleAdx are both false when task data is null, so this branch also
            // covers missing data; hence the null check before reading the source.
            if (mTaskData == null) {
                onError("Can not found ad data.");
            } else {
                onError(mTaskData.getSource() + " is not a google ad.");
            }
        }
    }

    @Override
    public Object show() {
        super.show();
        // Returns true when show() does not throw; any Throwable is logged and null is returned.
        try {
            rewardedVideoAd.setRewardedVideoAdListener(rewardListener);
            rewardedVideoAd.show();
            return true;
        } catch (Throwable e) {
            ALogUtils.w(e);
        }
        return null;
    }
}
