/*
 * Generic share helpers, each of which delegates to ShareIntents with a fixed "share" string and
 * an empty message. The subject variants put the subject where other sharers pass a SharePackages
 * field, and the others pass null there. shareUri and shareUriFallback make identical calls.
 */
package me.googleads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public class ShareHelper {

    public static void shareBitmapWithText(Activity context, String subject, Bitmap bitmap) {
        ShareIntents.sendBitmap(context, subject, "share", "", bitmap);
    }

    public static void shareUriWithText(Activity context, String subject, Uri uri) {
        ShareIntents.sendUri(context, subject, "share", "", uri);
    }

    public static void shareBitmap(Activity context, Bitmap bitmap) {
        ShareIntents.sendBitmap(context, null, "share", "", bitmap);
    }

    public static void shareUri(Activity context, Uri uri) {
        ShareIntents.sendUri(context, null, "share", "", uri);
    }

    public static void shareUriFallback(Activity context, Uri uri) {
        ShareIntents.sendUri(context, null, "share", "", uri);
    }
}
