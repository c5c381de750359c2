/*
 * Renders a Facebook native ad into a host layout. It takes the host's content view and puts it
 * inside a new NativeAdLayout, then adds an icon view, an options view and a media view, and
 * registers the content view for interaction. Any other ad object hides the layout, and null
 * arguments only log a warning.
 */
package ai.zenveno.facebook_adapter;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.scenes.ads.INactiveAdProcessor;
import ai.zenveno.adsdk.open.INativeAd;
import ai.zenveno.adsdk.open.INativeAdLayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdProcessor implements INactiveAdProcessor {
    @Override
    public void process(INativeAd iAd, INativeAdLayout iLayout) {
        if (iAd != null && iLayout != null) {
            // Only NativeAd objects, such as the one NativeAdWrapper.getObject returns, are
            // rendered; any other object takes the else branch and hides the layout.
            if (iAd.getObject() instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) iAd.getObject();
                NativeAdLayout adView = new NativeAdLayout(iLayout.getContext());
                ViewGroup nativeView = null;
                // Unwrap the content view if it already sits inside a native ad container
                if (iLayout.getLayout().getChildAt(0) instanceof NativeAdLayout
                        || iLayout.getLayout().getChildAt(0) instanceof UnifiedNativeAdView) {
                    // When the first child is a container from an earlier render, its own first
                    // child is the content view, so processing the same layout again does not nest
                    // containers.
                    ViewGroup parentLayout = (ViewGroup) iLayout.getLayout().getChildAt(0);
                    nativeView = (ViewGroup) parentLayout.getChildAt(0);
                } else {
                    nativeView = (ViewGroup) iLayout.getLayout().getChildAt(0);
                }
                // The content view must be detached from its current parent before it can be added
                // to the new container.
                if (nativeView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) nativeView.getParent();
                    viewGroup.removeView(nativeView);
                }
                // After clearing, the host holds only the new container, at full parent width with
                // wrapped height; the options view is added to it later.
                iLayout.getLayout().removeAllViews();
                iLayout.getLayout().addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                adView.addView(nativeView);

                AdIconView adIconView = new AdIconView(iLayout.getContext());
                iLayout.getAdIconView().setVisibility(View.VISIBLE);
                iLayout.getAdIconView().removeAllViews();
                // -1 is MATCH_PARENT, so the icon view fills its slot in both directions.
                iLayout.getAdIconView().addView(adIconView, new FrameLayout.LayoutParams(-1, -1));
                AdOptionsView adOptionsView = new AdOptionsView(iLayout.getContext(), nativeAd, adView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Pins the options view to the bottom of the host; this rule takes effect only
                // when the host is a RelativeLayout.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                iLayout.getLayout().addView(adOptionsView, layoutParams);

                MediaView mediaView = new MediaView(iLayout.getContext());
                iLayout.getMediaView().removeAllViews();
                iLayout.getMediaView().addView(mediaView, new FrameLayout.LayoutParams(-1, -1));

                // With no clickable views given, the shorter registration is used; otherwise the
                // list is passed so those views handle clicks.
                if (iLayout.getClickableViews().isEmpty()) {
                    nativeAd.registerViewForInteraction(nativeView, mediaView, adIconView);
                } else {
                    nativeAd.registerViewForInteraction(nativeView, mediaView, adIconView, iLayout.getClickableViews());
                }
            } else {
                ALogUtils.w("FaceBookNativeAd", "Type error, current ad is : " + iAd.getObject());
                iLayout.getLayout().setVisibility(View.GONE);
            }
        } else {
            ALogUtils.w("FaceBookNativeAd", "params exception.");
        }
    }
}
