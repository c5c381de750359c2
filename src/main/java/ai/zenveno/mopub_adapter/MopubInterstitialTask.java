/*
 * Runs one MoPub interstitial as a mediation task. The constructor creates the interstitial for
 * the current activity and the ad unit id and attaches an InterstitialListener2. That listener
 * feeds load, impression, click and close events back through the base task methods. Callers
 * load(), wait for isLoaded(), then call show().
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import com.mopub.mobileads.MoPubInterstitial;

public class MopubInterstitialTask extends BaseAdTask {

    private MoPubInterstitial interstitial;
    private MoPubInterstitial.InterstitialAdListener listener = new InterstitialListener2(this);

    public MopubInterstitialTask(ZenvenoAdData data) {
        super(data);
        interstitial = new MoPubInterstitial(ModuleConnector.getInstance().getActivity(), mTaskData.getId());
        interstitial.setInterstitialAdListener(listener);
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getName() {
        return "MopubInsAdTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // Requires MoPub's own isReady() as well as the base LOADED state and no expiry.
        return interstitial != null && interstitial.isReady() && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        if (interstitial != null) {
            interstitial.load();
        } else {
            onError("ad object is null.");
        }
    }

    @Override
    public Object show() {
        super.show();
        if (interstitial != null) {
            interstitial.show();
        } else {
            ALogUtils.w("mopub ad show fail. ad object is null.");
            return null;
        }
        // true means show was requested, while the null from the branch above means there was no
        // ad object.
        return true;
    }
}
