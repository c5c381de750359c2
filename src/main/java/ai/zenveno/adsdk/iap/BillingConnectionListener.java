/*
 * Relays billing-client connection events to BillingManager.connectListener when one is set, and
 * records in BillingManager.enabled whether setup finished with code 0.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.util.ALogUtils;

import com.android.billingclient.api.BillingClientStateListener;

final class BillingConnectionListener implements BillingClientStateListener {
    @Override
    public void onBillingServiceDisconnected() {
        if (BillingManager.connectListener != null) {
            BillingManager.connectListener.onDisconnect();
        }
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        ALogUtils.iap_i("code : " + responseCode);
        // Rewritten on every setup result, so a later failed setup clears an earlier success.
        BillingManager.enabled = responseCode == 0;
        if (BillingManager.connectListener != null) {
            if (BillingManager.enabled) {
                BillingManager.connectListener.onConnectSuccess();
            } else {
                BillingManager.connectListener.onConnectFail(responseCode);
            }
        }
    }
}
