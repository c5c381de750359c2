/*
 * Adapts a MoPub StaticNativeAd to the mediation INativeAd interface, reading text fields and the
 * rating straight from it and reporting the source as "mopub".
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.open.INativeAd;

import com.mopub.nativeads.StaticNativeAd;

public class MopubNativeAd implements INativeAd {

    StaticNativeAd nativeAd;
    public MopubNativeAd(StaticNativeAd ad) {
        nativeAd = ad;
    }

    @Override
    public String getSource() {
        return "mopub";
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getBodyString() {
        return nativeAd.getText();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public String getAdvertiser() {
        return "";
    }

    @Override
    public Float getRating() {
        // A missing star rating stays null instead of becoming 0, and a present value is narrowed
        // to Float.
        return nativeAd.getStarRating() == null ? null : nativeAd.getStarRating().floatValue();
    }

    @Override
    public Object getObject() {
        return nativeAd;
    }
}
