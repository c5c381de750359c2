/*
 * Holds per-source request and show caps read from a source's config object; each is -1 when the
 * object or its key is missing or not numeric.
 */
package ai.zenveno.adsdk.mediation.models;

import org.json.JSONObject;

public class ZenvenoInfoConfig {
    private int request_max = -1;
    private int show_max = -1;

    public ZenvenoInfoConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.request_max = jsonObject.optInt("request_max", -1);
        this.show_max = jsonObject.optInt("show_max", -1);
    }

    public int getRequest_max() {
        return request_max;
    }

    public int getShow_max() {
        return show_max;
    }

    public void setRequest_max(int request_max) {
        this.request_max = request_max;
    }

    public void setShow_max(int show_max) {
        this.show_max = show_max;
    }
}
