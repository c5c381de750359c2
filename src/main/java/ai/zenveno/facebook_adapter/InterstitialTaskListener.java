/*
 * Routes Facebook interstitial callbacks to the owning task. Dismissal becomes close, errors pass
 * along their message, and the load, click and impression callbacks call the matching task
 * methods.
 */
package ai.zenveno.facebook_adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialTaskListener implements InterstitialAdListener {
    final FacebookInterstitialTask task;

    InterstitialTaskListener(FacebookInterstitialTask task) {
        this.task = task;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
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
