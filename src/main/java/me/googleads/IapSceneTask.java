/*
 * Abstract base for in-app purchase scene tasks: it logs each lifecycle event under the task's
 * scene id and keeps AdPolicy counters up to date. load() adds one to the load count for every
 * call before a subclass decides the outcome, and each impression adds one to the show count.
 * notifyPay logs whether a purchase succeeded and then passes the PayResult to the task listener.
 * The listener is created once, in the constructor.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.model.PayResult;
import ai.zenveno.adsdk.mediation.models.ZenvenoIapData;
import ai.zenveno.adsdk.mediation.scenes.SceneTask;

public abstract class IapSceneTask extends SceneTask {

    public IapSceneTask(ZenvenoIapData taskData) {
        super(taskData);
        // createTaskListener is called from this constructor, so an override runs before the
        // subclass's own field initializers or constructor body.
        mTaskListener = createTaskListener();
    }

    /**
     * Logs the result of a purchase and forwards it to the task listener.
     */
    public void notifyPay(PayResult payResult) {
        if (payResult.isSuccess()) {
            ALogUtils.iap_i("【" + mTaskData.getSceneId() + "】OnPay(" + payResult.getId() + ") success.");
        } else {
            ALogUtils.iap_i("【" + mTaskData.getSceneId() + "】OnPay(" + payResult.getId() + ") fail.");
        }
        // With no listener, the pay result is only logged.
        if (mTaskListener != null) mTaskListener.onPay(this, payResult);
    }

    @Override
    public void load() {
        super.load();
        // Counted after super.load() on every call, whether or not the item later turns out to be
        // loadable.
        AdPolicy.increaseLoadCount(mTaskData);
    }

    @Override
    public String getId() {
        return mTaskData.getId();
    }

    @Override
    protected void logOnClick() {
        super.logOnClick();
        ALogUtils.iap_i("【" + mTaskData.getSceneId() + "】OnClick");
    }

    @Override
    protected void logOnClose() {
        super.logOnClose();
        ALogUtils.iap_i("【" + mTaskData.getSceneId() + "】OnClose");
    }

    @Override
    protected void logOnError(String error) {
        super.logOnError(error);
        ALogUtils.iap_i("【" + mTaskData.getSceneId() + "】OnError, " + error);
    }

    @Override
    protected void logOnImpression() {
        super.logOnImpression();
        ALogUtils.iap_i("【" + mTaskData.getSceneId() + "】OnImpression");
        // The show count grows on impressions, not on show() calls.
        AdPolicy.increaseShowCount(mTaskData);
    }

    @Override
    public void logOnLoaded() {
        super.logOnLoaded();
        ALogUtils.iap_i("【" + mTaskData.getSceneId() + "】OnLoaded");
    }

    @Override
    protected void logOnReward() {
        super.logOnReward();
    }

}
