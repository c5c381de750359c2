package me.googleads;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.mediation.scenes.ads.INactiveAdProcessor;

import android.view.View;

/**
 * IOP implementation where every method does nothing: it never reports showing, has no processor
 * (null), and treats no view as a native layout.
 */
public class NoOpIap implements IOP {
    @Override
    public void logShowing() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void clear() {

    }

    @Override
    public INactiveAdProcessor getProcessor() {
        return null;
    }

    @Override
    public boolean isNativeLayout(View view) {
        return false;
    }
}
