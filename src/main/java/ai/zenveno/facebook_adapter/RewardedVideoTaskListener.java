/*
 * Forwards Facebook rewarded video callbacks to the owning task. Completion triggers the reward
 * and closing triggers close. Errors pass along their message, and the load, click and impression
 * callbacks call the matching task methods.
 */
package ai.zenveno.facebook_adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

class RewardedVideoTaskListener implements RewardedVideoAdListener {

    final FacebookRewardedTask task;

    RewardedVideoTaskListener(FacebookRewardedTask task) {
        this.task = task;
    }

    @Override
    public void onRewardedVideoCompleted() {
        // The reward is tied to video completion, separately from the close callback.
        task.onReward();
    }

    @Override
    public void onRewardedVideoClosed() {
        task.onClose();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        task.onError(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        task.onLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {
        task.onClick();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        task.onImpression();
    }
}
