/*
 * Interstitial task that relies on ironSource already having an interstitial ready rather than
 * requesting one: load() reports loaded or no-fill from IronSource.isInterstitialReady(). show()
 * registers this task with the helper so the forwarded show succeeded, show failed, clicked and
 * closed events become impression, close, click and close. It then asks the SDK to show the
 * placement named by the task id.
 */
package ai.zenveno.ironsource_adapter;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;
import ai.zenveno.adsdk.open.ErrorMessage;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronsourceInsAdTask extends BaseAdTask implements InterstitialListener {

    public IronsourceInsAdTask(ZenvenoAdData data) {
        super(data);
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public boolean isLoaded() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public void load() {
        super.load();
        // no need to call load
        if (isLoaded()) {
            onLoaded();
        } else {
            // No ready interstitial is reported with the framework's no-fill message.
            onError(ErrorMessage.ERROR_NO_FILL.getMsg());
        }
    }

    @Override
    public Object show() {
        super.show();

        // Registering before showInterstitial makes the helper forward the show callbacks to this
        // task rather than to an earlier one.
        IronsourceHelper.getInstance().setInterstitialListener(this);
        try {
            IronSource.showInterstitial(mTaskData.getId());
            // true means the show call returned; a throwable is logged and gives null instead.
            return true;
        } catch (Throwable e) {
            ALogUtils.w(e);
            return null;
        }
    }

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        onImpression();
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        // A failed show is reported as a close, and no error reaches the framework.
        onClose();
    }

    @Override
    public void onInterstitialAdClicked() {
        onClick();
    }

    @Override
    public void onInterstitialAdClosed() {
        onClose();
    }

    @Override
    public String getName() {
        return "IronsourceInsAdTask";
    }
}
