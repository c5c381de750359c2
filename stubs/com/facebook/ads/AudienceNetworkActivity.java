/*
 * Stand-in for Facebook Audience Network's AudienceNetworkActivity (the screen that shows full-screen ads); no ad service can be had here.
 * It is the plain "Ad" screen of the Google Mobile Ads stand-in (AdActivity).
 */
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.AdActivity;

public class AudienceNetworkActivity extends AdActivity {

    /** Starts the placeholder screen for one full-screen ad. */
    public static void show(Context context, Runnable onOpened, Runnable onClosed) {
        show(context, AudienceNetworkActivity.class, onOpened, onClosed);
    }
}
