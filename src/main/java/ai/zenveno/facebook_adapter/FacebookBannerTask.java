/*
 * Banner ad task backed by a Facebook AdView that is 50 dp high. The constructor creates the view
 * and wires it to a BannerAdListener, and load runs the base load before requesting an ad. The
 * base class reaches the view through getAdView.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseBannerTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import android.view.View;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBannerTask extends BaseBannerTask {

    private AdView adView;

    public FacebookBannerTask(ZenvenoAdData mTaskData) {
        super(mTaskData);
        adView = new AdView(ContextUtils.application, mTaskData.getId(), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new BannerAdListener(this));
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    protected View getAdView() {
        return adView;
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // Requires an unexpired ad in the LOADED state; the view itself is not asked whether it
        // holds an ad.
        return adView != null && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        // The base load runs first, so its work is done before the network request starts.
        super.load();
        adView.loadAd();
    }

    @Override
    public String getName() {
        return "FacebookBannerAdTask";
    }
}
