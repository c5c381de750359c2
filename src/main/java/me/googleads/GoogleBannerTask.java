/*
 * Wraps a Google banner view as a mediation task. For source "admob" the constructor builds an
 * AdView, and for "googleadx" a PublisherAdView, both with one shared listener. load then sends
 * the matching request type, and the listener forwards load, error, impression, click and close
 * callbacks to the base task. For any other source no view is created, load sends nothing and
 * isLoaded stays false.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ScreenUtil;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class GoogleBannerTask extends GoogleBaseBannerTask {
    /**
     * Only one of the two views is created, chosen by source, so at most one of these fields is
     * non-null.
     */
    private AdView bannerView;
    private PublisherAdView publisherBannerView;

    /**
     * One listener serves both view types. onAdImpression is what reports the impression.
     */
    private AdListener listener = new AdListener() {
        @Override
        public void onAdClosed() {
            GoogleBannerTask.this.onClose();
        }

        @Override
        public void onAdFailedToLoad(int reason) {
            GoogleBannerTask.this.onError(GoogleErrorMapper.toErrorMessage(reason));
        }

        @Override
        public void onAdImpression() {
            GoogleBannerTask.this.onImpression();
        }

        @Override
        public void onAdLoaded() {
            GoogleBannerTask.this.onLoaded();
        }

        @Override
        public void onAdClicked() {
            GoogleBannerTask.this.onClick();
        }
    };

    public GoogleBannerTask(ZenvenoAdData adData) {
        super(adData);
        if (isAdmob()) {
            bannerView = new AdView(ContextUtils.application);
            bannerView.setAdUnitId(adData.getId());
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdListener(listener);
        } else if (isGoogleAdx()) {
            publisherBannerView = new PublisherAdView(ContextUtils.application);
            publisherBannerView.setAdUnitId(adData.getId());
            publisherBannerView.setAdSizes(AdSize.BANNER);
            publisherBannerView.setAdListener(listener);
        }
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    protected View getAdView() {
        // Returns whichever view was created, or null when the source is neither admob nor
        // googleadx.
        return bannerView == null ? publisherBannerView : bannerView;
    }

    @Override
    public String getName() {
        if (isAdmob()) {
            return "AdmobBannerAdTask";
        }
        if (isGoogleAdx()) {
            return "AdxBannerAdTask";
        }
        return "GoogleBannerAdTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // The base state and expiry are checked first, so an expired banner reports not loaded
        // even though its view exists.
        if (mState != LoadState.LOADED || isExpired()) {
            return false;
        }

        if (isAdmob()) {
            return bannerView != null;
        } else if (isGoogleAdx()) {
            return publisherBannerView != null;
        } else {
            return false;
        }
    }

    @Override
    public void load() {
        super.load();

        // Screens narrower than 330 dp are rejected before any request is sent. The failure goes
        // through the listener with SPACE_ERROR_CODE, so it reaches onError as "not enough space
        // to show." on the normal error path. super.load() has already run at this point.
        if (ScreenUtil.getScreenWidth(ContextUtils.application) < ScreenUtil.dip2px(330.0F)) {
            listener.onAdFailedToLoad(GoogleErrorMapper.SPACE_ERROR_CODE);
            return;
        }

        if (isAdmob()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
        } else if (isGoogleAdx()) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            publisherBannerView.loadAd(adRequest);
        }
    }
}
