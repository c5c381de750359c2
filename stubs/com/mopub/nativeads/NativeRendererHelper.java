/* Stand-in for MoPub's NativeRendererHelper (no ad service can be had here): the privacy icon is a plain grey mark, nothing is fetched. */
package com.mopub.nativeads;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class NativeRendererHelper {
    public static void addPrivacyInformationIcon(ImageView privacyInformationIconImageView, String privacyInformationImageUrl, String privacyInformationClickthroughUrl) {
        if (privacyInformationIconImageView == null) {
            return;
        }
        privacyInformationIconImageView.setImageDrawable(new ColorDrawable(0xFFBBBBBB));
    }
}
