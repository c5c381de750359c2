/* Stand-in for Facebook Audience Network's MediaView (no ad service can be had here): the native ad's media view. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
