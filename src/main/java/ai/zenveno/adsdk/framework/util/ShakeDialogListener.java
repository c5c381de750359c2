package ai.zenveno.adsdk.framework.util;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.SensorManagerHelper;
import ai.zenveno.adsdk.framework.ServerConstant;

/**
 * Debug aid: a shake shows the SDK's device and server facts.
 */
final class ShakeDialogListener implements SensorManagerHelper.OnShakeListener {

    @Override
    public void onShake() {
        String info = "Zenveno sdk 14"
                + "\nserver: " + ServerConstant.getServer()
                + "\npkg: " + SdkUtils.getPackageName(ContextUtils.application)
                + "\nv: " + SdkUtils.getAppVerCode(ContextUtils.application)
                + "\nandroid_id: " + SdkUtils.getAndroidId(ContextUtils.application)
                + "\nc: " + SdkUtils.getCountry(ContextUtils.application)
                + "\nnetwork: " + SdkUtils.getNetwork();
        ALogUtils.i(info);
        ALogUtils.showLongToast(ContextUtils.application, info);
    }
}
