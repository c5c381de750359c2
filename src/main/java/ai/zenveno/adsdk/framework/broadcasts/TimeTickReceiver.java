package ai.zenveno.adsdk.framework.broadcasts;

import ai.zenveno.adsdk.framework.util.PrefUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the system minute tick: resets the daily data on a new day, then tells every
 * registered minute listener.
 */
final class TimeTickReceiver extends BroadcastReceiver {
    final MinuteNotifier notifier;

    TimeTickReceiver(MinuteNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            return;
        }
        PrefUtils.resetData();
        List<MinuteNotifier.OnMinuteUpdateListener> listeners = new ArrayList<>(notifier.mListeners);
        for (MinuteNotifier.OnMinuteUpdateListener listener : listeners) {
            listener.onMinute();
        }
    }
}
