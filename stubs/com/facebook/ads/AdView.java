/*
 * Stand-in for Facebook Audience Network's banner AdView (no ad service can be had here). loadAd
 * fills it with a plain coloured placeholder labelled "Ad" and reports "loaded" on the main
 * looper; once the loaded banner is on screen it reports the impression. No network.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.BaseAdView;

public class AdView extends LinearLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean loaded = false;
    private boolean impressionLogged = false;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.getWidth() * density);
        BaseAdView.addPlaceholder(this, 0xFF1877F2, width, (int) (adSize.getHeight() * density));
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            impressionLogged = false;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
            if (isAttachedToWindow()) {
                logImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            logImpression();
        }
    }

    private void logImpression() {
        if (!impressionLogged && adListener != null) {
            impressionLogged = true;
            adListener.onLoggingImpression(this);
        }
    }
}
