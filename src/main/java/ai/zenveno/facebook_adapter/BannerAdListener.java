/*
 * Forwards Facebook banner ad events to the owning banner task. Errors pass along their message,
 * and the load, click and impression callbacks call the matching task methods.
 */
package ai.zenveno.facebook_adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class BannerAdListener implements AdListener {
    final FacebookBannerTask task;

    BannerAdListener(FacebookBannerTask task) {
        this.task = task;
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
