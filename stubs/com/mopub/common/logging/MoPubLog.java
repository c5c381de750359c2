/* Stand-in for MoPub's MoPubLog (no ad service can be had here): its log levels. */
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG, NONE
    }
}
