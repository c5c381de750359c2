package ai.zenveno.adsdk.benefits;

import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.models.ZenvenoScene;
import ai.zenveno.adsdk.mediation.tasks.TaskConstant;

/**
 * Benefit scenes give the user something (a reward video among their sources); their full-screen
 * ads are shown without waiting for the show interval.
 */
public class BenefitsManager {
    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static boolean isSpecialScene(String sceneId) {
        if (!initialized) {
            return false;
        }
        ZenvenoScene scene = StrategyManager.getInstance().getScene(sceneId);
        if (scene == null) {
            return false;
        }
        for (ZenvenoInfo info : scene.getZenvenoInfo()) {
            if (info.getTaskType() == TaskConstant.AD_REWRADVIDEO) {
                return true;
            }
        }
        return false;
    }
}
