/*
 * Helpers that read the theme's action bar height and that create uniquely named temporary files
 * in app storage.
 */
package me.googleads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.R;

import java.io.File;
import java.io.IOException;

public class StorageUtils {
    @TargetApi(11)
    public static int getActionBarHeight(Activity context) {
        int ACTION_BAR_HEIGHT_ATTR_ID;
        // API 11 and later use the platform attribute; older versions use the appcompat one, since
        // R is imported from androidx.appcompat here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ACTION_BAR_HEIGHT_ATTR_ID = android.R.attr.actionBarSize;
        } else {
            ACTION_BAR_HEIGHT_ATTR_ID = R.attr.actionBarSize;
        }
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{ACTION_BAR_HEIGHT_ATTR_ID});
        // The dimension is in pixels and is 0 when the theme lacks the attribute; the cast drops
        // any fraction.
        int height = (int) array.getDimension(0, 0);
        // A TypedArray must be recycled after it is read.
        array.recycle();
        return height;
    }

    public static File createCacheFile(Context context) throws IOException {
        File file;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; otherwise the file goes in the
        // internal cache directory.
        if (isExternalStorageMounted()) {
            file = context.getExternalFilesDir("caches");
            return createTempFile(context, file);
        } else {
            file = context.getCacheDir();
            return createTempFile(context, file);
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals("mounted");
    }

    public static File createTempFile(Context context, File cacheFileDir) throws IOException {
        String fileName = String.valueOf(System.currentTimeMillis());
        // A null suffix gives ".tmp", and File.createTempFile adds random characters, so two calls
        // in the same millisecond still get different files.
        return File.createTempFile(fileName, null, cacheFileDir);
    }
}
