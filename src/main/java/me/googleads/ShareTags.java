/*
 * Supplies the tag text attached to shared images. getTag fills the static fields on first use, so
 * the resource string is resolved once per process, in the locale current at that time. Depending
 * on the running package, it returns the tag with a suffix, the plain tag or an empty string.
 */
package me.googleads;

import android.app.Activity;
import android.content.Context;

import photo.piceditor.beautymaker.collage.grid.R;

public class ShareTags {

    public static String marker;
    public static String tagText;

    public static void initTags(Context context) {
        marker = "@ggcd_njnc_jncfs";
        tagText = "(" + context.getResources().getString(R.string.tag_made_with) + "#fotocollager )";

    }

    public static String getTag(Activity context) {
        String pkg = context.getPackageName();

        if (marker == null) initTags(context);

        if (pkg.equals("photo.piceditor.beautymaker.collage.grid.collagequick")) {
            return tagText + "@example_handle";
        } else if (pkg.equals("photo.piceditor.beautymaker.collage.grid.fotocollage")) {
            return tagText;
        }
        return "";
    }


}
