/* Stand-in for Facebook Audience Network's AdOptionsView (no ad service can be had here): the small "Ad" choices mark of a native ad. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("Ad");
    }
}
