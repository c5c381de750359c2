/*
 * Delivers a successful response to HttpUtil's callback on the main thread, reading the status
 * code when it runs.
 */
package ai.zenveno.adsdk.framework.http;

class SuccessCallbackRunnable implements Runnable {
    final HttpUtil httpUtil;
    final String response;

    SuccessCallbackRunnable(HttpUtil httpUtil, String response) {
        this.httpUtil = httpUtil;
        this.response = response;
    }

    @Override
    public void run() {
        httpUtil.mRespCallback.onSuccess(httpUtil.mSC, response);
    }
}
