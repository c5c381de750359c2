/* Stand-in for MoPub's SdkInitializationListener (no ad service can be had here). */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
