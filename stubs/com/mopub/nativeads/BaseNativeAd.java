/* Stand-in for MoPub's BaseNativeAd (no ad service can be had here): passes a click on the ad to its NativeAd's event listener. */
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    NativeAd.MoPubNativeEventListener eventListener;

    protected void notifyAdClicked(View view) {
        if (eventListener != null) {
            eventListener.onClick(view);
        }
    }
}
