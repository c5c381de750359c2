/*
 * Stand-in for Google Ad Manager's PublisherInterstitialAd (no ad service can be had here): the
 * Google Mobile Ads stand-in's InterstitialAd, loaded with a PublisherAdRequest. No network.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest adRequest) {
        load();
    }
}
