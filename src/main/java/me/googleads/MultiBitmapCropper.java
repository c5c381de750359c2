/*
 * Scales a list of image Uris to one target size on a background thread and hands the resulting
 * Bitmaps to a MultiCropper.MultiCropListener. execute starts a new Thread, reports onStart,
 * scales each Uri in list order through BitmapScaler.scaleUri, and posts onComplete through a
 * Handler bound to the thread that built the cropper. Any exception during the loop skips
 * onComplete and calls onError instead, so callers get either every Bitmap or none. The callback
 * must be set before execute for any event to fire.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class MultiBitmapCropper {

    /**
     * Created with the constructing thread's Looper, so onComplete runs on that thread, typically
     * the main thread.
     */
    private final Handler handler = new Handler();
    private Context context;
    private List<Uri> uris;
    private int targetSize;

    public MultiBitmapCropper(Context context, List<Uri> uris, int targetSize) {
        this.context = context;
        this.uris = uris;
        this.targetSize = targetSize;
    }

    /**
     * One-call entry point that builds a MultiCropper from the same arguments, attaches the
     * listener and starts it.
     */
    public static void cropAll(Context context, List<Uri> uris, int targetSize, MultiCropper.MultiCropListener callback) {
        MultiCropper cropper = new MultiCropper(context, uris, targetSize);
        cropper.setOnMultiBitmapCropListener(callback);
        cropper.start();
    }

    private MultiCropper.MultiCropListener callback;

    public void setOnMultiBitmapCropListener(MultiCropper.MultiCropListener callback) {
        this.callback = callback;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // onStart and onError run on the worker thread, unlike onComplete, so
                    // listeners touching views must switch threads for those two.
                    if (callback != null) {
                        callback.onStart();
                    }
                    // Bitmaps are added in the same order as the input Uris, so index i of the
                    // result matches index i of the list; an empty list yields an empty result.
                    List<Bitmap> results = new ArrayList<>();
                    for (Uri uri : uris) {
                        String fileName = null;
                        // Uris with the file scheme give their path directly; any other scheme is
                        // resolved through UriGrants.getPath.
                        if (uri.toString().startsWith("file://")) {
                            fileName = uri.getPath();
                        } else {
                            fileName = UriGrants.getPath(context, uri);
                        }
                        Bitmap bitmap = BitmapScaler.scaleUri(context, uri, targetSize);
                        results.add(bitmap);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && results != null) {
                                callback.onComplete(results);
                            }
                        }
                    });
                } catch (Exception ex) {
                    // A null uris list or a failing scale lands here, and no partial result list
                    // is delivered.
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        }).start();
    }
}
