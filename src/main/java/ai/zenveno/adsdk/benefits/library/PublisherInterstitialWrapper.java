package ai.zenveno.adsdk.benefits.library;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * A Google Ad Manager (AdX) interstitial as an IAd; shows only when loaded.
 */
public class PublisherInterstitialWrapper implements IAd {
    PublisherInterstitialAd ad;

    public PublisherInterstitialWrapper(PublisherInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void show() {
        if (ad != null && ad.isLoaded()) {
            try {
                ad.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
