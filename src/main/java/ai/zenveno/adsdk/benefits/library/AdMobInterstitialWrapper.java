package ai.zenveno.adsdk.benefits.library;

import com.google.android.gms.ads.InterstitialAd;

/**
 * An AdMob interstitial as an IAd; shows only when loaded.
 */
public class AdMobInterstitialWrapper implements IAd {
    InterstitialAd ad;

    public AdMobInterstitialWrapper(InterstitialAd ad) {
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
