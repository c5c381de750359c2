/*
 * Sends analytics events as GET requests to the event API from ServerConstant. Each log call
 * builds a new HttpUtil, whose parameters come from LogParams for the event key and whose result
 * goes only to the debug log through LogResponseCallback.
 */
package ai.zenveno.adsdk.iap.util;

import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.http.HttpUtil;

/**
 * Analysis use http
 */
public class HttpAnalysis implements IAnalysis {
    private void sendEvent(String key) {
        HttpUtil httpUtil = new HttpUtil(ServerConstant.getEventApi(), HttpUtil.RequestMethod.GET);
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
