/*
 * Fills a mediation native ad layout with a MoPub static native ad. It first finds the content
 * view inside the layout's first child and makes it the layout's only child. It then adds a 20dp
 * privacy icon, the icon image, the main image and click handlers, all taken from the
 * StaticNativeAd. Images load through MojImageLoader, and each clickable view sends clicks to the
 * ad's handleClick through NativeClickListener.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.framework.image.MojImageLoader;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.ScreenUtil;
import ai.zenveno.adsdk.mediation.scenes.ads.INactiveAdProcessor;
import ai.zenveno.adsdk.open.INativeAd;
import ai.zenveno.adsdk.open.INativeAdLayout;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

public class MopubNativeAdProcessor implements INactiveAdProcessor {

    @Override
    public void process(INativeAd ad, INativeAdLayout networkAdLayout) {
        // If either argument is null, nothing is rendered and the method only logs.
        if (ad == null || networkAdLayout == null) {
            ALogUtils.w("MopubNativeAd", "params exception.");
            return;
        }

        ViewGroup finalAdChoiceView;
        // The layout's first child may be a wrapper from the Facebook or Google operator. When
        // either operator recognizes it as its native layout, the content is that wrapper's first
        // child; otherwise the content is the first child itself.
        boolean isFacebookViewRender = ModuleConnector.getInstance().getOP("facebook").isNativeLayout(networkAdLayout.getLayout().getChildAt(0));
        boolean isAdmobViewRender = !isFacebookViewRender && ModuleConnector.getInstance().getOP("google").isNativeLayout(networkAdLayout.getLayout().getChildAt(0));
        if (isFacebookViewRender || isAdmobViewRender) {
            finalAdChoiceView = (ViewGroup) ((ViewGroup) networkAdLayout.getLayout().getChildAt(0)).getChildAt(0);
        } else {
            finalAdChoiceView = (ViewGroup) networkAdLayout.getLayout().getChildAt(0);
        }

        // The content view is detached from its current parent before the layout is cleared and
        // the view added back, because a view that still has a parent cannot be added to another
        // group.
        if (finalAdChoiceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) finalAdChoiceView.getParent()).removeView(finalAdChoiceView);
        }
        networkAdLayout.getLayout().removeAllViews();
        networkAdLayout.getLayout().addView(finalAdChoiceView);
        
        // Only a StaticNativeAd gets icons, images and click handling; any other object leaves the
        // layout holding just the content view.
        if (ad.getObject() instanceof StaticNativeAd) {
            StaticNativeAd staticNativeAd = (StaticNativeAd) ad.getObject();
            ImageView adChoiceView = new ImageView(networkAdLayout.getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(20f), ScreenUtil.dip2px(20f));
            // The privacy icon's bottom aligns with the content view when that view has an id. An
            // id of 0 is View.NO_ID, so in that case the icon is aligned to the parent's bottom
            // instead.
            if (finalAdChoiceView.getId() != 0) {
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, finalAdChoiceView.getId());
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            networkAdLayout.getLayout().addView(adChoiceView, lp);
            NativeRendererHelper.addPrivacyInformationIcon(
                    adChoiceView, staticNativeAd.getPrivacyInformationIconImageUrl(),
                    staticNativeAd.getPrivacyInformationIconClickThroughUrl());

            if (networkAdLayout.getAdIconView() != null) {
                // With no icon URL the icon slot is hidden. Otherwise its children are replaced by
                // one full-size ImageView with a grey background behind the loaded picture.
                if (staticNativeAd.getIconImageUrl() != null) {
                    networkAdLayout.getAdIconView().setVisibility(View.VISIBLE);
                    ImageView iconImage = new ImageView(networkAdLayout.getContext());
                    networkAdLayout.getAdIconView().removeAllViews();
                    networkAdLayout.getAdIconView().addView(iconImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    iconImage.setBackgroundColor(Color.parseColor("#bbbbbb"));
                    MojImageLoader.getInstance().loadPicture(iconImage, staticNativeAd.getIconImageUrl());
                } else {
                    networkAdLayout.getAdIconView().setVisibility(View.GONE);
                }

            }

            if (networkAdLayout.getMediaView() != null) {
                // A null or empty main image URL hides the media view instead of leaving it blank.
                if (!TextUtils.isEmpty(staticNativeAd.getMainImageUrl())) {
                    ImageView imageView = new ImageView(networkAdLayout.getContext());
                    networkAdLayout.getMediaView().removeAllViews();
                    networkAdLayout.getMediaView().addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    MojImageLoader.getInstance().loadPicture(imageView, staticNativeAd.getMainImageUrl());
                } else {
                    networkAdLayout.getMediaView().setVisibility(View.GONE);
                }
            }

            for (View view : (List<View>) networkAdLayout.getClickableViews()) {
                view.setOnClickListener(new NativeClickListener(this, staticNativeAd));
            }
        }
    }


}
