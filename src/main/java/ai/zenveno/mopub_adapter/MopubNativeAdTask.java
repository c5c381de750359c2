/*
 * Requests one MoPub static native ad and hands it to the mediation layer as a MopubNativeAd. The
 * constructor binds a MoPubNative to the application context and ad unit id with a
 * NativeNetworkListener. That listener stores the loaded StaticNativeAd in nativeAd and then calls
 * onLoaded. Views are filled later by MopubNativeAdProcessor from the stored ad.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

public class MopubNativeAdTask extends BaseAdTask {

    private MoPubNative mopubNative;
    /**
     * Assets asked for on every request; they cover the fields that MopubNativeAd and the
     * processor read.
     */
    private EnumSet assets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
            RequestParameters.NativeAdAsset.TEXT,
            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
            RequestParameters.NativeAdAsset.MAIN_IMAGE,
            RequestParameters.NativeAdAsset.ICON_IMAGE,
            RequestParameters.NativeAdAsset.STAR_RATING);
    StaticNativeAd nativeAd;

    public MopubNativeAdTask(ZenvenoAdData data) {
        super(data);
        mopubNative = new MoPubNative(ContextUtils.application, data.getId(), new NativeNetworkListener(this));
        // The static renderer is registered with an empty binder for layout 0; the actual views
        // are filled by MopubNativeAdProcessor, not by this renderer.
        mopubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(0).build()));
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getName() {
        return "MopubNativeAdTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(assets)
                .build();
        mopubNative.makeRequest(requestParameters);
    }

    @Override
    public Object show() {
        super.show();
        // Wraps whatever nativeAd holds, which is null before a successful load, so callers check
        // isLoaded() first.
        return new MopubNativeAd(nativeAd);
    }
}
