package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.iap.model.PayResult;

/**
 * Every callback is a no-op, so subclasses override only what they need.
 */
public class ZenvenoListener {

    /**
     * Ad error
     *
     * @param msg error message
     */
    public void onError(String msg) {

    }

    /**
     * Get ad data , ready to load AD end
     */
    public void onLoaded() {

    }

    /**
     * Ad display
     */
    public void onImpression() {

    }

    /**
     * Ad click
     */
    public void onClick() {

    }

    /**
     * Video ad play completed
     */
    public void onReward() {

    }

    public void onClose() {

    }

    public void onPay(PayResult result) {

    }
}
