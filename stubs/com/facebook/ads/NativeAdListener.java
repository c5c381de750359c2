/* Stand-in for Facebook Audience Network's NativeAdListener (no ad service can be had here). */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
