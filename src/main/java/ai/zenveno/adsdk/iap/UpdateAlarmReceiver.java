/*
 * On each alarm broadcast, starts a subscription sync (ignored if one is already running) and has
 * the owning UpdateSubAlarmService schedule the next alarm.
 */
package ai.zenveno.adsdk.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateAlarmReceiver extends BroadcastReceiver {

    final UpdateSubAlarmService service;

    UpdateAlarmReceiver(UpdateSubAlarmService uas) {
        service = uas;
    }

    @Override
    public void onReceive(Context context, Intent intent1) {
        SubscriptionPrefs.startSync();
        service.scheduleAlarm();
    }
}
