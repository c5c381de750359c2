/*
 * Forwards Facebook native ad errors, loads and clicks to the owning task. The media download and
 * impression callbacks are empty, so impressions are not reported to the task.
 */
package ai.zenveno.facebook_adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeTaskListener implements NativeAdListener {

    final FacebookNativeTask task;

    NativeTaskListener(FacebookNativeTask task) {
        this.task = task;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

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

    }
}
