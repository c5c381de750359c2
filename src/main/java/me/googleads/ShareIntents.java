package me.googleads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * ACTION_SEND intents to one target package (any app when the package is null). A bitmap is
 * first written to &lt;tag&gt;.jpg in the cache folder and shared through the FileProvider whose
 * authority is the package name; message goes along as the text.
 */
public class ShareIntents {

    public static void sendBitmap(Activity activity, String packageName, String tag, String message, Bitmap bitmap) {
        String path = BitmapCache.save(tag + ".jpg", bitmap);
        if (path == null) {
            Toast.makeText(activity, activity.getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
        sendUri(activity, packageName, tag, message, Uri.fromFile(new File(path)));
    }

    public static void sendUri(Activity activity, String packageName, String tag, String message, Uri uri) {
        start(activity, imageIntent(activity, packageName, message, uri), false);
    }

    /**
     * Like sendUri, through the system chooser.
     */
    public static void sendUriAlt(Activity activity, String packageName, String tag, String message, Uri uri) {
        start(activity, imageIntent(activity, packageName, message, uri), true);
    }

    public static void sendText(Activity activity, String packageName, String tag, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        start(activity, intent, false);
    }

    private static Intent imageIntent(Activity activity, String packageName, String message, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(activity, uri));
        if (message != null && message.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    /**
     * file:// Uris are turned into FileProvider Uris, which other apps may read.
     */
    private static Uri contentUri(Activity activity, Uri uri) {
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            try {
                return FileProvider.getUriForFile(activity, activity.getPackageName(), new File(uri.getPath()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    private static void start(Activity activity, Intent intent, boolean chooser) {
        try {
            activity.startActivity(chooser ? Intent.createChooser(intent, null) : intent);
        } catch (ActivityNotFoundException e) {
            // The target app is not installed: offer every app that takes the content.
            intent.setPackage(null);
            try {
                activity.startActivity(Intent.createChooser(intent, null));
            } catch (ActivityNotFoundException none) {
                none.printStackTrace();
            }
        }
    }
}
