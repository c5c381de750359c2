/*
 * Builds the Google task for a ZenvenoInfo from its task type: interstitial, rewarded video,
 * banner or native, each given the info's ad data. A null model, null ad data or any other type
 * yields null. getIOP returns the one GoogleIOP created with the factory.
 */
package me.googleads;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.tasks.ITaskFactory;

public class GoogleTaskFactory implements ITaskFactory {
    private GoogleIOP iop = new GoogleIOP();

    @Override
    public ITask createTask(ZenvenoInfo taskModel) {

        if (taskModel == null || taskModel.getAdData() == null) { // task模型错误，返回空
            ALogUtils.w("GoogleFactory create task fail. because info : " + taskModel);
            return null;
        }

        ZenvenoAdData adData = taskModel.getAdData();
        // Each task's constructor then picks admob or googleadx objects from the ad data's source.
        switch (taskModel.getTaskType()) {
            case AD_INTERSTITIAL:
                return new GoogleInterstitialTask(adData);
            case AD_REWRADVIDEO:
                return new GoogleRewardTask(adData);
            case AD_BANNER:
                return new GoogleBannerTask(adData);
            case AD_NATIVE:
                return new GoogleNativeTask(adData);
        }
        // Task types not listed in the switch end here with no task.
        return null;
    }

    @Override
    public IOP getIOP() {
        return this.iop;
    }

    @Override
    public String getFactoryName() {
        return "google";
    }
}
