/*
 * Receives the written path and file Uri, or the exception, from ImageSaver.
 */
package me.googleads;

import android.net.Uri;

public interface SaveCallback {
    void onSaved(String path, Uri uri);
    void onError(Exception e);
}
