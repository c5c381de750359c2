package ai.zenveno.adsdk.iap.util;

import ai.zenveno.adsdk.framework.http.HttpUtil;

/**
 * Analysis use http
 */
public class HttpAnalysis implements IAnalysis {
    private static final String EVENT_URL = "https://analytics.example/event";

    /**
     * Each event uses a fresh GET request carrying the shared app parameters plus the event key.
     */
    private void sendEvent(String key) {
        HttpUtil httpUtil = new HttpUtil(EVENT_URL, HttpUtil.RequestMethod.GET);
        httpUtil.setParams(new LogParams(this, key));
        httpUtil.setRespCallback(new LogResponseCallback(this));
        httpUtil.execute(false);
    }

    @Override
    public void logImpression() {
        sendEvent("iap_entrance_show");
    }

    @Override
    public void logClickBuy() {
        sendEvent("iap_btn_click");
    }
}
