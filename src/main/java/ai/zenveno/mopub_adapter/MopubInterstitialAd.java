/*
 * Holds a MoPub interstitial and shows it through the IAd interface, logging and swallowing any
 * exception from show() instead of passing it to the caller.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.benefits.library.IAd;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import com.mopub.mobileads.MoPubInterstitial;

import java.io.Serializable;

public class MopubInterstitialAd implements IAd, Serializable {

    MoPubInterstitial interstitial;
    public MopubInterstitialAd(MoPubInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void show() {
        try {
            interstitial.show();
        } catch (Exception e) {
            ALogUtils.w(e);
        }
    }
}
