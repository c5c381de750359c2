/*
 * Parses a server reply made of code, message and data, building the data model from a class given
 * at runtime.
 */
package ai.zenveno.adsdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class MojResponse {
    private int code;
    private String message;
    private IMojModel data;

    /**
     * clazz needs a no-argument constructor and must implement IMojModel. A missing code gives -1,
     * so isSuccess is false, and a missing data field hands parse an empty string.
     */
    public MojResponse(Class clazz, String json) throws JSONException, InstantiationException, IllegalAccessException {
        JSONObject jsonObject = new JSONObject(json);

        code = jsonObject.optInt("code", -1);
        message = jsonObject.optString("message", "");
        data = (IMojModel) clazz.newInstance();
        data.parse(jsonObject.optString("data", ""));
    }

    public IMojModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
