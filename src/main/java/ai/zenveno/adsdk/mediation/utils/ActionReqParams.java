/*
 * Builds the query map for one action event, mixing app-wide values read through SdkUtils from
 * ContextUtils.application with fields of the StatisticsData given to the constructor. The data
 * object is kept by reference and read only when getParams runs, so the map reflects its state at
 * that moment.
 */
package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.http.IReqParam;
import ai.zenveno.adsdk.framework.util.SdkUtils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class ActionReqParams implements IReqParam {
    StatisticsData data;

    public ActionReqParams(StatisticsData data) {
        this.data = data;
    }

    @Override public Map getParams() {
        Map<Object, Object> map = new HashMap<>();
        map.put("pkg", SdkUtils.getPackageName(ContextUtils.application));
        map.put("sv", 14);
        map.put("v", SdkUtils.getAppVerCode(ContextUtils.application));
        map.put("c", data.getCountry());
        map.put("android_id", SdkUtils.getAndroidId(ContextUtils.application));
        map.put("action", data.getAction());
        map.put("scn_id", data.getSceneId());
        map.put("pln_id", data.getPlanId());
        map.put("type", data.getType());

        // Optional keys appear only when TextUtils.isEmpty is false, meaning the value is neither
        // null nor zero-length; for example, an ad id of "" leaves ad_id out of the map.
        if (!TextUtils.isEmpty(data.getNetWork())) map.put("network", data.getNetWork());
        if (!TextUtils.isEmpty(data.getAdId())) map.put("ad_id", data.getAdId());
        if (!TextUtils.isEmpty(data.getUserGroupId())) map.put("audg_id", data.getUserGroupId());
        if (!TextUtils.isEmpty(data.getCntId())) map.put("cnt_id", data.getCntId());
        if (!TextUtils.isEmpty(data.getTime())) map.put("timestamp", data.getTime());
        if (!TextUtils.isEmpty(data.getErrType())) map.put("err", data.getErrType());
        return map;
    }
}
