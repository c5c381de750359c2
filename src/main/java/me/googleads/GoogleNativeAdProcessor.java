/*
 * Binds a loaded UnifiedNativeAd to the app's native layout. The layout's content view is detached
 * and wrapped in a new UnifiedNativeAdView, which becomes the layout's only child. The layout's
 * icon container, media container and call-to-action button are then registered on that view
 * before the ad is set. An ad object of any other type hides the whole layout instead.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.scenes.ads.INactiveAdProcessor;
import ai.zenveno.adsdk.mediation.tasks.TaskIopResolver;
import ai.zenveno.adsdk.open.INativeAd;
import ai.zenveno.adsdk.open.INativeAdLayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class GoogleNativeAdProcessor implements INactiveAdProcessor {
    @Override
    public void process(INativeAd nativeAd, INativeAdLayout optNativeAdLayout) {
        if (nativeAd == null || optNativeAdLayout == null) {
            ALogUtils.w("GoogleNativeAd", "params exception.");
            return;
        }

        if (nativeAd.getObject() instanceof UnifiedNativeAd) {
            UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) nativeAd.getObject();
            // The content is taken to be the layout's first child.
            View customTipsContent = optNativeAdLayout.getLayout().getChildAt(0);
            View unifiedAdView = null;


            // content already wrapped in a native ad view is unwrapped first
            if (!TaskIopResolver.getIop("facebook").isNativeLayout(optNativeAdLayout.getLayout().getChildAt(0)) &&
                    !(optNativeAdLayout.getLayout().getChildAt(0) instanceof UnifiedNativeAdView)) {
                // Child 0 is plain content here. In the else branch it is already a native ad
                // view, Google's or one the "facebook" IOP recognises, from an earlier bind. There
                // the real content is that wrapper's first child, so rebinding the same layout
                // does not nest wrappers.
                unifiedAdView = customTipsContent;
            } else {
                unifiedAdView = ((ViewGroup) optNativeAdLayout.getLayout().getChildAt(0)).getChildAt(0);
            }

            // A view can have only one parent, so it is detached before addView below, which would
            // otherwise throw.
            if (unifiedAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) unifiedAdView.getParent()).removeView(unifiedAdView);
            }
            optNativeAdLayout.getLayout().removeAllViews();

            UnifiedNativeAdView googleView = new UnifiedNativeAdView(optNativeAdLayout.getContext());
            googleView.addView(unifiedAdView);
            optNativeAdLayout.getLayout().addView(googleView);

            // show image
            if (optNativeAdLayout.getAdIconView() != null) {
                // The icon container is registered even when the ad has no icon; in that case it
                // is hidden with GONE.
                googleView.setIconView(optNativeAdLayout.getAdIconView());
                if (unifiedNativeAd.getIcon() != null) {
                    optNativeAdLayout.getAdIconView().setVisibility(View.VISIBLE);
                    ImageView img = new ImageView(optNativeAdLayout.getContext());
                    optNativeAdLayout.getAdIconView().removeAllViews();
                    optNativeAdLayout.getAdIconView().addView(img);
                    img.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                } else {
                    optNativeAdLayout.getAdIconView().setVisibility(View.GONE);
                }
            }
            if (optNativeAdLayout.getMediaView() != null) {
                // A fresh MediaView is added to fill its container, since -1 is MATCH_PARENT, and
                // replaces any earlier content.
                MediaView mediaView = new MediaView(optNativeAdLayout.getContext());
                optNativeAdLayout.getMediaView().removeAllViews();
                optNativeAdLayout.getMediaView().addView(mediaView, new FrameLayout.LayoutParams(-1, -1));
                googleView.setMediaView(mediaView);
            }
            googleView.setCallToActionView(optNativeAdLayout.getCtaButton());
            // setNativeAd comes last, after every asset view has been registered on googleView.
            googleView.setNativeAd(unifiedNativeAd);
        } else {
            ALogUtils.w("GoogleNativeAd", "Type error, current ad is : " + nativeAd.getObject());
            optNativeAdLayout.getLayout().setVisibility(View.GONE);
        }
    }
}
