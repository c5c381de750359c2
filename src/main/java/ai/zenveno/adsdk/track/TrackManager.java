/*
 * Holds one static tracker: init creates it and starts tracking with the first-attribute listener,
 * and refresh updates it only once init has run.
 */
package ai.zenveno.adsdk.track;

import me.googleads.AttributionTracker;

public class TrackManager {

    static ITracker tracker;

    public static void init() {
        tracker = new AttributionTracker();
        tracker.track(new FirstGetAttributeListener());
    }

    public static void refresh() {
        if (tracker != null) {
            tracker.update("");
        }
    }
}
