/* Stand-in for Google Mobile Ads' RewardItem (no ad service can be had here). */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
