/*
 * Builds Facebook ad tasks for the mediation layer. The constructor creates the IOP helper and
 * initializes the Audience Network SDK, and createTask picks a task class from the info's task
 * type.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.tasks.ITaskFactory;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookFactory implements ITaskFactory {

    private FacebookIOP iop;

    public FacebookFactory() {
        iop = new FacebookIOP();
        // Initialization runs in the constructor, so it happens before any task can be created
        // through this factory.
        AudienceNetworkAds.initialize(ContextUtils.application);
        ALogUtils.i("facebook-adapter init finish, version("+BuildConfig.VERSION_CODE+")");
    }

    @Override
    public ITask createTask(ZenvenoInfo value) {
        // Null info or missing ad data logs a warning and returns null. A task type not listed in
        // the switch also falls through to null, but without a log.
        if (value != null && value.getAdData() != null) {
            switch (value.getTaskType()){
                case AD_INTERSTITIAL:{
                    return new FacebookInterstitialTask(value.getAdData());
                }
                case AD_REWRADVIDEO:{
                    return new FacebookRewardedTask(value.getAdData());
                }
                case AD_BANNER:{
                    return new FacebookBannerTask(value.getAdData());
                }
                case AD_NATIVE:{
                    return new FacebookNativeTask(value.getAdData());
                }
            }
        } else {
            ALogUtils.w("FacebookFactory create task fail. because info : " + value);
        }
        return null;
    }

    @Override
    public IOP getIOP() {
        return iop;
    }

    @Override
    public String getFactoryName() {
        return "facebook";
    }
}
