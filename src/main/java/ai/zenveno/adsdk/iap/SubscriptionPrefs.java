/*
 * Holds subscription helpers: startSync runs at most one SubscriptionSyncTask thread at a time
 * through the updating flag, which that task clears. scheduleSync also starts the alarm service a
 * second later, and subscribed flags are stored under "gp_subs_" plus the SKU.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

class SubscriptionPrefs {

    /**
     * Set by startSync and reset by SubscriptionSyncTask once its query returns; while true,
     * further startSync calls do nothing.
     */
    static boolean updating = false;

    private static final String subsPrefName = "pref_sdk_subscriptionPref_payment";

    private static SharedPreferences prefs = null;

    public static SharedPreferences getPrefs(Context context) {

        if (context == null) {
            return null;
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(subsPrefName, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread.
     */
    public static void scheduleSync(Context context) {
        startSync();
        (new Handler()).postDelayed(new StartSubscriptionTask(context), 1000L);
    }

    static void startAlarmService(Context context) {
        context.startService(new Intent(context, UpdateSubAlarmService.class));
    }

    public static void startSync() {
        if (updating) {
            return;
        } else {
            updating = true;
            (new Thread(new SubscriptionSyncTask())).start();
            return;
        }
    }

    public static void markSubscribed(String sku) {
        PrefUtils.setSubsSp(ContextUtils.application, "gp_subs_" + sku, true);
    }

    public static boolean isSubscribed(String sku) {
        return PrefUtils.getSubsSP(ContextUtils.application).getBoolean( "gp_subs_" + sku, false);
    }
}
