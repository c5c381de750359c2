/*
 * Stand-in for Facebook Audience Network's NativeAd (no ad service can be had here): a placeholder
 * native ad (see NativeAdBase); registering the views fills the media and icon views with plain
 * colour.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
        registerViewForInteraction(view, mediaView, adIconView, null);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        if (mediaView != null) {
            mediaView.setBackgroundColor(0xFF1877F2);
        }
        if (adIconView != null) {
            adIconView.setBackgroundColor(0xFF1877F2);
        }
    }
}
