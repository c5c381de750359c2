/*
 * Sends Firebase Analytics events for the app and keeps one shared tracker object created by
 * getInstance. Each public log method reads the static instance rather than this, gets the lazily
 * created FirebaseAnalytics, fills a Bundle and logs it under a cleaned-up event name. String
 * values are cut to 100 characters and names pass through sanitizeEventName. Any exception is
 * caught and discarded. If getInstance has never run, instance is null, the resulting
 * NullPointerException is swallowed and the event is silently dropped.
 */
package me.googleads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import photo.piceditor.beautymaker.collage.grid.R;

public class AnalyticsTracker {
    public static String sourceName = "PicCollage_Sticker";
    private static AnalyticsTracker instance;
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig remoteConfig;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * Only the first call builds the tracker, so the context given on any later call is ignored.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    private FirebaseAnalytics getFirebaseAnalytics() {
        // If FirebaseAnalytics.getInstance throws, the field stays null and the next call tries
        // again; the caller's logEvent on null then throws inside its own try and the event is
        // lost.
        if (firebaseAnalytics == null) {
            try {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            } catch (Exception e) {
            }
        }
        return firebaseAnalytics;
    }

    private FirebaseRemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            try {
                // The field is assigned before the settings and defaults are applied, so if either
                // of those steps throws, later calls return this partly configured object without
                // retrying the setup.
                remoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
                remoteConfig.setConfigSettings(configSettings);
                remoteConfig.setDefaults(R.xml.remote_config_defaults);
            } catch (Exception e) {
            }
        }
        return remoteConfig;
    }

    public void logClickEvent(String id, String name) {
        try {
            // Goes through the static instance, not this, so it depends on getInstance having been
            // called first.
            AnalyticsTracker tracker = instance;
            FirebaseAnalytics firebaseTracker = tracker.getFirebaseAnalytics();

            Bundle p = new Bundle();
            // Wall-clock time in milliseconds since the epoch, recorded when the event is logged.
            p.putLong("onClick_time", System.currentTimeMillis());
            p.putString("Sticker_Name", truncateValue(name));
            firebaseTracker.logEvent(sanitizeEventName(id), p);
        } catch (Exception e) {

        }
    }

    public void logStringEvent(String categoryId, String action, String value) {
        try {
            AnalyticsTracker tracker = instance;
            FirebaseAnalytics firebaseTracker = tracker.getFirebaseAnalytics();
            Bundle p = new Bundle();
            // The action becomes the parameter key and is cleaned with the same rules as the event
            // name.
            p.putString(sanitizeEventName(action), truncateValue(value));
            firebaseTracker.logEvent(sanitizeEventName(categoryId), p);
        } catch (Exception e) {

        }
    }

    public void logLongEvent(String categoryId, String action, long value) {
        try {
            AnalyticsTracker tracker = instance;
            FirebaseAnalytics firebaseTracker = tracker.getFirebaseAnalytics();
            Bundle p = new Bundle();
            p.putLong(sanitizeEventName(action), value);
            firebaseTracker.logEvent(sanitizeEventName(categoryId), p);
        } catch (Exception e) {

        }
    }

    public void logDoubleEvent(String categoryId, String action, double value) {
        try {
            AnalyticsTracker tracker = instance;
            FirebaseAnalytics firebaseTracker = tracker.getFirebaseAnalytics();
            Bundle p = new Bundle();
            p.putDouble(sanitizeEventName(action), value);
            firebaseTracker.logEvent(sanitizeEventName(categoryId), p);
        } catch (Exception e) {

        }
    }

    public void logLongValue(String action, long value) {
        try {
            AnalyticsTracker tracker = instance;
            FirebaseAnalytics firebaseTracker = tracker.getFirebaseAnalytics();
            Bundle p = new Bundle();
            // Unlike the three-argument variants, the parameter key is always the fixed string
            // "value".
            p.putLong("value", value);
            firebaseTracker.logEvent(sanitizeEventName(action), p);
        } catch (Exception e) {

        }
    }

    public void logDoubleValue(String action, double value) {
        try {
            AnalyticsTracker tracker = instance;
            FirebaseAnalytics firebaseTracker = tracker.getFirebaseAnalytics();
            Bundle p = new Bundle();
            p.putDouble("value", value);
            firebaseTracker.logEvent(sanitizeEventName(action), p);
        } catch (Exception e) {

        }
    }

    public void logEventWithBundle(String categoryId, Bundle params) {
        try {
            AnalyticsTracker tracker = instance;
            FirebaseAnalytics firebaseTracker = tracker.getFirebaseAnalytics();
            // The caller's Bundle is passed through as is: its keys are not cleaned and its
            // strings are not cut to 100 characters.
            firebaseTracker.logEvent(sanitizeEventName(categoryId), params);
        } catch (Exception e) {

        }
    }

    private String truncateValue(String value) {
        // Null and empty strings are returned unchanged; for example, a 150-character value keeps
        // only its first 100 characters.
        if (!TextUtils.isEmpty(value) && value.length() > 100) {
            value = value.substring(0, 100);
        }
        return value;
    }

    private String sanitizeEventName(String name) {
        // Null or empty names are returned unchanged.
        if (!TextUtils.isEmpty(name)) {
            if (!Character.isLetter(name.charAt(0))) {
                // The prefix is added before the length cap, so a 40-character name such as "9..."
                // loses its last character.
                name = "K" + name;
            }
            if (name.length() > 40) {
                name = name.substring(0, 40);
            }
            // String.replace swaps every occurrence of the offending character at once. Example:
            // "1st-pick!" becomes "K1st-pick!", then "K1st_pick!", then "K1st_pick_".
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits.
            for (int i = 0; i < name.length(); i++) {
                if (!Character.isLetterOrDigit(name.charAt(i)) && name.charAt(i) != '_') {
                    name = name.replace(name.charAt(i), '_');
                }
            }
        }
        return name;
    }
}
