/* Stand-in for MoPub's NativeErrorCode (no ad service can be had here). */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL("No ads found."),
    UNSPECIFIED("Unspecified error occurred.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
