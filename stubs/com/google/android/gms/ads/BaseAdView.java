/*
 * Stand-in for Google Mobile Ads' BaseAdView, the banner view (no ad service can be had here).
 * loadAd fills it with a plain coloured placeholder labelled "Ad" and tells the listener
 * "loaded" on the main looper; no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    protected AdSize adSize = AdSize.BANNER;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Fills a banner (also another network's stand-in) with a plain coloured label "Ad" of width x height px. */
    public static void addPlaceholder(ViewGroup banner, int color, int width, int height) {
        banner.removeAllViews();
        TextView label = new TextView(banner.getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(color);
        banner.addView(label, new ViewGroup.LayoutParams(width, height));
    }

    protected void loadPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        addPlaceholder(this, 0xFF4285F4, (int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
