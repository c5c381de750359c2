/*
 * Serializable IAd that shows the wrapped interstitial only when it is loaded, and catches and
 * prints any exception thrown by show.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.adsdk.benefits.library.IAd;

import com.facebook.ads.InterstitialAd;

import java.io.Serializable;

public class InterstitialAdWrapper implements IAd, Serializable {

    InterstitialAd ad;

    public InterstitialAdWrapper(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void show() {
        if (ad != null && ad.isAdLoaded()) {
            try {
                ad.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
