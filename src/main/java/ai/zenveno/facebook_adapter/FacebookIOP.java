/*
 * Adapter hooks for the Facebook module. The showing check and clearing both act on the
 * BBAActivity and BBBActivity classes, and native ad rendering is handed to NativeAdProcessor.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.BBAActivity;
import ai.zenveno.BBBActivity;
import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.scenes.ads.INactiveAdProcessor;

import android.view.View;

import com.facebook.ads.NativeAdLayout;

public class FacebookIOP implements IOP {
    @Override
    public boolean isShowing() {
        // True when either activity class reports a resumed instance.
        return BBAActivity.isAnyResumed() || BBBActivity.isAnyResumed();
    }

    @Override
    public void clear() {
        BBAActivity.finishAll();
        BBBActivity.finishAll();
    }

    @Override
    public void logShowing() {
        ALogUtils.i("BBAActivity : " + BBAActivity.isAnyResumed());
        ALogUtils.i("BBBActivity : " + BBBActivity.isAnyResumed());
    }

    @Override
    public INactiveAdProcessor getProcessor() {
        // A new processor is returned on every call.
        return new NativeAdProcessor();
    }

    @Override
    public boolean isNativeLayout(View view) {
        return view instanceof NativeAdLayout;
    }
}
