/*
 * Rewarded video task around a Facebook RewardedVideoAd. RewardedVideoTaskListener reports load,
 * click, impression, completion as a reward, and close back to this task. show displays the video
 * directly.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardedTask extends BaseAdTask {

    private RewardedVideoAdListener adListener;
    private RewardedVideoAd rewardedVideoAd;

    public FacebookRewardedTask(ZenvenoAdData mTaskData) {
        super(mTaskData);
        adListener = new RewardedVideoTaskListener(this);
        rewardedVideoAd = new RewardedVideoAd(ContextUtils.application, mTaskData.getId());
        rewardedVideoAd.setAdListener(adListener);
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // Requires the SDK's loaded flag as well as an unexpired LOADED state.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.loadAd();
        } else {
            // A missing ad object is turned into a load error for the task.
            onError("ad object is null.");
        }
    }

    @Override
    public Object show() {
        super.show();
        if (rewardedVideoAd != null) {
            // The video is shown directly, unlike the interstitial task, which goes through
            // ModuleConnector. A return of true means the call was made; null means there was no
            // ad object.
            rewardedVideoAd.show();
            return true;
        } else {
            ALogUtils.ad_w("facebook ad show fail. ad object is null.");
            return null;
        }
    }

    @Override
    public String getName() {
        return "FacebookRewardAdTask";
    }
}
