/*
 * Describes one in-app purchase product parsed from JSON: its product id, cnt id, style number,
 * type and sub type, plus a style map built from the style_data object. isCanBuy asks Billing
 * whether the product may still be offered. The scene id and task listener are filled in after
 * construction, and getSource is fixed to iap whatever the JSON says.
 */
package ai.zenveno.adsdk.mediation.models;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.Billing;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenvenoIapData implements ITaskData, Serializable {
    /**
     * Raw map of style values. After a non-null object is parsed it holds product_id; JSON arrays
     * become ArrayList<String>, and other values are stored as org.json returned them.
     */
    private HashMap mStyle = new HashMap();
    private String cntId = "";
    private String id;
    private String sceneId;
    private int mStyleType;
    private int sub_type;
    private String type;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    //参考回调任务
    private TaskListener mTaskListener;

    public ZenvenoIapData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.id = jsonObject.optString("id");
        this.cntId = jsonObject.optString("cnt_id");
        // optInt falls back to 0 when style or sub_type is missing or not numeric.
        this.mStyleType = jsonObject.optInt("style");
        this.type = jsonObject.optString("type");
        this.sub_type = jsonObject.optInt("sub_type");

        JSONObject jsonStyleData = jsonObject.optJSONObject("style_data");
        // This is put before style_data is copied, so a product_id key inside style_data
        // overwrites the parsed id in the map, though not the id field.
        mStyle.put("product_id", this.id);
        if (jsonStyleData != null) {
            Iterator<String> keys = jsonStyleData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonStyleData.opt(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // An element that cannot be read as a string is logged and skipped, so the
                        // list can be shorter than the JSON array.
                        try {
                            list.add(array.getString(i));
                        } catch (JSONException e) {
                            ALogUtils.w(e);
                        }
                    }
                    mStyle.put(key, list);
                } else {
                    mStyle.put(key, value);
                }
            }
        }

    }

    @Override
    public String getCntId() {
        return cntId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSource() {
        return "iap";
    }

    @Override
    public String getSceneId() {
        return sceneId;
    }

    public HashMap getStyle() {
        return mStyle;
    }

    public int getStyleType() {
        return mStyleType;
    }

    public int getSub_type() {
        return sub_type;
    }

    public TaskListener getTaskListener() {
        return mTaskListener;
    }

    public String getType() {
        return type;
    }

    public boolean isCanBuy() {
        // Subscriptions are buyable only while Billing does not report them active. For other
        // types, sub_type 1 returns true without asking Billing; any other sub_type is buyable
        // only while Billing reports no purchase of the id.
        if ("subs".equals(getType())) {
            return !Billing.isSubscription(getId());
        } else {
            if (getSub_type() == 1) {
                return true;
            } else {
                return !Billing.isPurchase(getId());
            }
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setStyle(HashMap mStyle) {
        this.mStyle = mStyle;
    }

    public void setStyleType(int mStyleType) {
        this.mStyleType = mStyleType;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.mTaskListener = taskListener;
    }

    public void setType(String type) {
        this.type = type;
    }
}
