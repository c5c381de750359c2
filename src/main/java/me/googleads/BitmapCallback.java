/*
 * Defines a one-method listener that is handed a finished Bitmap.
 */
package me.googleads;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapReady(Bitmap bitmap);
}
