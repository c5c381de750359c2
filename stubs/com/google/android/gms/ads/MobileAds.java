/*
 * Stand-in for Google Mobile Ads' MobileAds (no ad service can be had here). The one rewarded
 * video object of the process: loadAd makes a placeholder video ready and reports "loaded" on the
 * main looper; show opens AdActivity (opened, started); closing it completes the video, grants
 * one reward and reports "closed". No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new PlaceholderRewardedVideoAd(context.getApplicationContext());
        }
        return rewardedVideoAd;
    }

    private static final class PlaceholderRewardedVideoAd implements RewardedVideoAd {
        private final Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded = false;

        PlaceholderRewardedVideoAd(Context context) {
            this.context = context;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            load();
        }

        @Override
        public void loadAd(String adUnitId, PublisherAdRequest adRequest) {
            load();
        }

        private void load() {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            AdActivity.show(context, () -> {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                }
            }, () -> {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem() {
                        @Override
                        public String getType() {
                            return "reward";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
