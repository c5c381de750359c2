/*
 * Maps rewarded video events for one ad unit onto the owning MopubRewardAdTask. Load success and
 * failure go to onLoaded and onError, start counts as the impression, and completion counts as the
 * reward. Clicks and closes pass straight through. It is reached through RewardedVideoDispatcher
 * rather than being set on MoPub directly.
 */
package ai.zenveno.mopub_adapter;

import androidx.annotation.NonNull;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

class RewardedVideoListener2 implements MoPubRewardedVideoListener {

    final MopubRewardAdTask task;
    RewardedVideoListener2(MopubRewardAdTask task) {
        this.task = task;
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        task.onLoaded();
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        task.onError(errorCode.toString());
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        task.onImpression();
    }

    /**
     * Playback errors are not passed to the task, so a failed playback produces no error event
     * from this listener.
     */
    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        task.onClick();
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        task.onClose();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set adUnitIds, @NonNull MoPubReward reward) {
        task.onReward();
    }
}
