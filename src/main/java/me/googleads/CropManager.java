/*
 * Holds one process-wide cropper that scales a Uri or resource bitmap on a single background
 * thread and delivers it through a Handler. Callers call init, then getInstance, set the source
 * and listener, then call crop; release shuts the executor down and drops the instance. The queued
 * job reads the mode, context and source fields when it runs, not when crop is called, so they
 * must stay unchanged until the listener fires.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropManager {

    private static CropManager instance;
    private static int MODE_URI = 1;
    private static int MODE_RESOURCE = 2;

    private int mode;
    private Context context;
    private int resId;
    private int size;
    private Uri uri;
    private ExecutorService executor;
    BitmapCropListener listener;

    /**
     * Bound to the Looper of the thread whose init call constructs the instance; constructing it
     * on a thread without a Looper throws.
     */
    private final Handler handler = new Handler();

    public static CropManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CropManager();
        }
        // Runs even for an existing instance, replacing any old executor with a new single-thread
        // one.
        instance.startExecutor();
    }

    public static void release() {
        if (instance != null) {
            instance.stopExecutor();
        }
        instance = null;
    }

    public void startExecutor() {
        if (executor != null) {
            stopExecutor();
        }
        // One thread, so crops submitted to this instance run strictly in submission order.
        executor = Executors.newFixedThreadPool(1);
    }

    public void stopExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
        context = null;
    }

    public CropManager() {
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



    public void setOnBitmapCropListener(BitmapCropListener listener) {
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void crop() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                if (mode == MODE_RESOURCE) {
                    bitmap = BitmapScaler.scaleResource(context, resId, size);
                } else {
                    bitmap = BitmapScaler.scaleUri(context, uri, size);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapCropped(bitmap);
                        }
                    }
                });
            }
        });
    }


}
