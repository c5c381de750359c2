/*
 * Builds ironSource ad tasks for the mediation framework. Creating the factory schedules the SDK
 * start-up through the helper, and createTask picks the banner, interstitial or rewarded task
 * class from the info's task type. Invalid info or any other task type yields null.
 */
package ai.zenveno.ironsource_adapter;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.tasks.ITaskFactory;

public class IronsourceFactory implements ITaskFactory {

    public IronsourceFactory() {
        // init ironsource
        IronsourceHelper.getInstance().init();
    }

    @Override
    public ITask createTask(ZenvenoInfo info) {

        // A null info or null ad data is logged and gives no task, so callers must handle null.
        if (info == null || info.getAdData() == null) {
            ALogUtils.w("MopubFactory create task fail. because info : " + info);
            return null;
        }

        switch (info.getTaskType()) {
            case AD_BANNER:
                return new IronsourceBannerAdTask(info.getAdData());
            case AD_INTERSTITIAL:
                return new IronsourceInsAdTask(info.getAdData());
            case AD_REWRADVIDEO:
                return new IronsourceRewardAdTask(info.getAdData());
            default:
                return null;
        }
    }

    @Override
    public String getFactoryName() {
        return "ironsource";
    }

    @Override
    public IOP getIOP() {
        return null;
    }
}
