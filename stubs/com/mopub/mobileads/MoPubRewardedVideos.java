/*
 * Stand-in for MoPub's MoPubRewardedVideos (no ad service can be had here). loadRewardedVideo makes
 * a placeholder video ready for that ad unit and reports "load success" on the main looper;
 * showRewardedVideo opens MoPubActivity (started); closing it completes the video with a reward,
 * then reports "closed". Without a ready video the show reports a playback error. No network.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;
    private static final Set<String> readyUnits = new HashSet<>();
    private static android.content.Context context;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /** The stand-in needs a context to open its placeholder screen; MoPub.initializeSdk gives it. */
    public static void setContext(android.content.Context appContext) {
        context = appContext;
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return readyUnits.contains(adUnitId);
    }

    public static void loadRewardedVideo(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            readyUnits.add(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!readyUnits.remove(adUnitId) || context == null) {
            if (listener != null) {
                listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.INTERNAL_ERROR);
            }
            return;
        }
        MoPubActivity.show(context, () -> {
            if (listener != null) {
                listener.onRewardedVideoStarted(adUnitId);
            }
        }, () -> {
            if (listener != null) {
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.success("", 1));
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
