/*
 * Builds the query map for a scene-level report from app values and one StatisticsData. The scene
 * id goes out under the key zenveno_id and the network under source, while country comes from data
 * rather than SdkUtils; sv is fixed at 14.
 */
package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.http.IReqParam;
import ai.zenveno.adsdk.framework.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

class SceneReqParams implements IReqParam {
    StatisticsData data;

    public SceneReqParams(StatisticsData data) {
        this.data = data;
    }

    @Override public Map getParams() {
        Map<Object, Object> map = new HashMap<>();
        map.put("pkg", SdkUtils.getPackageName(ContextUtils.application));
        map.put("sv", 14);
        map.put("v", SdkUtils.getAppVerCode(ContextUtils.application));
        map.put("c", data.getCountry());
        map.put("zenveno_id", data.getSceneId());
        map.put("source", data.getNetWork());
        return map;
    }
}
