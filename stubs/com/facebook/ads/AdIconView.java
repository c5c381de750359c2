/* Stand-in for Facebook Audience Network's AdIconView (no ad service can be had here): the native ad's icon view. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }
}
