package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropLauncher {

    /**
     * Uses the shared CropManager. The wrapper releases it before forwarding, so its executor is
     * shut down after one result. latest is passed as the size.
     */
    public static void cropUri(final Context context, Uri uri, int latest, final BitmapCropListener listener) {
        CropManager.init(context);
        CropManager cropper = CropManager.getInstance();
        cropper.setSource(context, uri, latest);
        cropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap result) {
                CropManager.release();
                listener.onBitmapCropped(result);
            }
        });
        cropper.crop();
    }

    /**
     * Each call makes its own CropTask and thread, so calls share no state.
     */
    public static void cropResource(Context context, int defRes, int size, BitmapCropListener listener) {
        CropTask cropper = new CropTask();
        cropper.setResource(context, defRes, size);
        cropper.setOnBitmapCropListener(listener);
        cropper.start();
    }
}
