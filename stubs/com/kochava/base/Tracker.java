/*
 * Stand-in for Kochava's Tracker (no attribution service can be had here). With no service to ask,
 * every install is unattributed: configure reports Kochava's answer for that,
 * {"attribution":"false"}, to the listener on the main looper, and getAttribution returns it from
 * then on ("" before). No network.
 */
package com.kochava.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tracker {
    private static final String NOT_ATTRIBUTED = "{\"attribution\":\"false\"}";
    private static String attribution = "";

    public static void configure(Configuration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            attribution = NOT_ATTRIBUTED;
            if (configuration.attributionUpdateListener != null) {
                configuration.attributionUpdateListener.onAttributionUpdated(attribution);
            }
        });
    }

    public static String getAttribution() {
        return attribution;
    }

    public static class Configuration {
        private final Context context;
        private String appGuid;
        private AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }
    }
}
