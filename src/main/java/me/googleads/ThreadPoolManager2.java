/*
 * Shares one lazily built thread pool, one scheduled pool and one main-thread Handler across the
 * app through a single instance.
 */
package me.googleads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolManager2 {
    public static ThreadPoolManager2 instance;

    private ExecutorService executor;
    private ScheduledExecutorService scheduledExecutor;
    private Handler mainHandler;

    /**
     * Static synchronized, so it locks the class object, the same lock the getters below use.
     */
    public synchronized static ThreadPoolManager2 getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager2();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        synchronized (ThreadPoolManager2.class) {
            if (executor == null) {
                // Sized to the processor count seen at first call, and kept for the life of the
                // instance since nothing here shuts it down.
                executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            }
        }
        return executor;
    }


    public ScheduledExecutorService getScheduledExecutor() {
        synchronized (ThreadPoolManager2.class) {
            if (scheduledExecutor == null) {
                scheduledExecutor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());
            }
        }
        return scheduledExecutor;
    }

    public Handler getMainHandler() {
        synchronized (ThreadPoolManager2.class) {
            if (mainHandler == null) {
                // Bound to the main Looper, so posted work runs on the UI thread no matter which
                // thread first called this.
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }
}
