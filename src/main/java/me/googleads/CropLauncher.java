/*
 * Starts bitmap crops from a Uri or a drawable resource. Uri crops share the one CropManager, so
 * they run one at a time. A request that arrives while another is in flight waits in a static FIFO
 * queue. Each completion hands its bitmap to the caller and then replays the next queued request.
 * Resource crops bypass the queue and get their own CropTask thread.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayDeque;

public class CropLauncher {

    private static final ArrayDeque<Object[]> sPending = new ArrayDeque<Object[]>();
    /**
     * Set while a Uri crop owns CropManager; it is read and written only under sPending's monitor.
     */
    private static boolean sBusy;

    public static void cropUri(final Context context, Uri uri, int latest, final BitmapCropListener listener) {
        synchronized (sPending) {
            if (sBusy) {
                // The int size is boxed to Integer here and unboxed by the cast when the entry is
                // replayed.
                sPending.add(new Object[] {context, uri, latest, listener});
                return;
            }
            sBusy = true;
        }
        CropManager.init(context);
        CropManager cropper = CropManager.getInstance();
        cropper.setSource(context, uri, latest);
        cropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap result) {
                // Released before replaying, so the next init builds a fresh manager and executor.
                CropManager.release();
                Object[] next;
                synchronized (sPending) {
                    sBusy = false;
                    next = sPending.poll();
                }
                listener.onBitmapCropped(result);
                if (next != null) {
                    cropUri((Context) next[0], (Uri) next[1], (Integer) next[2], (BitmapCropListener) next[3]);
                }
            }
        });
        cropper.crop();
    }

    public static void cropResource(Context context, int defRes, int size, BitmapCropListener listener) {
        CropTask cropper = new CropTask();
        cropper.setResource(context, defRes, size);
        cropper.setOnBitmapCropListener(listener);
        cropper.start();
    }
}
