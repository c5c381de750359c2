/*
 * One audience value from Remote Config, with the time it was fetched. Groups are compared by key
 * and value only, so a refetched group replaces the older copy.
 */
package ai.zenveno.adsdk.framework;

import android.text.TextUtils;

import java.util.Arrays;

class UserGroup {
    /**
     * Seven days: 1000 * 3600 * 24 * 7 = 604,800,000 ms.
     */
    static Long EXPIRE_INTERVAL = 1000L * 3600 * 24 * 7;
    private String key;
    private String value;
    private Long fetchTime;

    UserGroup(String key, String value, Long fetchTime) {
        this.key = key;
        this.value = value;
        this.fetchTime = fetchTime;
    }

    public Long getFetchTime() {
        return fetchTime;
    }

    public String getFirebaseString() {
        if (TextUtils.isEmpty(getValue())) {
            return "";
        }
        return String.format("Firebase:%s:%s", getKey(), getValue());
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    boolean isFresh() {
        final long currentTimemills = System.currentTimeMillis();
        // A group fetched at time T is fresh until just before T + 604,800,000 ms.
        return currentTimemills < fetchTime + EXPIRE_INTERVAL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || UserGroup.class != o.getClass()) {
            return false;
        }
        UserGroup another = (UserGroup) o;
        return TextUtils.equals(key, another.key)
                && TextUtils.equals(value, another.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new String[]{key, value});
    }

    @Override
    public String toString() {
        // GroupManager.saveGroup stores this text and restoreGroup parses it back, so the layout
        // must keep the key, value and fetchTime names.
        return "{\"key\"=\"" + key + "\", \"value\"=" + value + ", \"fetchTime\"=" + fetchTime + "}";
    }
}
