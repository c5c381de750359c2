/*
 * Loads a Google unified native ad through one AdLoader built in the constructor. When the ad
 * arrives it is stored and onLoaded fires, and show wraps it in GoogleNativeAd for the caller to
 * render. Only click and load failure come through the AdListener; no impression or close
 * callbacks are forwarded.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class GoogleNativeTask extends GoogleBaseAdTask {
    private AdLoader adLoader;
    private UnifiedNativeAd unifiedNativeAd;

    public GoogleNativeTask(ZenvenoAdData adData) {
        super(adData);

        // The loader is bound to the ad unit id from adData, for either source.
        AdLoader.Builder builder = new AdLoader.Builder(ContextUtils.application, adData.getId());

        adLoader = builder
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        GoogleNativeTask.this.onClick();
                    }

                    @Override
                    public void onAdFailedToLoad(int reason) {
                        GoogleNativeTask.this.onError(GoogleErrorMapper.toErrorMessage(reason));
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setAdChoicesPlacement(3)
                        .build())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is stored before onLoaded, so isLoaded already returns true for
                        // anything reacting to that call.
                        GoogleNativeTask.this.unifiedNativeAd = unifiedNativeAd;
                        GoogleNativeTask.this.onLoaded();
                    }
                })
                .build();
    }

    @Override
    protected TaskListener createTaskListener() {
        return mTaskData.getTaskListener();
    }

    @Override
    public String getName() {
        if (isAdmob()) {
            return "AdmobNativeAdTask";
        }
        if (isGoogleAdx()) {
            return "AdxNativeAdTask";
        }
        return "GoogleNativeAdTask";
    }

    @Override
    public String getSource() {
        return mTaskData.getSource();
    }

    @Override
    public boolean isLoaded() {
        // unifiedNativeAd stays null until the loaded callback runs, so this is false before then
        // regardless of state.
        return unifiedNativeAd != null && mState == LoadState.LOADED && !isExpired();
    }

    @Override
    public void load() {
        super.load();
        // The same loader is used for both sources, with only the request type differing; for any
        // other source no request is sent.
        if (isAdmob()) {
            adLoader.loadAd(new AdRequest.Builder().build());
        } else if (isGoogleAdx()) {
            adLoader.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    @Override
    public Object show() {
        super.show();
        // Does not check isLoaded. If no ad has arrived, the wrapper holds null and its text
        // getters return empty strings.
        return new GoogleNativeAd(unifiedNativeAd);
    }
}
