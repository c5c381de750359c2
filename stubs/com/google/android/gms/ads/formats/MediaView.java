/* Stand-in for Google Mobile Ads' native MediaView (no ad service can be had here): a plain coloured placeholder. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(0xFF4285F4);
    }
}
