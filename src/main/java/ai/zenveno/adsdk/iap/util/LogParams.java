/*
 * Request parameters for one HttpAnalysis event. getParams builds a new map on each call holding
 * the package name, the app version code, ContextUtils.mVersionCode, the country and the event
 * key, under the keys pkg, v, sv, c and key.
 */
package ai.zenveno.adsdk.iap.util;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.http.IReqParam;
import ai.zenveno.adsdk.framework.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

class LogParams implements IReqParam {
    private String key;

    final HttpAnalysis owner;

    LogParams(HttpAnalysis owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public Map getParams() {
        Map map = new HashMap();
        long verCode = SdkUtils.getAppVerCode(ContextUtils.application);
        map.put("pkg", SdkUtils.getPackageName(ContextUtils.application));
        map.put("v", verCode);
        map.put("sv", ContextUtils.mVersionCode);
        map.put("c", SdkUtils.getCountry(ContextUtils.application));
        map.put("key", key);
        return map;
    }
}
