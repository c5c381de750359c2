package me.googleads;

import android.util.Log;

/**
 * Debug logging under one tag. mark() and clear() bracket a timed span: log lines after mark()
 * carry the milliseconds since it.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";
    private static long markTime;

    public static void e() {
        e("");
    }

    public static void e(Object message) {
        Log.e(TAG, prefix() + message);
    }

    public static void error(Object message) {
        Log.e(TAG, prefix() + message);
    }

    public static void log() {
        log("");
    }

    public static void log(Object message) {
        Log.d(TAG, prefix() + message);
    }

    public static void mark() {
        markTime = System.currentTimeMillis();
    }

    public static void clear() {
        markTime = 0;
    }

    private static String prefix() {
        return markTime == 0 ? "" : "[" + (System.currentTimeMillis() - markTime) + "ms] ";
    }
}
