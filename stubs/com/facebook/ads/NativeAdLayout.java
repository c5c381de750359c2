/* Stand-in for Facebook Audience Network's NativeAdLayout (no ad service can be had here): the container of a native ad's views. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
