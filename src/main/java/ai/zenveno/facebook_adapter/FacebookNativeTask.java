/*
 * Native ad task around a Facebook NativeAd created with the ModuleConnector context. load
 * requests the ad, and show returns a NativeAdWrapper that callers render, for example through
 * NativeAdProcessor.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import com.facebook.ads.NativeAd;

public class FacebookNativeTask extends BaseAdTask {

    private NativeAd nativeAd;

    public FacebookNativeTask(ZenvenoAdData mTaskData) {
        super(mTaskData);
        nativeAd = new NativeAd(ModuleConnector.getInstance().getContext(), mTaskData.getId());
        nativeAd.setAdListener(new NativeTaskListener(this));
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // Unlike the interstitial task, readiness rests only on the task state and expiry, not on
        // the SDK object.
        return nativeAd != null && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        nativeAd.loadAd();
    }

    @Override
    public Object show() {
        super.show();
        // Nothing is displayed here; each call returns a new wrapper around the same ad.
        return new NativeAdWrapper(nativeAd);
    }

    @Override
    public String getName() {
        return "FacebookNativeAdTask";
    }
}
