package me.googleads;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri and asset helpers: the file path behind a content Uri, and a bitmap from an asset path.
 */
public class UriGrants {

    /**
     * Decodes an asset; null when it is missing.
     */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        return BitmapUtils.decodeAsset(context.getResources(), assetPath);
    }

    /**
     * The file path of a file:// Uri, or the MediaStore DATA column of a content:// Uri; null
     * when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
