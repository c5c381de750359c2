/*
 * Parses one scene's JSON into its scene config, its audience and plan ids, and the ordered list
 * of ZenvenoInfo sources, stamping each source with the scene id the caller passes in. Both
 * constructors create an empty config and list first, so these getters never return null, even for
 * null JSON. A missing audg_id or pln_id is logged as an analytics event but not rejected.
 */
package ai.zenveno.adsdk.mediation.models;

import ai.zenveno.adsdk.framework.AnalysisUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenvenoScene {
    private String audg_id = "";
    private String pln_id = "";
    private ZenvenoSceneConfig mZenvenoSceneConfig;
    private ArrayList<ZenvenoInfo> mZenvenoInfo;

    public ArrayList<ZenvenoInfo> getZenvenoInfo() {
        return mZenvenoInfo;
    }

    public ZenvenoSceneConfig getZenvenoSceneConfig() {
        return mZenvenoSceneConfig;
    }

    public String getAudg_id() {
        return audg_id;
    }

    public String getPln_id() {
        return pln_id;
    }

    public ZenvenoScene() {
        mZenvenoSceneConfig = new ZenvenoSceneConfig();
        mZenvenoInfo = new ArrayList<>();
    }

    public ZenvenoScene(String sceneId, JSONObject jsonObject) {
        this.mZenvenoSceneConfig = new ZenvenoSceneConfig();
        this.mZenvenoInfo = new ArrayList<>();
        if (jsonObject == null) {
            return;
        }
        // This replaces the default config; when config is absent, the new object is built from
        // null and keeps the same defaults.
        this.mZenvenoSceneConfig = new ZenvenoSceneConfig(jsonObject.optJSONObject("config"));
        this.audg_id = jsonObject.optString("audg_id");
        if(TextUtils.isEmpty(this.audg_id)){
            // The event is logged and parsing continues, so the scene stays usable with an empty
            // audience id.
            AnalysisUtil.getInstance().logEvent("audg_id_empty");
        }
        this.pln_id = jsonObject.optString("pln_id");
        if(TextUtils.isEmpty(this.pln_id)){
            AnalysisUtil.getInstance().logEvent("pln_id_empty");
        }

        JSONArray sources = jsonObject.optJSONArray("sources");
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                try {
                    // An element that is not an object throws, is logged and skipped, and the
                    // remaining sources still load in array order.
                    JSONObject temp = sources.getJSONObject(i);
                    if (temp != null) {
                        ZenvenoInfo info = new ZenvenoInfo(temp);
                        // The scene id comes from the map key in the caller, not from this JSON
                        // body.
                        info.setSceneId(sceneId);
                        mZenvenoInfo.add(info);
                    }
                } catch (JSONException e) {
                    ALogUtils.w(e);
                }
            }
        } else {
            ALogUtils.w("Scene sources is empty, please check it.");
        }
    }
}
