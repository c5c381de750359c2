/*
 * Completes a MopubNativeAdTask load. On success it stores the ad's StaticNativeAd in the task and
 * attaches a NativeEventListener for clicks. Only then does it call onLoaded, so isLoaded()
 * already sees the stored ad. Failures report the error code's string.
 */
package ai.zenveno.mopub_adapter;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

class NativeNetworkListener implements MoPubNative.MoPubNativeNetworkListener {

    final MopubNativeAdTask task;
    NativeNetworkListener(MopubNativeAdTask task) {
        this.task = task;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        task.nativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
        nativeAd.setMoPubNativeEventListener(new NativeEventListener(this));
        task.onLoaded();
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        task.onError(errorCode.toString());
    }
}
