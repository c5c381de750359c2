/*
 * Holds a scene's pacing and audience rules read from its config object: interval and caps for
 * shows and requests, the frequency and starting count of each, a request delay, and two flags for
 * excluding organic and dangerous users. Field initialisers and optInt fallbacks use the same
 * defaults, so the no-arg and null-JSON paths match an object that omits every key. The two
 * frequency fields reach 0 through Java's int default.
 */
package ai.zenveno.adsdk.mediation.models;

import org.json.JSONObject;

public class ZenvenoSceneConfig {
    private int show_interval = 0;
    /**
     * The caps default to -1 and the starting counts to 1 whenever the key is missing or not
     * numeric.
     */
    private int show_max = -1;
    private int show_frequency;
    private int show_times_start = 1;
    private int request_delay = 0;
    private int request_max = -1;
    private int request_frequency;
    private int request_times_start = 1;
    /**
     * Both exclusion flags default to 1, so both exclusions apply unless the config sends another
     * value.
     */
    private int exclude_organic_user = 1;
    private int exclude_danger_user = 1;

    public ZenvenoSceneConfig() {
    }

    public ZenvenoSceneConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.show_interval = jsonObject.optInt("show_interval", 0);
        this.show_max = jsonObject.optInt("show_max", -1);
        this.show_frequency = jsonObject.optInt("show_frequency", 0);
        this.show_times_start = jsonObject.optInt("show_times_start", 1);
        this.request_delay = jsonObject.optInt("request_delay", 0);
        this.request_max = jsonObject.optInt("request_max", -1);
        this.request_frequency = jsonObject.optInt("request_frequency", 0);
        this.request_times_start = jsonObject.optInt("request_times_start", 1);
        this.exclude_organic_user = jsonObject.optInt("exclude_organic_user", 1);
        this.exclude_danger_user = jsonObject.optInt("exclude_danger_user", 1);
    }

    public int getRequestDelay() {
        return request_delay;
    }

    public int getRequestFrequency() {
        return request_frequency;
    }

    public int getRequestMax() {
        return request_max;
    }

    public int getRequestTimesStart() {
        return request_times_start;
    }

    public int getShowFrequency() {
        return show_frequency;
    }

    public int getShowInterval() {
        return show_interval;
    }

    public int getShowMax() {
        return show_max;
    }

    public int getShowTimesStart() {
        return show_times_start;
    }

    public void setRequestDelay(int request_delay) {
        this.request_delay = request_delay;
    }

    public void setRequestFrequency(int request_frequency) {
        this.request_frequency = request_frequency;
    }

    public void setRequestMax(int request_max) {
        this.request_max = request_max;
    }

    public void setRequestTimesStart(int request_times_start) {
        this.request_times_start = request_times_start;
    }

    public void setShowFrequency(int show_frequency) {
        this.show_frequency = show_frequency;
    }

    public void setShowInterval(int show_interval) {
        this.show_interval = show_interval;
    }

    public void setShowMax(int show_max) {
        this.show_max = show_max;
    }

    public void setShowTimesStart(int show_times_start) {
        this.show_times_start = show_times_start;
    }

    /**
     * Only exactly 1 counts as a ban; 0, 2 or -1 all turn it off. The same rule holds for
     * isBanDangerous.
     */
    public boolean isBanOrganic() {
        return exclude_organic_user == 1;
    }

    public boolean isBanDangerous() {
        return exclude_danger_user == 1;
    }
}
