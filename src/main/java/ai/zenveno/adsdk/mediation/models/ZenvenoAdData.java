/*
 * Holds one ad source entry parsed from JSON (source, type, ad_id, cnt_id), plus a scene id and
 * task listener assigned after construction. Every string field starts as an empty string, so a
 * null JSON object yields an entry whose getters return "" and whose listener is null.
 */
package ai.zenveno.adsdk.mediation.models;

import ai.zenveno.adsdk.mediation.scenes.TaskListener;

import org.json.JSONObject;

/**
 * ZenvenoInfo reads getSource and getType from here to pick the display name and the TaskConstant.
 * Exact string values such as reward_video or banner therefore decide which task runs.
 */
public class ZenvenoAdData implements ITaskData {
    private String sceneId = "";
    private String source = "";
    private String type = "";
    private String id = "";
    private String cntId = "";

    private TaskListener mTaskListener;

    public ZenvenoAdData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString yields "" for absent keys. The id is read from "ad_id", and sceneId is never
        // read here; the owning ZenvenoInfo sets it.
        this.source = jsonObject.optString("source");
        this.type = jsonObject.optString("type");
        this.id = jsonObject.optString("ad_id");
        this.cntId = jsonObject.optString("cnt_id");
    }

    public String getCntId() {
        return cntId;
    }

    public String getId() {
        return id;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSource() {
        return source;
    }

    @Override
    public TaskListener getTaskListener() {
        return mTaskListener;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.mTaskListener = taskListener;
    }

    public void setType(String type) {
        this.type = type;
    }
}
