/*
 * Adapts the billing library's consume callback to IPay.InConsumeListener. Code 0 is success, and
 * any other code is passed on with its PayErrorCodes message; the purchase token is not forwarded.
 */
package ai.zenveno.adsdk.iap;

import com.android.billingclient.api.ConsumeResponseListener;

final class ConsumeResultListener implements ConsumeResponseListener {
    final IPay.InConsumeListener listener;

    ConsumeResultListener(IPay.InConsumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsumeResponse(int responseCode, String purchaseToken) {
        if (responseCode == 0) {
            listener.onConsumeSuccess();
        } else {
            listener.onConsumeFail(responseCode,
                "consume fail, " + PayErrorCodes.getMessage(responseCode));
        }
    }
}
