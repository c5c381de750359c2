/*
 * Views an ad processor fills in; ZenvenoNativeAdLayout passes itself to each processor, exposing
 * its set slots, its click list and itself as getLayout.
 */
package ai.zenveno.adsdk.open;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * For ZenvenoNativeAdLayout, getContext is provided by View.
 */
public interface INativeAdLayout {

    List getClickableViews();

    View getCtaButton();

    FrameLayout getMediaView();

    FrameLayout getAdIconView();

    RelativeLayout getLayout();

    Context getContext();
}
