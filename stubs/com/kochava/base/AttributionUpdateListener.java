/* Stand-in for Kochava's AttributionUpdateListener (no attribution service can be had here). */
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
