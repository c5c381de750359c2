/*
 * Concrete purchase task that takes its listener and source from the task data. load() asks
 * Billing for an item under this task's id: an unknown item or one that cannot be bought ends in
 * onError, otherwise onLoaded. show() opens an IapDialog for the task.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.Billing;
import ai.zenveno.adsdk.iap.PayErrorCodes;
import ai.zenveno.adsdk.mediation.models.ZenvenoIapData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;
import ai.zenveno.adsdk.mediation.scenes.iaps.dialog.IapDialog;

import java.util.Map;

public class IapTask extends IapSceneTask {

    public IapTask(ZenvenoIapData taskData) {
        super(taskData);
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getName() {
        return "IapTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // All three checks are made on each call, so an item removed from Billing, or canBuy
        // turning false, makes a loaded task report unloaded again.
        return Billing.getItem(getId()) != null && mState == LoadState.LOADED && ((ZenvenoIapData) mTaskData).isCanBuy();
    }

    @Override
    public void load() {
        super.load();
        // A missing item reports the message for code -12; an item that exists but cannot be
        // bought reports the message for code 7.
        if (Billing.getItem(getId()) != null) {
            if (((ZenvenoIapData) mTaskData).isCanBuy()) {
                onLoaded();
            } else {
                onError(PayErrorCodes.getMessage(7));
            }
        } else {
            onError(PayErrorCodes.getMessage(-12));
        }
    }

    @Override
    public Object show() {
        super.show();
        try {
            // Returns true once launch returns without throwing; any Throwable is logged and null
            // is returned, never false.
            IapDialog.launch(this);
            return true;
        } catch (Throwable e) {
            ALogUtils.w(e);
            return null;
        }
    }

    public Map getStyle2() {
        return ((ZenvenoIapData) mTaskData).getStyle();
    }

    public int getStyleType2() {
        return ((ZenvenoIapData) mTaskData).getStyleType();
    }

}
