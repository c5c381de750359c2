/*
 * Wraps a MoPub banner view as a mediation banner task. The constructor builds the view with the
 * module's context and ad unit id and attaches a MopubBannerListener, which reports results back
 * to this task. load() runs the base load step first and then asks the view for an ad, and
 * getAdView() gives the base class that same view.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseBannerTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import android.view.View;

import com.mopub.mobileads.MoPubView;

public class MopubBannerAdTask extends BaseBannerTask {

    private MoPubView bannerView;

    public MopubBannerAdTask(ZenvenoAdData data) {
        super(data);
        bannerView = new MoPubView(ModuleConnector.getInstance().getContext());
        bannerView.setAdUnitId(data.getId());
        bannerView.setBannerAdListener(new MopubBannerListener(this));
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    protected View getAdView() {
        return bannerView;
    }

    @Override
    public String getName() {
        return "MopubBannerAdTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // Ready only when the view exists, the base state reached LOADED through onLoaded, and the
        // base class does not report the ad as expired.
        return bannerView != null && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        bannerView.loadAd();
    }
}
