/* Stand-in for MoPub's MoPub entry point (no ad service can be had here): initializeSdk keeps the app context for the rewarded videos and reports "finished" on the main looper; no network. */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubRewardedVideos;

public class MoPub {
    private static boolean initialized = false;

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        if (context != null) {
            MoPubRewardedVideos.setContext(context.getApplicationContext());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitializationFinished();
            }
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
