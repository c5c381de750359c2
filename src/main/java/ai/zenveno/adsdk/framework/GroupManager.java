/*
 * Keeps the user's audience groups read from Firebase Remote Config, stores them in the common
 * shared preferences and fetches them again on a timer. init, called from the private constructor,
 * restores unexpired groups and schedules the first fetch through a GroupFetchHandler. fetchGroup
 * starts a Remote Config fetch; its RemoteConfigListener merges the aud_ keys into mList, saves
 * them, tells the registered OnUpdateListeners and schedules the next fetch. mConfig, mList,
 * rc_interval and the listener list are shared with that listener, so the fetch cycle loops
 * between the two classes.
 */
package ai.zenveno.adsdk.framework;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManager {

    private static final int WHAT_FETCH_GROUP = 1;
    FirebaseRemoteConfig mConfig;
    /**
     * Holds UserGroup entries, and readers cast each element.
     */
    CopyOnWriteArrayList mList = new CopyOnWriteArrayList();
    /**
     * Field initializers run before the constructor body, so the handler and the 15-minute
     * rc_interval already exist when init uses them.
     */
    private GroupFetchHandler mHandler = new GroupFetchHandler(this);
    /**
     * Fetch period in milliseconds: 15 minutes (900,000 ms) until a successful fetch replaces it.
     * The new value is kept only in memory, so each start begins at 15 minutes again.
     */
    long rc_interval = 15 * 60 * 1000;
    List<OnUpdateListener> mOnUpdateListeners = new ArrayList<>();
    private static GroupManager instance;

    /**
     * Adding the same listener twice is ignored, so each listener is told once per update.
     */
    public void register(OnUpdateListener listener) {
        if (mOnUpdateListeners.contains(listener)) {
            return;
        }
        mOnUpdateListeners.add(listener);
    }

    public void unregister(OnUpdateListener listener) {
        mOnUpdateListeners.remove(listener);
    }


    private GroupManager() {
        init();
    }

    final void delayFetchGroup(long delay) {
        // Clearing any pending fetch first keeps at most one fetch scheduled, whichever path asks
        // for the next one.
        mHandler.removeMessages(WHAT_FETCH_GROUP);
        Message msg = Message.obtain();
        msg.what = WHAT_FETCH_GROUP;
        mHandler.sendMessageDelayed(msg, delay);
    }

    final void fetchGroup() {
        SharedPreferences sp = PrefUtils.getCommonSP(ContextUtils.application);
        long lastTime = sp.getLong("fetch_group_time", 0);
        long nowTime = System.currentTimeMillis();
        PrefUtils.setCommonSP(ContextUtils.application, "fetch_group_time", nowTime);
        Bundle bundle = new Bundle();
        // Gap in milliseconds since the previous fetch, 0 on the very first fetch; fetches 900,000
        // ms apart report 900000.
        int reqTimeGap = lastTime == 0 ? 0 : (int) (nowTime - lastTime);
        bundle.putInt("req_gap_time", reqTimeGap);
        AnalysisUtil.getInstance().logEvent("gro_fir_in_req_rc", bundle);
        // This second timestamp is the one init reads to decide how soon to fetch after a restart.
        PrefUtils.setCommonSP(ContextUtils.application, "last_fetch_group_time", System.currentTimeMillis());
        // With a cache expiration of 10 seconds, a fetch within that time can reuse cached values.
        // The listener runs on completion whether or not the fetch succeeded.
        mConfig.fetch(10).addOnCompleteListener(new RemoteConfigListener(this));
    }

    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    private void restoreGroup() {
        final String KEY_ZENVENO_USER_GROUP = "zenveno_user_group";
        SharedPreferences sp = PrefUtils.getCommonSP(ContextUtils.application);
        // A missing entry reads as an empty array, so nothing is restored.
        String savedGroup = sp.getString(KEY_ZENVENO_USER_GROUP, "[]");
        try {
            // Each array element is a string written by UserGroup.toString and is parsed here as
            // an object with key, value and fetchTime. A parse error stops the loop but keeps the
            // groups already added.
            JSONArray array = new JSONArray(savedGroup);
            for (int i = 0; i < array.length(); i++) {
                String jsonStr = array.getString(i);
                JSONObject obj = new JSONObject(jsonStr);
                UserGroup member = new UserGroup(
                        obj.optString("key", ""),
                        obj.optString("value", ""),
                        obj.optLong("fetchTime", 0L));
                if (member.isFresh()) {
                    // only restore unexpired group member
                    mList.add(member);
                }
            }
        } catch (JSONException e) {
            ALogUtils.w(e);
        }
    }

    final void saveGroup() {
        final String KEY_ZENVENO_USER_GROUP = "zenveno_user_group";
        JSONArray array = new JSONArray();
        // Expired groups are collected during the loop and removed after it, so the saved array
        // holds only fresh groups.
        List<UserGroup> declinedUserGroupList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            UserGroup userGroup = (UserGroup) mList.get(i);
            if (userGroup.isFresh()) {
                array.put(userGroup.toString());
            } else {
                // drop the expired group
                declinedUserGroupList.add(userGroup);
            }
        }
        mList.removeAll(declinedUserGroupList);
        PrefUtils.setCommonSP(ContextUtils.application, KEY_ZENVENO_USER_GROUP, array.toString());
    }

    /**
     * Joins each group's Firebase string with commas and skips groups with an empty value; groups
     * aud_a=x and aud_b=y give Firebase:aud_a:x,Firebase:aud_b:y.
     */
    public String getGroupsJson() {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            UserGroup userGroup = (UserGroup) mList.get(i);
            String s = userGroup.getFirebaseString();
            if (!TextUtils.isEmpty(s)) {
                if (json.length() > 0) {
                    json.append(",");
                }
                json.append(s);
            }
        }
        return json.toString();
    }

    protected void init() {
        mConfig = FirebaseRemoteConfig.getInstance();

        SharedPreferences sp = PrefUtils.getCommonSP(ContextUtils.application);
        boolean isFirstRequestGroup = sp.getBoolean("isFirstRequestGroup", true);
        // On the very first run nothing is stored yet, so the fetch is scheduled after 500 ms
        // without restoring.
        if (isFirstRequestGroup) {
            PrefUtils.setCommonSP(ContextUtils.application, "isFirstRequestGroup", false);
            delayFetchGroup(500);
        } else {
            restoreGroup();
            final long lastFetchTime = sp.getLong("last_fetch_group_time", 0);
            final long now = System.currentTimeMillis();
            long duration = now - lastFetchTime;

            // Example: a fetch 5 minutes ago leaves 600,000 ms of the 900,000 ms period, so the
            // next fetch is in 10 minutes. A fetch more than 15 minutes ago is redone after 500
            // ms.
            if (duration > rc_interval) {
                delayFetchGroup(500);
            } else {
                delayFetchGroup(rc_interval - duration);
            }
        }
    }

    /**
     * The flag passed to onUpdate is the first-fetch flag as it stood before the current update.
     */
    public interface OnUpdateListener {
        void onUpdate(boolean isFirstGet);
    }
}
