/*
 * Wraps FirebaseAnalytics with one shared analytics object in a static field and one
 * FirebaseLogger singleton. getInstance replaces the analytics object from the application context
 * on every call, while logEvent and logValue create it only on first use. setUserProperty calls it
 * directly, so one of those methods must have run first. isAvailable reports whether the
 * FirebaseAnalytics class can be loaded.
 */
package ai.zenveno.adsdk.iap.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase wrapper
 */

public class FirebaseLogger {
    static FirebaseAnalytics analytics = null;
    private static FirebaseLogger instance = new FirebaseLogger();

    public static boolean isAvailable() {
        try {
            // Class.forName throws when the Firebase analytics class cannot be found, and that
            // case returns false.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void putBundleValue(Context context, String key, Object value) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        // Only String, Integer and Long values are stored; any other type, or null, logs the event
        // with an empty bundle. For example, logValue(ctx, "level", 3) logs the event "level" with
        // the int parameter level=3.
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        }
        // The key serves as both the event name and the parameter name.
        analytics.logEvent(key, bundle);
    }

    public static FirebaseLogger getInstance(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        return instance;
    }

    public void logEvent(Context context, String key, Bundle bundle) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
        analytics.logEvent(key, bundle);
    }

    public void logEvent(Context context, String key) {
        // A null bundle logs the event with no parameters.
        logEvent(context.getApplicationContext(), key, null);
    }

    public void logValue(Context context, String key, Object value) {
        putBundleValue(context.getApplicationContext(), key, value);
    }

    public void setUserProperty(String key, String value) {
        analytics.setUserProperty(key, value);
    }
}
