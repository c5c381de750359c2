/* Stand-in for Google Mobile Ads' AdView (AdMob banner; no ad service can be had here): see BaseAdView. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        loadPlaceholder();
    }
}
