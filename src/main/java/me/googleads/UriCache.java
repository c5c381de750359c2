/*
 * Holds two process-wide, mutable static lists, one of image Uris and one of integer resource ids.
 */
package me.googleads;

import android.net.Uri;

import java.util.ArrayList;

public final class UriCache{
    public static ArrayList<Uri> imageUris = new ArrayList<Uri>();
    public static ArrayList<Integer> resourceIds = new ArrayList<Integer>();
}
