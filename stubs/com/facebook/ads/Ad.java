/* Stand-in for Facebook Audience Network's Ad (no ad service can be had here): the type every listener receives. */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
