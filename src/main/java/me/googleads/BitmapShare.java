package me.googleads;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Shares a bitmap as an image: to Instagram when asked (any app that takes images when Instagram
 * is not installed), else through the plain image chooser. The hashtag text goes along.
 */
public class BitmapShare {

    public static void shareBitmap(Activity activity, Bitmap bitmap, boolean toInstagram) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        ShareIntents.sendBitmap(activity, toInstagram ? SharePackages.instagramPackage : null,
                "shareins", ShareTags.getTag(activity), bitmap);
    }
}
