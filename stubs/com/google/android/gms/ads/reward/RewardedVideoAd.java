/* Stand-in for Google Mobile Ads' RewardedVideoAd (no ad service can be had here): the members the code calls. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public interface RewardedVideoAd {
    boolean isLoaded();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    void loadAd(String adUnitId, PublisherAdRequest adRequest);

    void show();
}
