/*
 * Wraps five private SharedPreferences files used by the ad SDK: common strategy data, strategy
 * request data, fetched policies, policy counters and subscription data. Most accessors use
 * ContextUtils.application and build keys from a fixed prefix plus a placement id or policy
 * version, so "moj_real_show_count_" plus "p1" is a separate counter for each placement. Every
 * write goes through setSP, which picks the typed put by the value's class and hands the editor to
 * commit. resetData ties the counters to the calendar: on the first call of a new local day it
 * wipes the counter file, zeroes the life minutes, resets SceneLimiter and asks HighPriceManager
 * to schedule a load.
 */
package ai.zenveno.adsdk.framework.util;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.mediation.utils.HighPriceManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.googleads.SceneLimiter;

public class PrefUtils {
    private static final String PREF_STRATEGY_COMMON = "zenveno_strategy_common";
    private static final String PREF_STRATEGY_REQ_DATA = "zenveno_strategy_req_data";
    private static final String PREF_POLICY_DATA = "zenveno_policy_data";
    private static final String PREF_POLICY_COUNTER = "zenveno_policy_counter";
    private static final String PREF_SUBS_DATA = "zenveno_subs_data";

    /**
     * Caches the last date seen by resetData, so later calls on the same day compare in memory
     * instead of reading preferences.
     */
    private static String lastDay;


    /**
     * Only the subscription file is cleared; the other four files keep their data.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getSubsSP(context).edit();
        editor.clear();
        commit(editor);
    }

    public static void commit(SharedPreferences.Editor editor) {
        // Every write in this class ends up here.
        SharedPreferencesEditorCompat.applyEditor(editor);
    }

    public static int getCallRequestCount(String placementId) {
        // Request and show counts live in the policy counter file, so they read 0 again after each
        // daily reset in resetData.
        return getPolicyCounterSP(ContextUtils.application).getInt("moj_call_request_count_" + placementId, 0);
    }

    public static int getCallShowCount(String placementId) {
        return getPolicyCounterSP(ContextUtils.application).getInt("moj_call_show_count_" + placementId, 0);
    }

    public static SharedPreferences getCommonSP(Context context) {
        return getSP(PREF_STRATEGY_COMMON, context);
    }

    public static long getFetchPolicySuccessTime(int version) {
        // Keyed by version; 0 means no successful fetch has been recorded for that version.
        return getPolicySP(ContextUtils.application).getLong("moj_sdk_policy_time_" + version, 0);
    }

    public static long getFirstFetchPolicySuccessTime(int version) {
        return getPolicySP(ContextUtils.application).getLong("moj_sdk_policy_first_" + version, 0);
    }

    public static int getFirstVer() {
        return getCommonSP(ContextUtils.application).getInt("moj_first_ver", 0);
    }

    /**
     * Rounds the elapsed time up to whole days, so 36 hours since install gives 1 full day plus a
     * remainder, which is 2, while exactly 24 hours gives 1. With no install time stored, the
     * difference stays 0 and so does the result.
     */
    public static int getInstallDays() {
        long timeDiff = 0;
        long installTime = getInstallTime();
        if (installTime > 0) {
            long now = System.currentTimeMillis();
            timeDiff = now - installTime;
        }
        return (int) (timeDiff / (1000 * 60 * 60 * 24)) + (timeDiff % (1000 * 60 * 60 * 24) > 0 ? 1 : 0);
    }

    public static long getInstallTime() {
        return getCommonSP(ContextUtils.application).getLong("sp_key_install_time", 0);
    }

    public static long getLastClickTime(String placementId) {
        return getCommonSP(ContextUtils.application).getLong("moj_last_click_time_" + placementId, 0);
    }

    public static long getLastFetchStrategyTime() {
        return getCommonSP(ContextUtils.application).getLong("strategy_last_fetch_time", 0);
    }

    public static long getLastHQLoadTime() {
        return getCommonSP(ContextUtils.application).getLong("hq_request_last_time", 0);
    }

