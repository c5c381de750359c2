/*
 * Pairs a requested url with the bitmap loaded for it, which is null when loading failed; LoadTask
 * sends it in a message and onLoadFinish reads it back.
 */
package ai.zenveno.adsdk.framework.image;

import android.graphics.Bitmap;

class LoadBitmapResult {
    String url;
    Bitmap bitmap;

    public LoadBitmapResult(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "LoadBitmapResult{" +
                "url='" + url + '\'' +
                ", mBitmap=" + bitmap +
                '}';
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
