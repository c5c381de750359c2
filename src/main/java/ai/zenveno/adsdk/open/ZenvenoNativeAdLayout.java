/*
 * RelativeLayout that shows one native ad through a network-specific processor. Callers fill the
 * icon, media and call-to-action slots and any click views, then call setZenvenoNativeAd, which
 * checks the slots, makes the layout visible and runs init. init picks a processor from the ad
 * object's type or source and hands it this layout as INativeAdLayout. Any Throwable from
 * rendering, or an unknown ad kind, leaves the layout GONE.
 */
package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.tasks.TaskIopResolver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import me.googleads.GoogleNativeAdProcessor;

/**
 * The icon, media and call-to-action views must be set before setZenvenoNativeAd, or it throws.
 */
public class ZenvenoNativeAdLayout extends RelativeLayout implements INativeAdLayout {

    private INativeAd mZenvenoNativeAd;
    private ZenvenoAdIconView mZenvenoAdIconView;
    private ZenvenoMediaView mZenvenoMediaView;
    private View mCallToActionView;

    /**
     * Live list handed to processors by getClickableViews; both setters below add the
     * call-to-action button to it.
     */
    private List mClickViews = new ArrayList();

    public ZenvenoNativeAdLayout(Context context) {
        this(context, null);
    }

    /**
     * The UnifiedNativeAd check runs before any source comparison, so a Google object goes to
     * GoogleNativeAdProcessor whatever getSource returns. The constant-first equals calls return
     * false for a null source, which then falls through to the hide branch.
     */
    private void init() {
        Object o = mZenvenoNativeAd.getObject();
        if (o instanceof UnifiedNativeAd) {
            ALogUtils.i("show google native ad");
            GoogleNativeAdProcessor processor = new GoogleNativeAdProcessor();
            // this method contain specific rendering logic
            processor.process(mZenvenoNativeAd, this);
        } else if ("facebook".equals(mZenvenoNativeAd.getSource())) {
            ALogUtils.i("show facebook native ad");

            // If this processor throws, the exception reaches the catch in setZenvenoNativeAd,
            // which hides the layout.
            TaskIopResolver.getIop("facebook").getProcessor().process(mZenvenoNativeAd, this);
        } else if ("baidu".equals(mZenvenoNativeAd.getSource())) {
            ALogUtils.i("show baidu native ad )");

            TaskIopResolver.getIop("baidu").getProcessor().process(mZenvenoNativeAd, this);
        } else if ("mopub".equals(mZenvenoNativeAd.getSource())) {
            ALogUtils.i("show mopub native ad");

            TaskIopResolver.getIop("mopub").getProcessor().process(mZenvenoNativeAd, this);
        } else {
            ALogUtils.w("unknown type : " + o);
            // unsupported ad type, hide the layout.
            setVisibility(GONE);
        }
    }

    @Override
    public List getClickableViews() {
        return mClickViews;
    }

    @Override
    public FrameLayout getMediaView() {
        return mZenvenoMediaView;
    }

    @Override
    public FrameLayout getAdIconView() {
        return mZenvenoAdIconView;
    }

    @Override
    public RelativeLayout getLayout() {
        return this;
    }

    @Override
    public View getCtaButton() {
        return mCallToActionView;
    }

    public ZenvenoNativeAdLayout setAdIconView(ZenvenoAdIconView zenvenoAdIconView) {
        this.mZenvenoAdIconView = zenvenoAdIconView;
        return this;
    }

    public ZenvenoNativeAdLayout setZenvenoMediaView(ZenvenoMediaView zenvenoMediaView) {
        this.mZenvenoMediaView = zenvenoMediaView;
        return this;
    }

    public void setZenvenoNativeAd(INativeAd zenvenoNativeAd) {
        // Checks run in this order, so the first missing piece decides the message;
        // mZenvenoNativeAd is stored before init because init reads the field.
        if (zenvenoNativeAd == null) throw new IllegalArgumentException("zenvenoNativeAd can not be null.");
        if (mZenvenoAdIconView == null) throw new IllegalArgumentException("tapAdIconView can not be null.");
        if (mCallToActionView == null) throw new IllegalArgumentException("callToActionView can not be null.");
        if (mZenvenoMediaView == null) throw new IllegalArgumentException("tapMediaView can not be null.");

        this.mZenvenoNativeAd = zenvenoNativeAd;
        // Made visible before rendering so that an earlier GONE from a failed ad is undone, while
        // a hide inside init still wins.
        setVisibility(VISIBLE);

        try {
            init();
        } catch (Throwable e) {
            ALogUtils.w("unknown error : " + e.getMessage());
            ALogUtils.w(e);
            setVisibility(GONE);
        }
    }

    public ZenvenoNativeAdLayout setCallToActionView(Button btn) {
        // Replacing the button adds the new one but leaves any earlier button in mClickViews.
        this.mCallToActionView = btn;

        // auto add cta button as clickable views.
        if (mCallToActionView != null
                && !mClickViews.contains(this.mCallToActionView)) {
            mClickViews.add(this.mCallToActionView);
        }
        return this;
    }

    public ZenvenoNativeAdLayout setClickViews(List views) {
        // A null list leaves the current click views unchanged. Otherwise the CTA is appended to
        // the caller's own list, then its elements are copied in: with views [title, image] and a
        // CTA set, both lists become [title, image, cta].
        if (views != null) {
            mClickViews.clear();
            // auto add cta button as clickable views.
            if (this.mCallToActionView != null && !views.contains(this.mCallToActionView)) {
                views.add(this.mCallToActionView);
            }

            mClickViews.addAll(views);
        }
        return this;
    }

    public ZenvenoNativeAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenvenoNativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