    public static long getLastShowTime(String placementId) {
        return getCommonSP(ContextUtils.application).getLong("moj_last_show_time_" + placementId, 0);
    }

    public static String getLocaleDate() {
        // Uses the default locale and the device's time zone; resetData compares these strings to
        // detect a new day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getPolicy(int version) {
        // Returns "" when no policy is stored for the version.
        return getPolicySP(ContextUtils.application).getString("moj_sdk_policy_" + version, "");
    }

    public static SharedPreferences getPolicyCounterSP(Context context) {
        return getSP(PREF_POLICY_COUNTER, context);
    }

    public static SharedPreferences getPolicySP(Context context) {
        return getSP(PREF_POLICY_DATA, context);
    }

    public static int getRealRequestCount(String placementId) {
        return getPolicyCounterSP(ContextUtils.application).getInt("moj_real_request_count_" + placementId, 0);
    }

    public static int getRealShowCount(String placementId) {
        return getPolicyCounterSP(ContextUtils.application).getInt("moj_real_show_count_" + placementId, 0);
    }

    public static int getSDKFirstLaunch() {
        return getCommonSP(ContextUtils.application).getInt("moj_sdk_first_launch", 0);
    }

    public static int getSDKLifeMinute() {
        return getCommonSP(ContextUtils.application).getInt("moj_sdk_life", 0);
    }

