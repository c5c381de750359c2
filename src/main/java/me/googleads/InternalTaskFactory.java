package me.googleads;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.tasks.ITaskFactory;
import ai.zenveno.adsdk.mediation.tasks.TaskConstant;

/**
 * Task factory registered under the name "iap": a scene source holding IAP data becomes an
 * IapTask, which offers the purchase in IapDialog.
 */
public class InternalTaskFactory implements ITaskFactory {

    private IOP iop = new NoOpIap();

    @Override
    public ITask createTask(ZenvenoInfo info) {
        if (info == null || info.getIapData() == null || info.getTaskType() != TaskConstant.PAY_MARKET) {
            ALogUtils.w("InternalTaskFactory create task fail. because info : " + info);
            return null;
        }
        return new IapTask(info.getIapData());
    }

    @Override
    public IOP getIOP() {
        return iop;
    }

    @Override
    public String getFactoryName() {
        return "iap";
    }
}
