/* Stand-in for Facebook Audience Network's RewardedVideoAdListener (no ad service can be had here). */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
