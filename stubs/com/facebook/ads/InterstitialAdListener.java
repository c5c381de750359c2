/* Stand-in for Facebook Audience Network's InterstitialAdListener (no ad service can be had here). */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
