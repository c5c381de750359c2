/*
 * Forwards each MoPub interstitial callback to the matching lifecycle method of the owning
 * MopubInterstitialTask, so load results, shows, clicks and dismissals reach the task's state and
 * listener. A failure passes on the MoPub error code's string form.
 */
package ai.zenveno.mopub_adapter;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class InterstitialListener2 implements MoPubInterstitial.InterstitialAdListener {

    final MopubInterstitialTask task;
    InterstitialListener2(MopubInterstitialTask task) {
        this.task = task;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        task.onLoaded();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        task.onError(errorCode.toString());
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // A shown interstitial is what counts as the impression.
        task.onImpression();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        task.onClick();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        task.onClose();
    }
}
