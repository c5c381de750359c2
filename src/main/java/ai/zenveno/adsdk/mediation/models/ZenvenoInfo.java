/*
 * Wraps one entry from a scene's sources list. It parses a config and either an ad entry or an iap
 * entry, never both, then forwards the scene id and task listener to whichever was built. Its
 * accessors answer from that entry: id, source, display name and the TaskConstant that selects the
 * kind of task. With neither entry they return "" or TaskConstant.ERROR.
 */
package ai.zenveno.adsdk.mediation.models;

import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.tasks.TaskConstant;

import org.json.JSONObject;

public class ZenvenoInfo {
    private static final String TYPE_AD = "ad";
    private static final String TYPE_IAP = "iap";
    private ZenvenoInfoConfig mZenvenoInfoConfig;
    private ZenvenoAdData mAdData;
    private ZenvenoIapData mIapData;
    private String sceneId;

    public ZenvenoInfoConfig getConfig() {
        return mZenvenoInfoConfig;
    }

    public ZenvenoAdData getAdData() {
        return mAdData;
    }

    public ZenvenoIapData getIapData() {
        return mIapData;
    }

    public String getId() {
        if (getAdData() != null) {
            return getAdData().getId();
        } else if (getIapData() != null) {
            return getIapData().getId();
        }
        return "";
    }

    public String getName() {
        if (getAdData() != null) {
            // googleadx and admob both map to the name google, while other ad sources pass
            // through. For example, source admob gives google here but admob from getSource.
            if ("googleadx".equals(getAdData().getSource())
                    || "admob".equals(getAdData().getSource())) {
                return "google";
            }
            return getAdData().getSource();
        } else if (getIapData() != null) {
            return TYPE_IAP;
        }
        return "";
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSource() {
        if (getAdData() != null) {
            return getAdData().getSource();
        } else if (getIapData() != null) {
            return TYPE_IAP;
        }
        return "";
    }

    public TaskConstant getTaskType() {
        if (getAdData() != null) {
            String adType = getAdData().getType();
            // Types are matched exactly, so an unknown or differently cased value such as Banner
            // falls to ERROR.
            switch (adType) {
                case "reward_video":
                    return TaskConstant.AD_REWRADVIDEO;
                case "native":
                    return TaskConstant.AD_NATIVE;
                case "interstitial":
                    return TaskConstant.AD_INTERSTITIAL;
                case "banner":
                    return TaskConstant.AD_BANNER;
                default:
                    return TaskConstant.ERROR;
            }
        } else if (getIapData() != null) {
            return TaskConstant.PAY_MARKET;
        }
        return TaskConstant.ERROR;
    }

    public ZenvenoInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The config is built even when the config key is absent; it then keeps its -1 limits.
        mZenvenoInfoConfig = new ZenvenoInfoConfig(jsonObject.optJSONObject("config"));

        // ad wins when both keys are present. A key whose value is not a JSON object still creates
        // the data object, with default fields.
        if (jsonObject.has(TYPE_AD)) {
            mAdData = new ZenvenoAdData(jsonObject.optJSONObject(TYPE_AD));
        } else if (jsonObject.has(TYPE_IAP)) {
            mIapData = new ZenvenoIapData(jsonObject.optJSONObject(TYPE_IAP));
        }
    }

    /**
     * The id is stored here as well, so getSceneId works even when neither entry was parsed.
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
        if (getAdData() != null) {
            getAdData().setSceneId(sceneId);
        } else if (getIapData() != null) {
            getIapData().setSceneId(sceneId);
        }
    }

    public void setTaskListener(TaskListener taskListener) {
        if (getAdData() != null) {
            getAdData().setTaskListener(taskListener);
        } else if (getIapData() != null) {
            getIapData().setTaskListener(taskListener);
        }
    }
}
