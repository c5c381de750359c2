/*
 * Sends a click on any clickable view of a rendered native ad to the StaticNativeAd's handleClick,
 * logging and dropping exceptions so a failed click does not propagate to the view.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.view.View;

import com.mopub.nativeads.StaticNativeAd;

class NativeClickListener implements View.OnClickListener {

    final MopubNativeAdProcessor processor;
    final StaticNativeAd nativeAd;
    NativeClickListener(MopubNativeAdProcessor processor, StaticNativeAd staticNativeAd) {
        this.processor = processor;
        this.nativeAd = staticNativeAd;
    }

    @Override
    public void onClick(View v) {
        try {
            nativeAd.handleClick(v);
        }catch (Exception e) {
            ALogUtils.w(e);
        }
    }
}
