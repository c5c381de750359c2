/*
 * Accumulates request parameters in one map that persists across calls. Callers add their own keys
 * through putParam, addUserState and addNetworkInfo; getParams then writes app, device and
 * environment fields into that same map and returns it. Because getParams sets its keys on every
 * call, it overwrites any custom value stored under one of them.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.http.IReqParam;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;
import ai.zenveno.adsdk.open.Zenveno;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class CommonRequestParams implements IReqParam {


    private Map params;

    public CommonRequestParams() {
        this.params = new HashMap();
    }

    public void putParam(String key, Object v) {
        this.params.put(key,v);
    }
    /**
     * Adds install days, an upgrade flag and a VPN flag, the flags as 0 or 1 integers.
     */
    public void addUserState() {

        int installDays = PrefUtils.getInstallDays();
        params.put("d", installDays);


        // uu is 1 only when a first version was recorded and the current version code is higher,
        // e.g. first 10 and current 12 gives 1; a first version of 0 gives 0.
        int isUpdate = 0;
        int firstVer = PrefUtils.getFirstVer();
        if (firstVer > 0) {
            long currVer = SdkUtils.getAppVerCode(ContextUtils.application);
            if (currVer > firstVer){
                isUpdate = 1;
            }
        }
        params.put("uu", isUpdate);

        int isVpn = 0;
        if(SdkUtils.isVpnUsed()){
            isVpn = 1;
        }
        params.put("uv", isVpn);
    }

    @Override
    public Map getParams() {
        params.put("app_id",Zenveno.mAppId);
        params.put("app_secret",Zenveno.mAppSecret);
        long appVerCode = SdkUtils.getAppVerCode(ContextUtils.application);
        params.put("pkg", SdkUtils.getPackageName(ContextUtils.application));
        params.put("v", appVerCode);
        params.put("sv", 14);
        params.put("c", SdkUtils.getCountry(ContextUtils.application));
        params.put("env", ServerConstant.getServer());
        params.put("android_id", SdkUtils.getAndroidId(ContextUtils.application));
        params.put("model", android.os.Build.MODEL);
        params.put("tz",SdkUtils.getCurrentTimeZone());
        return params;
    }

    public void addNetworkInfo() {
        params.put("chn", SdkUtils.getNetwork());
        params.put("agency_network_id",SdkUtils.getAgencyNetworkId());
    }
}
