/*
 * Builds the MoPub task that matches a mediation request's task type and exposes one shared
 * MopubOperator. Constructing the factory posts SdkInitRunnable on a Handler for the current
 * thread's Looper, two seconds later, so tasks created sooner may start before MoPub reports it is
 * initialized. Missing input or an unhandled type yields null.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.tasks.ITaskFactory;

import android.os.Handler;

public class MopubFactory implements ITaskFactory {

    private IOP operator = new MopubOperator();

    public MopubFactory() {
        // Initialize the MoPub SDK after a short delay
        new Handler().postDelayed(new SdkInitRunnable(this), 2000);
    }

    @Override
    public ITask createTask(ZenvenoInfo data) {
        // Null info or missing ad data gives no task, and the warning logs the whole info object.
        if (data == null || data.getAdData() == null) {
            ALogUtils.w("MopubFactory create task fail. because info : " + data);
            return null;
        }

        switch (data.getTaskType()) {
            case AD_INTERSTITIAL:
                return new MopubInterstitialTask(data.getAdData());
            case AD_REWRADVIDEO:
                return new MopubRewardAdTask(data.getAdData());
            case AD_BANNER:
                return new MopubBannerAdTask(data.getAdData());
            case AD_NATIVE:
                return new MopubNativeAdTask(data.getAdData());
            default:
                return null;
        }
    }

    @Override
    public String getFactoryName() {
        return "mopub";
    }

    @Override
    public IOP getIOP() {
        return operator;
    }

}
