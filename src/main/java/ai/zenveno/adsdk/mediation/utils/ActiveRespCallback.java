/*
 * Response handler for the active-stat request sent by SelfAnalyticsUtils.sendActiveStat; both
 * outcomes are only logged, with no retry and no stored state.
 */
package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;

final class ActiveRespCallback implements HttpUtil.RespCallback {
    @Override
    public void onError(int errCode, Throwable error) {
        ALogUtils.i("active fail : " + error.getMessage());
    }

    @Override
    public void onSuccess(int code, String response) {
        ALogUtils.i("active success : " + response);
    }
}
