/* Stand-in for Facebook Audience Network's AudienceNetworkAds (no ad service can be had here): initialize only records that it ran. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized = false;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
