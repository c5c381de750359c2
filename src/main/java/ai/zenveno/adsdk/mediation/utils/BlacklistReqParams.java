/*
 * Builds the four-key query map for SelfAnalyticsUtils.sendBlacklist. Unlike ActionReqParams, the
 * country comes from SdkUtils for the device rather than from the StatisticsData, and no sv or v
 * version keys are sent.
 */
package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.http.IReqParam;
import ai.zenveno.adsdk.framework.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

class BlacklistReqParams implements IReqParam {
    StatisticsData data;

    public BlacklistReqParams(StatisticsData data) {
        this.data = data;
    }

    @Override public Map getParams() {
        Map<Object, Object> map = new HashMap<>();
        map.put("pkg", SdkUtils.getPackageName(ContextUtils.application));
        map.put("c", SdkUtils.getCountry(ContextUtils.application));
        map.put("click_control_max", data.getMax());
        map.put("ad_source", data.getNetWork());
        return map;
    }
}
