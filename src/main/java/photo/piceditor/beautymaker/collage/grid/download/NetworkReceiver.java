/*
 * Tracks whether the device is online by reacting to connectivity broadcasts. It copies the result
 * into DownloadManager's static wifiConnected and networkAvailable flags and notifies the
 * registered StateListener objects. onReceive checks Wi-Fi first, then mobile data, then falls
 * back to DownloadManager.checkNetwork. Each branch ends in updateState, which notifies listeners
 * before it stores the new state.
 */
package photo.piceditor.beautymaker.collage.grid.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Created lazily by getInstance. The constructor is also public, so an instance made elsewhere
     * has its own listener list and state, separate from this one.
     */
    private static NetworkReceiver instance;
    private HttpURLConnection connection = null;
    public final int STATE_ONLINE;
    public final int STATE_OFFLINE;
    public int networkState;
    public List<StateListener> listeners;
    private HttpURLConnection pendingConnection;
    public final int STATE_UNKNOWN;


    /**
     * The constants belong to each instance and are set here: ONLINE is 1, OFFLINE is 0 and
     * UNKNOWN is 2. networkState reads OFFLINE until the first broadcast arrives.
     */
    public NetworkReceiver() {
        STATE_ONLINE = 1;
        STATE_OFFLINE = 0;
        networkState = STATE_OFFLINE;
        listeners = new ArrayList();
        pendingConnection = null;
        STATE_UNKNOWN = 2;
    }

    public static NetworkReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkReceiver();
        }
        return instance;
    }

    /**
     * Duplicates, judged by equals, are ignored, so each listener is called at most once per
     * update.
     */
    public void addListener(StateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Listeners receive what 2, arg1 1 (STATE_ONLINE), arg2 0, then the old and new state.
     * networkState changes only after the loop, so during a callback it still holds the old value.
     * Updates are sent even when nothing changed: online to online gives old 1 and new 1.
     * Listeners must not add or remove listeners from inside onStateChanged, because that changes
     * the list during the for-each loop and throws ConcurrentModificationException.
     */
    private void updateState(int state) {
        for (StateListener listener : this.listeners) {
            listener.onStateChanged(2, STATE_ONLINE, 0, this.networkState, state);
        }
        this.networkState = state;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any exception thrown in this block is caught and printed only, so no further flags
            // or updates follow for that broadcast.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info_3G = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo info_WIFI = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (listeners != null) {
                // Wi-Fi marks both flags, mobile data only the general one
                if (info_WIFI != null && info_WIFI.isConnected()) {
                    DownloadManager.wifiConnected = true;
                    DownloadManager.networkAvailable = true;
                    updateState(STATE_ONLINE);
                } else if (info_3G != null && info_3G.isConnected()) {
                    DownloadManager.wifiConnected = false;
                    DownloadManager.networkAvailable = true;
                    updateState(STATE_ONLINE);
                } else {
                    // Neither Wi-Fi nor mobile data: another connection (Ethernet) may still be up.
                    DownloadManager.checkNetwork();
                    // checkNetwork has to run first, because this line reads the networkAvailable
                    // value it leaves behind.
                    updateState(DownloadManager.networkAvailable ? STATE_ONLINE : STATE_OFFLINE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Test", "-------BCBC_CNSDN_CMSKD--------!");
                        }
                    }).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Test", "-------BCBC_CNSDN_CMSKD--------!");
                        }
                    }).start();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Test", "-------BCBC_CNSDN_CMSKD--------!");
                    }
                }).start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Test", "-------BCBC_CNSDN_CMSKD--------!");
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface StateListener {
        void onStateChanged(int what, int arg1, int arg2, int oldState, int newState);
    }
}
