/*
 * Runs its work only after the first attribution tracking finishes: it clears the first-time
 * preference, starts the strategy manager when a network value is present, and sends install data.
 */
package ai.zenveno.adsdk.track;

import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;
import ai.zenveno.adsdk.framework.util.Tools;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;

final class FirstGetAttributeListener implements ITrackListener {

    @Override
    public void onFinish() {
        if (PrefUtils.isFirstGetAttribute()){
            // The flag is cleared before the work below, so later finish callbacks skip this whole
            // block.
            PrefUtils.setIsFirstGetAttribute(false);

            if (!Tools.isEmpty(SdkUtils.getNetwork())){
                StrategyManager.getInstance().start();
            }

            SelfAnalyticsUtils.sendInstallData();
        }
    }
}
