/*
 * Stand-in for the Facebook SDK's app-events logger (no Facebook service can be had here).
 * Events are written to the log (tag "AppEventsLogger"); nothing is sent.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "event " + eventName + (parameters == null ? "" : " " + parameters));
    }
}
