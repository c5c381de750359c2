/*
 * Receives the result of an HttpAnalysis request and only writes a debug log line, ignoring the
 * response code and body. On error the line includes the throwable's message.
 */
package ai.zenveno.adsdk.iap.util;

import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;

class LogResponseCallback implements HttpUtil.RespCallback {
    final HttpAnalysis owner;

    LogResponseCallback(HttpAnalysis owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int respCode, Throwable throwable) {
        ALogUtils.d("log pay impression fail. " + throwable.getMessage());
    }

    @Override
    public void onSuccess(int respCode, String body) {
        ALogUtils.d("log pay impression success.");
    }
}
