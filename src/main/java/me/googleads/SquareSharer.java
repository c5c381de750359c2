/*
 * Shares a Uri with the package in SharePackages.squareQuickPackage, attaching ShareTags' tag
 * text.
 */
package me.googleads;

import android.app.Activity;
import android.net.Uri;

public class SquareSharer {

    public static void shareSquare(Activity context, Uri uri) {
        ShareIntents.sendUri(context, SharePackages.squareQuickPackage, "sharesq", ShareTags.getTag(context), uri);
    }
}
