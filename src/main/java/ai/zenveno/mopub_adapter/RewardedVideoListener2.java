package ai.zenveno.mopub_adapter;

import androidx.annotation.af;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

/**
 * Maps rewarded callbacks onto task events. Start is the impression, completion the reward and
 * close the close. Playback errors produce no event.
 */
class RewardedVideoListener2 implements MoPubRewardedVideoListener {

    final MopubRewardAdTask task;
    RewardedVideoListener2(MopubRewardAdTask task) {
        this.task = task;
    }

    @Override
    public void onRewardedVideoLoadSuccess(@af String adUnitId) {
        task.onLoaded();
    }

    @Override
    public void onRewardedVideoLoadFailure(@af String adUnitId, @af MoPubErrorCode errorCode) {
        task.onError(errorCode.toString());
    }

    @Override
    public void onRewardedVideoStarted(@af String adUnitId) {
        task.onImpression();
    }

    @Override
    public void onRewardedVideoPlaybackError(@af String adUnitId, @af MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClicked(@af String adUnitId) {
        task.onClick();
    }

    @Override
    public void onRewardedVideoClosed(@af String adUnitId) {
        task.onClose();
    }

    @Override
    public void onRewardedVideoCompleted(@af Set adUnitIds, @af MoPubReward reward) {
        task.onReward();
    }
}
