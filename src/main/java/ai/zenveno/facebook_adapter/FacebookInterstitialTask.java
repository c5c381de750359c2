/*
 * Interstitial ad task around a Facebook InterstitialAd. The constructor wires in an
 * InterstitialTaskListener that reports load, click, impression and close back to this task. show
 * does not display the ad itself; it hands the ad to ModuleConnector inside a wrapper.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialTask extends BaseAdTask {

    private InterstitialAdListener adListener;
    private InterstitialAd interstitialAd;

    public FacebookInterstitialTask(ZenvenoAdData mTaskData) {
        super(mTaskData);
        adListener = new InterstitialTaskListener(this);
        interstitialAd = new InterstitialAd(ContextUtils.application, mTaskData.getId());
        interstitialAd.setAdListener(adListener);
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
        // Both the SDK's own loaded flag and the task's unexpired LOADED state must agree before
        // the ad counts as ready.
        return interstitialAd != null && interstitialAd.isAdLoaded() && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        } else {
            // Reported through the task's error path, so callers see a failed load rather than
            // nothing.
            onError("ad object is null.");
        }
    }

    @Override
    public Object show() {
        super.show();
        if (interstitialAd != null) {
            // The benefit flag for this task's scene is passed along with the wrapper. A return of
            // true means the ad was handed over, not that it was displayed.
            ModuleConnector.getInstance().showAd(new InterstitialAdWrapper(interstitialAd),
                    ModuleConnector.getInstance().isBenefit(mTaskData.getSceneId()));
            return true;
        } else {
            ALogUtils.ad_w("facebook ad show fail. ad object is null.");
            return null;
        }
    }

    @Override
    public String getName() {
        return "FacebookInsAdTask";
    }
}
