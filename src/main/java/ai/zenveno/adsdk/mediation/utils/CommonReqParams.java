/*
 * Builds the device and app query map for the install request in
 * SelfAnalyticsUtils.sendInstallData. It holds no state; every value is read from SdkUtils and
 * ContextUtils.application each time getParams runs, and sv is the same fixed 14 that
 * ActionReqParams and SceneReqParams send.
 */
package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.http.IReqParam;
import ai.zenveno.adsdk.framework.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

class CommonReqParams implements IReqParam {
    public CommonReqParams() {
    }

    @Override
    public Map getParams() {
        Map<Object, Object> map = new HashMap<>();
        map.put("pkg", SdkUtils.getPackageName(ContextUtils.application));
        map.put("sv", 14);
        map.put("v", SdkUtils.getAppVerCode(ContextUtils.application));
        map.put("c", SdkUtils.getCountry(ContextUtils.application));
        map.put("android_id", SdkUtils.getAndroidId(ContextUtils.application));
        map.put("chn", SdkUtils.getNetwork());
        return map;
    }
}
