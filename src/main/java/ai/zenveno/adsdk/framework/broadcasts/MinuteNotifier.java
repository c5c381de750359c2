/*
 * Singleton that starts listening for the system's once-a-minute time-tick broadcast and holds a
 * set of minute listeners. Listeners can be registered, removed or cleared at any time.
 * startListen runs its setup only once: it resets preference data and then registers a
 * TimeTickReceiver built around this instance on the application context.
 */
package ai.zenveno.adsdk.framework.broadcasts;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

public class MinuteNotifier{
    private static final MinuteNotifier INSTANCE = new MinuteNotifier();
    /**
     * A HashSet, so registering the same listener twice keeps a single entry, and unRegister
     * removes it in one call.
     */
    Set mListeners = new HashSet();

    private boolean isListening = false;

    public interface OnMinuteUpdateListener {
        void onMinute();
    }

    private MinuteNotifier() {
    }

    public static MinuteNotifier getInstance() {
        return INSTANCE;
    }

    public void clear(){
        mListeners.clear();
    }

    public void  register(OnMinuteUpdateListener l){
        mListeners.add(l);
    }

    public void startListen(){
        // The flag is set only here and never cleared, so the receiver is registered at most once
        // for the life of this instance.
        if (isListening){
            return;
        }
        PrefUtils.resetData();
        isListening = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        BroadcastReceiver receiver = new TimeTickReceiver(this);
        ContextUtils.application.registerReceiver(receiver,filter);
    }

    public void unRegister(OnMinuteUpdateListener l){
        mListeners.remove(l);
    }
}
