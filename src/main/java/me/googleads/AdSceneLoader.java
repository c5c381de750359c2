/*
 * Bridges a ZenvenoHybrid ad object to the AdScene contract. The constructor binds it to a scene
 * id and installs a listener that logs each SDK event and passes it to the current adapter. load()
 * guards against overlapping requests with a flag that the success and error callbacks reset.
 */
package me.googleads;

import ai.zenveno.adsdk.iap.model.PayResult;
import ai.zenveno.adsdk.open.ZenvenoHybrid;
import ai.zenveno.adsdk.open.ZenvenoListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

/**
 * Wraps one ZenvenoHybrid for a single scene id and forwards its events to the listener set most
 * recently.
 */
public class AdSceneLoader implements AdScene {

    private static final String LOG_TAG = "===HCSIDUH_BSHDAB_XNDJS==";

    private ZenvenoHybrid hybrid;

    private String sceneId;

    /**
     * Set by load() and cleared only in onLoaded and onError; while it is true, further load()
     * calls return without reaching the SDK.
     */
    private boolean loading = false;

    /**
     * Read at each event rather than captured, so replacing or nulling it through setListener
     * redirects or silences later callbacks.
     */
    private AdListenerAdapter listener;

    public AdSceneLoader(Context context, String sceneId) {
        this.sceneId = sceneId;

        hybrid = new ZenvenoHybrid();
        hybrid.setSceneId(this.sceneId);

        hybrid.setZenvenoListener(new ZenvenoListener() {
            @Override public void onLoaded() {
                AdLog.info(LOG_TAG,
                        String.format(Locale.getDefault(), "onAdLoaded(sceneId : %s)", sceneId));
                loading = false;
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override public void onImpression() {
                AdLog.info(LOG_TAG,
                        String.format(Locale.getDefault(), "onLoggingImpression(sceneId : %s)", sceneId));
                if (listener != null) {
                    listener.onImpression();
                }
            }

            // Clicks are only logged, since AdListenerAdapter has no click callback to forward
            // them to.
            @Override public void onClick() {
                AdLog.info(LOG_TAG,
                        String.format(Locale.getDefault(), "onAdClicked(sceneId : %s)", sceneId));
            }

            @Override public void onError(String errMsg) {
                AdLog.info(LOG_TAG,
                        String.format(Locale.getDefault(), "onError(sceneId : %s, errMsg : %s)", sceneId, errMsg));
                // Clearing the flag lets a later load() retry.
                loading = false;
                if (listener != null) {
                    listener.onError(errMsg);
                }
            }

            @Override public void onClose() {
                AdLog.info(LOG_TAG,
                        String.format(Locale.getDefault(), "onAdClose(sceneId : %s)", sceneId));
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override public void onReward() {
                super.onReward();

                if (listener != null) {
                    listener.onReward();
                }
            }

            @Override public void onPay(PayResult payResult) {
                super.onPay(payResult);

                if (listener != null) {
                    listener.onPay(payResult);
                }
            }
        });
    }

    @Override
    public void setListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes entirely from the SDK object; the loading flag is not consulted.
        return null != hybrid && hybrid.isLoaded();
    }

    @Override
    public Object show() {
        return hybrid.show();
    }

    @Override
    public void load() {
        // Drops any queued message 1 before deciding, so a pending deferred load does not fire
        // again after this explicit call.
        handler.removeMessages(1);

        if (loading) {
            AdLog.info(LOG_TAG,
                    "ad (sceneId = " + sceneId + ") is Loading, please load again later.");
            return;
        }
        // Set before hybrid.load() so that a callback arriving synchronously still clears it,
        // rather than having its reset overwritten afterwards.
        loading = true;

        hybrid.load();
    }

    /**
     * Runs on the main looper; message 1 re-enters load(), which applies the same in-flight check
     * as a direct call.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    load();
                    break;
            }
        }
    };
}
