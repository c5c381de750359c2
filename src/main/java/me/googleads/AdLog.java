/*
 * Writes Android log lines at four levels under one shared tag, formatting each as the caller's
 * label in brackets followed by the message, so info("Foo", "done") logs "[Foo] done" and one
 * logcat tag filter shows every level.
 */
package me.googleads;

import android.util.Log;

import java.util.Locale;

public class AdLog {

    private static final String LOG_TAG = "====Adsdk=====";

    public static void info(String cls, String msg) {
        Log.i(LOG_TAG, String.format(Locale.getDefault(), "[%s] %s", cls, msg));
    }

    public static void debug(String cls, String msg) {
        Log.d(LOG_TAG, String.format(Locale.getDefault(), "[%s] %s", cls, msg));
    }

    public static void warn(String cls, String msg) {
        Log.w(LOG_TAG, String.format(Locale.getDefault(), "[%s] %s", cls, msg));
    }

    public static void error(String cls, String msg) {
        Log.e(LOG_TAG, String.format(Locale.getDefault(), "[%s] %s", cls, msg));
    }
}
