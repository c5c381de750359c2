/*
 * Parses the strategy payload into a map from scene id to ZenvenoScene. Along the way it applies
 * two global settings: the click limit handed to AdPolicy and a channel value saved once to shared
 * preferences under moj_campaign. Scenes with an id already in the map are replaced, and others
 * are left as they were.
 */
package ai.zenveno.adsdk.mediation.models;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.IMojModel;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.framework.util.Tools;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import me.googleads.AdPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map from scene id to ZenvenoScene, filled by parse.
 */
public class ZenvenoSceneSet implements IMojModel {
    private ConcurrentHashMap mSet;


    public ZenvenoSceneSet() {
        mSet = new ConcurrentHashMap();
    }

    public ConcurrentHashMap getSet() {
        return mSet;
    }

    @Override
    public void parse(String data) {
        // If data is not valid JSON, nothing changes. Otherwise the click limit and channel are
        // applied before any scene is read.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing click_control_max passes 0 to AdPolicy.
            int click_control_max = jsonObject.optInt("click_control_max", 0);
            String manId = jsonObject.optString("chn", "");

            // The channel is stored only while the preference is still empty, so the first
            // non-empty value received survives later parses.
            if (!Tools.isEmpty(manId) &&
                    TextUtils.isEmpty(PrefUtils.getCommonSP(ContextUtils.application).getString("moj_campaign", ""))) {
                PrefUtils.setCommonSP(ContextUtils.application, "moj_campaign", manId);
            }
            AdPolicy.setAdClickLimit(click_control_max);

            JSONObject scenes = jsonObject.optJSONObject("scenes");
            Iterator<String> keys = scenes.keys();

            while (keys.hasNext()) {
                String sceneId = keys.next();
                JSONObject sceneObject = scenes.optJSONObject(sceneId);
                ZenvenoScene scene = new ZenvenoScene(sceneId, sceneObject);
                // put replaces an earlier scene with the same id; scenes missing from this payload
                // stay in the map.
                mSet.put(sceneId, scene);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSet(ConcurrentHashMap set) {
        mSet = set;
    }
}
