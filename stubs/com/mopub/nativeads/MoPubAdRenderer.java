/* Stand-in for MoPub's MoPubAdRenderer (no ad service can be had here): the renderer type MoPubNative takes. */
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
