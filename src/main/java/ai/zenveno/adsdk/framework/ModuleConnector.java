/*
 * Eager singleton that gives the SDK's modules one place to reach the current activity, the
 * application context, a scene's IOP, the benefit-scene check and the ad show call. Each of these
 * is forwarded to the class that implements it.
 */
package ai.zenveno.adsdk.framework;

import ai.zenveno.adsdk.benefits.BenefitsManager;
import ai.zenveno.adsdk.benefits.library.AdShowController;
import ai.zenveno.adsdk.benefits.library.IAd;
import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.mediation.tasks.TaskIopResolver;
import ai.zenveno.adsdk.mediation.utils.FakeActivityHelper;
import ai.zenveno.adsdk.mediation.utils.IActivityHelper;

import android.app.Activity;
import android.content.Context;

public class ModuleConnector {
    /**
     * Private and assigned only here, so getActivity always answers through this helper.
     */
    private IActivityHelper mIActivityHelper = FakeActivityHelper.getInstance();

    private static ModuleConnector INSTANCE = new ModuleConnector();

    public static ModuleConnector getInstance() {
        return INSTANCE;
    }

    private ModuleConnector() {
    }

    public Activity getActivity() {
        return mIActivityHelper.getActivity();
    }

    public Context getContext() {
        // Returns null until ContextUtils.init has stored the application.
        return ContextUtils.application;
    }

    public IOP getOP(String scene) {
        return TaskIopResolver.getIop(scene);
    }

    public boolean isBenefit(String scene) {
        return BenefitsManager.isSpecialScene(scene);
    }

    public void showAd(IAd ad, boolean ignoreInterval) {
        AdShowController.show(ad, ignoreInterval);
    }

    public String getIronsourceKey() {
        return "YOUR_IRONSOURCE_APP_KEY";
    }

    public String getUnityKey() {
        return "";
    }

    public String getVungleKey() {
        return "";
    }

}
