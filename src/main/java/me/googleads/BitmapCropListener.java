package me.googleads;

import android.graphics.Bitmap;

/**
 * Receives the decoded, size-limited bitmap of a crop task (null when decoding failed).
 */
public interface BitmapCropListener {
    void onBitmapCropped(Bitmap bitmap);
}
