/*
 * Once created, this service listens for the iabHelper broadcast and sets an alarm to send it at
 * 00:05:00 on the next calendar day. The receiver is an UpdateAlarmReceiver built with this
 * service; it is registered in onCreate and unregistered in onDestroy. scheduleAlarm picks the
 * most exact wake-up call the platform version supports, and any failure while scheduling is only
 * logged.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.Calendar;

public class UpdateSubAlarmService extends Service {

    /**
     * Hour, minute and second of the alarm, read by index in scheduleAlarm; {0, 5, 0} means
     * 00:05:00.
     */
    private static int[] alarmTime = {0, 5, 0};

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so the two calls pair over the service's
        // life. From Android 13 the receiver must say it is not exported (only this app's alarm
        // sends "iabHelper").
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(alarmReceiver, new IntentFilter("iabHelper"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, new IntentFilter("iabHelper"));
        }
        scheduleAlarm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(alarmReceiver);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    final void scheduleAlarm() {
        try {
            long firstTime = System.currentTimeMillis();
            //获取日历实例(当前日期)
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(firstTime);
            // Example: at 14:30 on the 10th, adding a day gives the 11th, and the fields below
            // move the time to 00:05:00 on the 11th. The alarm therefore lands on the following
            // day even when it is scheduled at 00:01. Milliseconds are not set, so the current
            // millisecond carries over.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, alarmTime[0]);
            calendar.set(Calendar.MINUTE, alarmTime[1]);
            calendar.set(Calendar.SECOND, alarmTime[2]);
            Intent sIntent = new Intent();
            sIntent.setAction("iabHelper");

            // Request code 1 with the same action gives an equal PendingIntent, so a later call
            // replaces the earlier alarm instead of adding a second one.
            PendingIntent pi = PendingIntent.getBroadcast(this, 1, sIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //最为精确的唤醒方法，并能唤醒doze模式
                ALogUtils.i(
                    System.currentTimeMillis() + "," + calendar.getTimeInMillis());
                mAlarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //非Android 6.0  中精确唤醒的方法
                mAlarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            } else {
                //非Android 4.4  中精确唤醒的方法
                mAlarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
        } catch (Throwable throwable) {
            // Any throwable from building or setting the alarm ends up here, and in that case no
            // alarm is set.
            ALogUtils.w(throwable);
        }
    }

    /**
     * Built with this instance during construction, so it already exists when onCreate registers
     * it.
     */
    private BroadcastReceiver alarmReceiver = new UpdateAlarmReceiver(this);
}
