/*
 * Stand-in for IronSource's mediation SDK entry point (no ad service can be had here). After init
 * it keeps one placeholder interstitial and one placeholder rewarded video ready (reported on the
 * main looper); showing one opens ControllerActivity labelled "Ad" and the next placeholder is
 * ready once it closes. loadBanner fills the banner layout with a plain coloured placeholder.
 * There is no advertising-id service here, so getAdvertiserId gives "". No network.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.BaseAdView;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.sdk.controller.ControllerActivity;

public class IronSource {
    private static Context context;
    private static String userId;
    private static boolean debug;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady = false;
    private static boolean rewardedVideoAvailable = false;

    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setDebug(boolean debug) {
        IronSource.debug = debug;
    }

    public static void setUserId(String userId) {
        IronSource.userId = userId;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void init(Activity activity, String appKey) {
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        prepareInterstitial();
        prepareRewardedVideo();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static void prepareInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    private static void prepareRewardedVideo() {
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedVideoAvailable = true;
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady || context == null) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            }
            return;
        }
        interstitialReady = false;
        ControllerActivity.show(context, () -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
            }
        }, () -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdClosed();
            }
            prepareInterstitial();
        });
    }

    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable || context == null) {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            }
            return;
        }
        rewardedVideoAvailable = false;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        }
        ControllerActivity.show(context, () -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
            }
        }, () -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdEnded();
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName, "reward", 1));
                rewardedVideoListener.onRewardedVideoAdClosed();
            }
            prepareRewardedVideo();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        if (activity == null) {
            return null;
        }
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner == null) {
            return;
        }
        float density = banner.getResources().getDisplayMetrics().density;
        BaseAdView.addPlaceholder(banner, 0xFF0E8A6E, (int) (banner.getSize().getWidth() * density),
                (int) (banner.getSize().getHeight() * density));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.getBannerListener() != null) {
                banner.getBannerListener().onBannerAdLoaded();
            }
        });
    }
}
