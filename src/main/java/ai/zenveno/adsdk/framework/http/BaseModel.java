/*
 * Base for server response models: the constructor parses a JSON string into the shared code and
 * message envelope, then passes the data object to the subclass's parseData.
 */
package ai.zenveno.adsdk.framework.http;

import ai.zenveno.adsdk.framework.util.ALogUtils;

import org.json.JSONObject;

public abstract class BaseModel {

    int code;
    String desc;

    public BaseModel(String json) {
        // Parse failures are only logged, which leaves code at 0 so isSuccess returns false.
        try {
            JSONObject object = new JSONObject(json);
            parse(object);
        } catch (Exception e) {
            ALogUtils.w(e);
        }
    }

    public boolean isSuccess() {
        return code == 200;
    }

    abstract void parseData(JSONObject json);

    public void parse(JSONObject json) {
        code = json.optInt("code");
        desc = json.optString("message");
        // optJSONObject yields null when data is absent or not an object, so parseData must accept
        // null.
        parseData(json.optJSONObject("data"));
    }

}
