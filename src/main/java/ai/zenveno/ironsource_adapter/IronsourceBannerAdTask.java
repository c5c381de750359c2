/*
 * Adapts an ironSource banner to the framework's banner task. The constructor builds the banner
 * view on the module's activity, names its placement after the task id and registers the task for
 * banner events. load() runs the base load before asking ironSource to fill the banner, and the
 * SDK callbacks become the base task's loaded, error, click and close hooks. The banner layout
 * itself is the view handed to the framework.
 */
package ai.zenveno.ironsource_adapter;

import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseBannerTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import android.view.View;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronsourceBannerAdTask extends BaseBannerTask implements BannerListener {

    private IronSourceBannerLayout mBanner;

    public IronsourceBannerAdTask(ZenvenoAdData data) {
        super(data);

        mBanner = IronSource.createBanner(ModuleConnector.getInstance().getActivity(),
                ISBannerSize.BANNER);
        mBanner.setPlacementName(mTaskData.getId());
        mBanner.setBannerListener(this);
    }

    @Override
    protected View getAdView() {
        return mBanner;
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public boolean isLoaded() {
        // All three must hold: a created banner, a LOADED state and an unexpired result.
        return mBanner != null && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public void load() {
        super.load();
        // The base load runs before the SDK request, and the result comes back through
        // onBannerAdLoaded or onBannerAdLoadFailed.
        IronSource.loadBanner(mBanner);
    }

    @Override
    public void onBannerAdLoaded() {
        onLoaded();
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        onError(ironSourceError.getErrorMessage());
    }

    @Override
    public void onBannerAdClicked() {
        onClick();
    }

    @Override
    public void onBannerAdScreenPresented() {

    }

    @Override
    public void onBannerAdScreenDismissed() {

    }

    @Override
    public void onBannerAdLeftApplication() {
        // Leaving the application is reported to the framework as a close, while presented and
        // dismissed screens are ignored.
        onClose();
    }

    @Override
    public String getName() {
        return "IronsourceBannerAdTask";
    }
}
