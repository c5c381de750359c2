/*
 * Receives MoPub native ad events for a loaded ad and reports clicks to the owning native task
 * through the network listener; impressions are not forwarded.
 */
package ai.zenveno.mopub_adapter;

import android.view.View;

import com.mopub.nativeads.NativeAd;

class NativeEventListener implements NativeAd.MoPubNativeEventListener {

    final NativeNetworkListener task;
    NativeEventListener(NativeNetworkListener task) {
        this.task = task;
    }

    @Override
    public void onImpression(View view) {

    }

    @Override
    public void onClick(View view) {
        task.task.onClick();
    }
}