    /**
     * A null context yields null instead of a preferences file.
     */
    public static SharedPreferences getSP(String spName, Context context) {
        if (context != null) {
            return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    public static SharedPreferences getStrategyDataSDP(Context context) {
        return getSP(PREF_STRATEGY_REQ_DATA, context);
    }

    public static SharedPreferences getSubsSP(Context context) {
        return getSP(PREF_SUBS_DATA, context);
    }

    public static void increateSDKLifeMinute() {
        // Read, add one, write back; resetData sets the stored value to 0 on each new day.
        int sdkLifeMinute = getSDKLifeMinute();
        sdkLifeMinute++;
        setSDKLifeMinute(sdkLifeMinute);
    }

    public static boolean isFirstGetAttribute() {
        // Defaults to true until setIsFirstGetAttribute stores a value.
        return getCommonSP(ContextUtils.application).getBoolean("moj_first_get_attribute", true);
    }

    public static boolean isHQSuccess() {
        // The flag sits in the counter file, so resetData clears it daily along with the counts.
        return getPolicyCounterSP(ContextUtils.application).getBoolean("moj_hq_ad_loaded", false);
    }

    public static void remove(Context context, String key) {
        remove(context, key, PREF_STRATEGY_COMMON);
    }

    public static void remove(Context context, String key, String specified_name) {
        // Any exception, such as one from a null context, is swallowed, and nothing is removed.
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(specified_name, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            commit(editor);
        } catch (Exception e) {
        }
    }

    public static void resetData() {
        String today = PrefUtils.getLocaleDate();
        // While lastDay is null or empty, the stored date is read; a fresh install has "" stored,
        // so its first call counts as a new day.
        if (TextUtils.isEmpty(lastDay)) {
            lastDay = PrefUtils.getCommonSP(ContextUtils.application).getString("moj_last_day", "");
        }
        if (!today.equals(lastDay)) {
            ALogUtils.i("A new day, clear the data");
            lastDay = today;
            // The new date is written before the clearing, so later calls on the same day, even
            // after the cache is reloaded from preferences, skip the reset.
            PrefUtils.setCommonSP(ContextUtils.application, "moj_last_day", today);
            PrefUtils.setCommonSP(ContextUtils.application, "moj_sdk_life", 0);
            // Wipes every request count, show count and the HQ-loaded flag, for all placements at
            // once.
            PrefUtils.getPolicyCounterSP(ContextUtils.application).edit().clear().apply();
            SceneLimiter.reset();
            HighPriceManager.getInstance().scheduleLoad();
        }
    }

    public static void saveFetchPolicySuccessTime(int version) {
        setPolicySp(ContextUtils.application, "moj_sdk_policy_time_" + version, System.currentTimeMillis());
        // The first-success time is written only while the stored value is 0, so each version
        // keeps its earliest successful fetch.
        if (getFirstFetchPolicySuccessTime(version) == 0) {
            setPolicySp(ContextUtils.application, "moj_sdk_policy_first_" + version, System.currentTimeMillis());
        }
    }

    public static void saveLastClickTime(String placementId, long lastClickTime) {
        setCommonSP(ContextUtils.application, "moj_last_click_time_" + placementId, lastClickTime);
    }

    public static void saveLastShowTime(String placementId, long lastShowTime) {
        setCommonSP(ContextUtils.application, "moj_last_show_time_" + placementId, lastShowTime);
    }

    public static void savePolicy(int version, String policy) {
        setPolicySp(ContextUtils.application, "moj_sdk_policy_" + version, policy);
    }

    public static void setCallRequestCount(String placementId, int count) {
        setPolicyCounterSp(ContextUtils.application, "moj_call_request_count_" + placementId, count);
    }

    public static void setCallShowCount(String placementId, int count) {
        setPolicyCounterSp(ContextUtils.application, "moj_call_show_count_" + placementId, count);
    }

    public static void setCommonSP(Context context, String key, Object value) {
        setSP(context, PREF_STRATEGY_COMMON, key, value);
    }

    public static void setFirstVer(int version) {
        setCommonSP(ContextUtils.application, "moj_first_ver", version);
    }

    public static void setHQSuccess() {
        setPolicyCounterSp(ContextUtils.application, "moj_hq_ad_loaded", true);
    }

    public static void setInstallTime() {
        setCommonSP(ContextUtils.application, "sp_key_install_time", System.currentTimeMillis());
    }

    public static void setIsFirstGetAttribute(boolean isFirstGetAttribute) {
        setCommonSP(ContextUtils.application, "moj_first_get_attribute", isFirstGetAttribute);
    }

    public static void setLastFetchStrategyTime(long time) {
        setCommonSP(ContextUtils.application, "strategy_last_fetch_time", time);
    }

    public static void setLastHQLoadTime(long timeMillis) {
        setCommonSP(ContextUtils.application, "hq_request_last_time", timeMillis);
    }

    public static void setPolicyCounterSp(Context context, String key, Object value) {
        setSP(context, PREF_POLICY_COUNTER, key, value);
    }

    public static void setPolicySp(Context context, String key, Object value) {
        setSP(context, PREF_POLICY_DATA, key, value);
    }

    public static void setRealRequestCount(String placementId, int count) {
        setPolicyCounterSp(ContextUtils.application, "moj_real_request_count_" + placementId, count);
    }

    public static void setRealShowCount(String placementId, int count) {
        setPolicyCounterSp(ContextUtils.application, "moj_real_show_count_" + placementId, count);
    }

    public static void setSDKFirstLaunch(int sdkFirstLaunch) {
        setCommonSP(ContextUtils.application, "moj_sdk_first_launch", sdkFirstLaunch);
    }

    public static void setSDKLifeMinute(int life) {
        setCommonSP(ContextUtils.application, "moj_sdk_life", life);
    }

    public static void setSP(Context context, String spName, String key, Object value) {
        // Dispatch is by simple class name, so only String, Integer, Boolean, Float and Long
        // values are stored. Any other type, such as a Double, leaves the editor empty, though it
        // is still committed. A null value throws NullPointerException here.
        String objectType = value.getClass().getSimpleName();
        // Requires a non-null context, because getSP returns null for a null one and edit is
        // called on that result.
        SharedPreferences sp = getSP(spName, context);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(objectType)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(objectType)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(objectType)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(objectType)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(objectType)) {
            editor.putLong(key, (Long) value);
        }

        commit(editor);
    }

    public static void setStrategyDataSP(Context context, String key, Object value) {
        setSP(context, PREF_STRATEGY_REQ_DATA, key, value);
    }

    public static void setSubsSp(Context context, String key, Object value) {
        setSP(context, PREF_SUBS_DATA, key, value);
    }
}
