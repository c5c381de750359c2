/*
 * Delivers a request failure to HttpUtil's callback when it is posted to the main thread, reading
 * the status code at run time.
 */
package ai.zenveno.adsdk.framework.http;

class ErrorCallbackRunnable implements Runnable {
    final HttpUtil httpUtil;
    final Throwable error;

    ErrorCallbackRunnable(HttpUtil httpUtil, Throwable error) {
        this.httpUtil = httpUtil;
        this.error = error;
    }

    @Override
    public void run() {
        httpUtil.mRespCallback.onError(httpUtil.mSC, error);
    }
}
