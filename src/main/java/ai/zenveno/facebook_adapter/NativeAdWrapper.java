/*
 * Exposes a Facebook NativeAd's text fields through INativeAd and returns empty strings when no ad
 * is held. getObject returns the raw ad for NativeAdProcessor.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.adsdk.open.INativeAd;

import com.facebook.ads.NativeAd;

public class NativeAdWrapper implements INativeAd {

    NativeAd nativeAd;

    public NativeAdWrapper(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public String getAdvertiser() {
        if (nativeAd == null) {
            return "";
        } else {
            return nativeAd.getAdvertiserName();
        }
    }

    @Override
    public String getBodyString() {
        if (nativeAd == null) {
            return "";
        } else {
            return nativeAd.getAdBodyText();
        }
    }

    @Override
    public String getCallToAction() {
        if (nativeAd == null) {
            return "";
        } else {
            return nativeAd.getAdCallToAction();
        }
    }

    @Override
    public Object getObject() {
        return nativeAd;
    }

    @Override
    public Float getRating() {
        // Null when there is no ad or no star rating; otherwise the double value is narrowed to a
        // boxed Float, so 4.5 becomes 4.5f.
        if (nativeAd == null || nativeAd.getAdStarRating() == null) {
            return null;
        } else {
            return (float) nativeAd.getAdStarRating().getValue();
        }
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        } else {
            return nativeAd.getAdHeadline();
        }
    }

    @Override
    public String getSource() {
        // Fixed source tag, the same as the factory name.
        return "facebook";
    }
}
