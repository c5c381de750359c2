/*
 * Stand-in for Google Mobile Ads' InterstitialAd (no ad service can be had here). loadAd makes a
 * placeholder ad ready and tells the listener "loaded" on the main looper; show opens AdActivity
 * (opened, impression) and its closing reports "closed". No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest) {
        load();
    }

    /** Makes the placeholder ad ready (also for Ad Manager's PublisherInterstitialAd). */
    protected void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdActivity.show(context, () -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdImpression();
            }
        }, () -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
