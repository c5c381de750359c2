/*
 * Scales a list of Uris one after another on a new background thread and hands the whole list to a
 * listener. onStart and onError run on that background thread, while onComplete is posted through
 * a Handler bound to the Looper of the constructing thread. Any exception stops the loop and
 * reports onError without the bitmaps scaled so far.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class MultiCropper {

    private Context context;
    private List<Uri> uris;
    private int size;
    private MultiCropListener listener;

    private final Handler handler = new Handler();

    public MultiCropper(Context context, List<Uri> uris, int size) {
        this.context = context;
        this.uris = uris;
        this.size = size;
    }

    public static void cropAll(Context context, List<Uri> list, int maxSide, MultiCropListener listener) {
        MultiCropper cropper = new MultiCropper(context, list, maxSide);
        cropper.setOnMultiBitmapCropListener(listener);
        cropper.start();
    }

    public void setOnMultiBitmapCropListener(MultiCropListener listener) {
        this.listener = listener;
    }

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) listener.onStart();
                    final List<Bitmap> results = new ArrayList<Bitmap>();
                    // The list is iterated on the background thread, so the caller must not modify
                    // it until onComplete or onError. Results keep the same order as the uris.
                    for (Uri uri: uris) {
                        if (uri.toString().startsWith("file://")) {
                            uri.getPath();
                        } else {
                            UriGrants.getPath(context, uri);
                        }
                        Bitmap bitmap = BitmapScaler.scaleUri(context, uri, size);
                        results.add(bitmap);
                    }
                    // Posted only after every Uri is done, so the listener gets one callback with
                    // the full list.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null && results != null) {
                                listener.onComplete(results);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (listener != null) listener.onError();
                }
            }
        });
        thread.start();
    }

    public interface MultiCropListener {
        void onError();
        void onComplete(List<Bitmap> bitmaps);
        void onStart();
    }

}
