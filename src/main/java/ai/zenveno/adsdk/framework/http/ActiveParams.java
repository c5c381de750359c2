/*
 * Builds the flat parameter map for an activation request from app and device values read through
 * SdkUtils, so HttpUtil can send it as a query string or POST body.
 */
package ai.zenveno.adsdk.framework.http;

import ai.zenveno.adsdk.framework.util.SdkUtils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ActiveParams implements IReqParam {

    private Context mContext;
    private int type = 0;

    public ActiveParams(Context context, int type) {
        super();
        this.mContext = context;
        this.type = type;
    }

    /**
     * 构造激活参数
     */
    @Override
    public Map getParams() {
        final Map map = new HashMap();
        // The version code is narrowed to int, so the map stores an Integer under v.
        int version = (int) SdkUtils.getAppVerCode(mContext);
        map.put("pkg", SdkUtils.getPackageName(mContext));
        map.put("v", version);
        map.put("sv", 14);
        map.put("c", SdkUtils.getCountry(mContext));
        map.put("android_id", SdkUtils.getAndroidId(mContext));
        // Only a positive type is sent; the default 0 leaves the key out entirely.
        if (type > 0) {
            map.put("type", type);
        }
        return map;
    }

}
