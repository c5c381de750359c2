/*
 * Runs a MoPub rewarded video as a mediation task through MoPub's static rewarded video API, keyed
 * by the ad unit id. The listener is set globally rather than per unit, so every task installs the
 * same static RewardedVideoDispatcher. Each task then registers its own RewardedVideoListener2
 * under its ad unit id, and a later task with the same id replaces the earlier listener.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import com.mopub.mobileads.MoPubRewardedVideos;

public class MopubRewardAdTask extends BaseAdTask {

    // Shared across tasks; dispatches MoPub callbacks by ad unit id
    private static final RewardedVideoDispatcher dispatcher = new RewardedVideoDispatcher();

    public MopubRewardAdTask(ZenvenoAdData data) {
        super(data);
        MoPubRewardedVideos.setRewardedVideoListener(dispatcher);
        dispatcher.addListener(mTaskData.getId(), new RewardedVideoListener2(this));
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getName() {
        return "MopubRewardAdTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        return MoPubRewardedVideos.hasRewardedVideo(mTaskData.getId()) && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        MoPubRewardedVideos.loadRewardedVideo(mTaskData.getId());
    }

    @Override
    public Object show() {
        super.show();
        try {
            MoPubRewardedVideos.showRewardedVideo(mTaskData.getId());
        } catch (Throwable e) {
            ALogUtils.w(e);
            // Any Throwable raised while showing is logged and reported as null, the same failure
            // result the interstitial task uses.
            return null;
        }
        return true;
    }
}
