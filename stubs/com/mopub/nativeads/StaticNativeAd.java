/*
 * Stand-in for MoPub's StaticNativeAd (no ad service can be had here): a placeholder native ad
 * (title "Ad"). It has no image URLs, since nothing may be fetched; a click is reported to the
 * ad's event listener.
 */
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {
    public String getTitle() {
        return "Ad";
    }

    public String getText() {
        return "Ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Double getStarRating() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    public void handleClick(View view) {
        notifyAdClicked(view);
    }
}
