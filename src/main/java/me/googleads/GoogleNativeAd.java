/*
 * Exposes a loaded UnifiedNativeAd through INativeAd, returning empty strings for text fields when
 * no ad is wrapped. getObject hands back the raw ad, whose type GoogleNativeAdProcessor checks
 * before binding.
 */
package me.googleads;

import ai.zenveno.adsdk.open.INativeAd;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class GoogleNativeAd implements INativeAd {
    UnifiedNativeAd unifiedAd;

    public GoogleNativeAd(UnifiedNativeAd unifiedAd) {
        this.unifiedAd = unifiedAd;
    }

    @Override
    public String getAdvertiser() {
        return unifiedAd == null ? "" : unifiedAd.getAdvertiser();
    }

    @Override
    public String getBodyString() {
        return unifiedAd == null ? "" : unifiedAd.getBody();
    }

    @Override
    public String getCallToAction() {
        return unifiedAd == null ? "" : unifiedAd.getCallToAction();
    }

    @Override
    public Object getObject() {
        return this.unifiedAd;
    }

    @Override
    public Float getRating() {
        // Null when the ad or its star rating is missing; otherwise the double is narrowed to a
        // float, so 4.5 becomes 4.5f.
        return unifiedAd == null || unifiedAd.getStarRating() == null ? null : unifiedAd.getStarRating().floatValue();
    }

    @Override
    public String getTitle() {
        return unifiedAd == null ? "" : unifiedAd.getHeadline();
    }

    @Override
    public String getSource() {
        // Always "google", whether the ad came from admob or googleadx.
        return "google";
    }
}
