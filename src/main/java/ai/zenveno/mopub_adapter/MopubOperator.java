/*
 * Supplies the MoPub operator to the mediation framework. It tracks no showing state, never claims
 * a view as its native layout, and builds a new MopubNativeAdProcessor on each getProcessor()
 * call.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.mediation.scenes.ads.INactiveAdProcessor;

import android.view.View;

public class MopubOperator implements IOP {

    @Override
    public void logShowing() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public boolean isNativeLayout(View adView) {
        return false;
    }

    @Override
    public void clear() {

    }

    @Override
    public INactiveAdProcessor getProcessor() {
        return new MopubNativeAdProcessor();
    }

}
