/*
 * Scales a bitmap from a Uri, a drawable resource or an in-memory bitmap on a fresh thread for
 * each start call, then posts the result back through a Handler. A caller picks the source with
 * setSource, setResource or prepare, and whichever ran last decides the mode. The caller then sets
 * a listener and calls start. The listener is cleared after one delivery, so a reused task needs
 * setOnBitmapCropListener again.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

public class CropTask {

    private int mode;
    private static int MODE_URI = 1;
    private static int MODE_RESOURCE = 2;
    private static int MODE_BITMAP = 3;

    private Context context;
    private int resId;
    private int size;
    private Uri uri;
    private Bitmap source;
    BitmapCropListener listener;
    Bitmap result = null;
    /**
     * Bound to the Looper of the thread that constructs the task; constructing it on a thread
     * without a Looper throws.
     */
    private final Handler handler = new Handler();

    public CropTask() {
        mode = MODE_URI;
    }

    public void setSource(Context context, Uri uri, int size) {
        this.context = context;
        this.uri = uri;
        this.size = size;
        this.mode = MODE_URI;
    }

    public void setResource(Context context, int resId, int size) {
        this.context = context;
        this.resId = resId;
        this.size = size;
        this.mode = MODE_RESOURCE;
    }



    /**
     * Crops an in-memory bitmap: the result is a copy scaled so its longer side is size.
     */
    public void prepare(Context context, Bitmap source, int size) {
        this.context = context;
        this.source = source;
        this.size = size;
        this.mode = MODE_BITMAP;
    }

    public void setOnBitmapCropListener(BitmapCropListener listener) {
        this.listener = listener;
    }

    public void start() {
        CropThread cropT = new CropThread(this);
        cropT.start();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Runs on the worker thread. MODE_RESOURCE uses resId, MODE_BITMAP the source bitmap; any other
     * mode value falls back to the Uri.
     */
    public void crop() {
        // Cleared first so a skipped MODE_BITMAP case (null or recycled source, or size at most 0)
        // delivers null rather than an older result.
        result = null;
        if(mode == MODE_RESOURCE) {
            result = BitmapScaler.scaleResource(context, resId, size);
        } else if (mode == MODE_BITMAP) {
            if (source != null && !source.isRecycled() && size > 0) {
                // The longer side maps to size: a 400x200 source with size 100 gives ratio 0.25
                // and a 100x50 result.
                float ratio = (float) size / Math.max(source.getWidth(), source.getHeight());
                // Math.max keeps each side at least one pixel: 1000x2 at size 100 rounds a height
                // of 0.2 to 0, which is raised to 1.
                result = BitmapScaler.scale(source, Math.max(1, Math.round(source.getWidth() * ratio)),
                        Math.max(1, Math.round(source.getHeight() * ratio)));
            }
        } else {
            result = BitmapScaler.scaleUri(context, uri, size);
        }

        // Deliver the result on the handler's thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBitmapCropped(result);
                    result = null;
                }
                listener = null;
            }
        });
    }

    static class NoopRunnable implements Runnable {

        @Override
        public void run() {
        }
    }

    static class CropThread extends Thread {

        CropTask owner;

        public CropThread(CropTask owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.crop();
        }
    }
}
