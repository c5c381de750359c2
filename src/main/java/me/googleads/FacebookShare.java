/*
 * Shares bitmaps, Uris or text with the apps whose packages SharePackages names, always through
 * ShareIntents. Image shares attach the text ShareTags.getTag gives for the running app, which is
 * empty for packages it does not recognize. shareFacebookText sends the caller's message as is.
 * Each call also passes a short fixed string, the same one for each target package.
 */
package me.googleads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public class FacebookShare {

    public static void shareFacebook(Activity context, Bitmap bitmap) {
        ShareIntents.sendBitmap(context, SharePackages.facebookPackage, "sharefb", ShareTags.getTag(context), bitmap);
    }

    public static void shareFacebookUri(Activity context, Uri uri) {
        ShareIntents.sendUri(context, SharePackages.facebookPackage, "sharefb", ShareTags.getTag(context), uri);
    }

    public static void shareFacebookUriAlt(Activity context, Uri uri) {
        ShareIntents.sendUriAlt(context, SharePackages.facebookPackage, "sharefb", ShareTags.getTag(context), uri);
    }

    public static void shareAltUri(Activity context, Uri uri) {
        String message = ShareTags.getTag(context);
        ShareIntents.sendUri(context, SharePackages.messengerPackage, "sahrema", message, uri);
    }

    public static void shareAltBitmap(Activity context, Bitmap bitmap) {
        String message = ShareTags.getTag(context);
        ShareIntents.sendBitmap(context, SharePackages.messengerPackage, "sahrema", message, bitmap);
    }

    public static void shareFacebookText(Activity context, String message) {
        ShareIntents.sendText(context, SharePackages.facebookPackage, "sharefb", message);
    }

}
