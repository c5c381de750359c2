/*
 * Rewarded-video task backed by the ironSource video cache. load() only checks availability and
 * reports loaded or no-fill. show() hands an IronsourceAD for the task id to the framework's
 * showAd together with the scene's benefit flag. The task registers with the helper before
 * showing, so forwarded opened, rewarded, clicked and closed events become impression, reward,
 * click and close. The SDK is paused before the show and resumed on close.
 */
package ai.zenveno.ironsource_adapter;

import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;
import ai.zenveno.adsdk.open.ErrorMessage;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronsourceRewardAdTask extends BaseAdTask implements RewardedVideoListener {

    /**
     * Set only by a successful load and cleared on show or show failure, so isLoaded stays false
     * after a show until load runs again.
     */
    private boolean isCallLoad = false;
    private boolean isShowing = false;

    public IronsourceRewardAdTask(ZenvenoAdData data) {
        super(data);
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public boolean isLoaded() {
        // Availability alone is not enough: load must have succeeded since the last show.
        return isCallLoad && IronSource.isRewardedVideoAvailable();
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public void load() {
        super.load();
        if (IronSource.isRewardedVideoAvailable()) {
            isCallLoad = true;
            onLoaded();
        } else {
            onError(ErrorMessage.ERROR_NO_FILL.getMsg());
        }
    }

    @Override
    public Object show() {

        // Clearing first keeps the task from reporting loaded again even if showAd throws.
        isCallLoad = false;

        // The SDK is paused here and resumed in onRewardedVideoAdClosed, which also means no
        // resume happens after a failed show.
        IronSource.onPause(ModuleConnector.getInstance().getActivity());
        super.show();

        IronsourceHelper.getInstance().setRewardListener(this);
        try {
            // Returns true once showAd returns; a throwable is logged and gives null.
            ModuleConnector.getInstance().showAd(new IronsourceAD(mTaskData.getId()),
                    ModuleConnector.getInstance().isBenefit(mTaskData.getSceneId()));
            return true;
        } catch (Throwable e) {
            ALogUtils.w(e);
            return null;
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        isShowing = true;
        onImpression();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        isShowing = false;
        onClose();

        IronSource.onResume(ModuleConnector.getInstance().getActivity());
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b) {

    }

    @Override
    public void onRewardedVideoAdStarted() {

    }

    @Override
    public void onRewardedVideoAdEnded() {

    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        onReward();
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        // A failed show clears both flags but passes no close or error to the framework.
        isCallLoad = false;
        isShowing = false;
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        onClick();
    }

    @Override
    public String getName() {
        return "IronsourceRewardAdTask";
    }
}
