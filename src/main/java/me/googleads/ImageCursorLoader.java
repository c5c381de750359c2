/*
 * Sets up the base cursor loader to query external MediaStore images, keeping only JPEG and PNG.
 * Rows are sorted newest first by DATE_ADDED. Each row returns the id, file path, bucket id and
 * name, and date added.
 */
package me.googleads;

import android.content.Context;
import android.provider.MediaStore;

public class ImageCursorLoader extends ContentCursorLoader {
    final String[] projection = new String[]{
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    public ImageCursorLoader(Context context) {
        super(context);
        setProjection(projection);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The two placeholders are bound in order to the two MIME types below, joined with OR.
        setSelection(MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?");
        setSelectionArgs(new String[]{"image/jpeg",
                "image/png"});
    }
}
