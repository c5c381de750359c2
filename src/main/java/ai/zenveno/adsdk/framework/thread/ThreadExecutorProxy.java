package ai.zenveno.adsdk.framework.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Static helpers to run work on the shared background pool, on the main thread, or later on a
 * background thread.
 */
public class ThreadExecutorProxy {
    private static final ThreadPoolManager sPool = ThreadPoolManager.buildInstance("ZenvenoThread", 5, 64, 30L, TimeUnit.SECONDS);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sAsyncHandler;

    public static void execute(Runnable runnable) {
        execute(true, runnable);
    }

    /**
     * async false runs the work at once on the calling thread.
     */
    public static void execute(boolean async, Runnable runnable) {
        if (async) {
            sPool.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnAsyncThread(Runnable runnable, long delayMillis) {
        getAsyncHandler().postDelayed(runnable, delayMillis);
    }

    private static synchronized Handler getAsyncHandler() {
        if (sAsyncHandler == null) {
            HandlerThread thread = new HandlerThread("ZenvenoAsync");
            thread.start();
            sAsyncHandler = new Handler(thread.getLooper());
        }
        return sAsyncHandler;
    }
}
