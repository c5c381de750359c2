/*
 * IOP implementation that GoogleTaskFactory hands out. It recognises as native layouts only views
 * that are UnifiedNativeAdView, and returns a new GoogleNativeAdProcessor on each getProcessor
 * call. isShowing always reports false, and clear and logShowing do nothing.
 */
package me.googleads;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.mediation.scenes.ads.INactiveAdProcessor;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class GoogleIOP implements IOP {

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public INactiveAdProcessor getProcessor() {
        return new GoogleNativeAdProcessor();
    }

    @Override
    public boolean isNativeLayout(View content) {
        return content instanceof UnifiedNativeAdView;
    }

    @Override
    public void clear() {

    }

    @Override
    public void logShowing() {

    }
}
