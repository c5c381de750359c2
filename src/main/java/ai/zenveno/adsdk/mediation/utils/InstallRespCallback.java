/*
 * Records the install request's outcome in the common shared preferences under send_install_data.
 * SelfAnalyticsUtils.sendInstallData skips the request while that flag is true, so success stops
 * further sends and an error, which writes false, lets the next call try again.
 */
package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;

final class InstallRespCallback implements HttpUtil.RespCallback {
    InstallRespCallback() {
    }

    @Override public void onSuccess(int code, String response) {
        ALogUtils.i("send install data success.");
        PrefUtils.setCommonSP(ContextUtils.application, "send_install_data", true);
    }

    @Override public void onError(int errCode, Throwable error) {
        PrefUtils.setCommonSP(ContextUtils.application, "send_install_data", false);
    }
}
