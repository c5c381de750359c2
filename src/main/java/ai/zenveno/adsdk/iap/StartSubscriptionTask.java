/*
 * Runnable posted by SubscriptionPrefs.scheduleSync that starts the subscription alarm service,
 * logging the exception instead of throwing if the start fails.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.content.Context;

final class StartSubscriptionTask implements Runnable {

    final Context context;

    StartSubscriptionTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SubscriptionPrefs.startAlarmService(context);
        } catch (Exception exception) {
            ALogUtils.w(exception);
        }
    }
}
