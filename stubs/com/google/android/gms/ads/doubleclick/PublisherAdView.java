/* Stand-in for Google Ad Manager's PublisherAdView (banner; no ad service can be had here): see BaseAdView. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes.length > 0) {
            this.adSize = adSizes[0];
        }
    }

    public void loadAd(PublisherAdRequest adRequest) {
        loadPlaceholder();
    }
}
