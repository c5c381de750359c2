/*
 * Sits between the billing flow and the caller's IPayListener inside a PayRequest. Both outcomes
 * are forwarded when the caller gave a listener. Failures are also logged and sent as a
 * product_buy_fail analytics event with the elapsed time and an err_ code.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.AnalysisUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;

class PayCallbackWrapper implements IPay.IPayListener {
    final PayRequest request;

    PayCallbackWrapper(PayRequest request) {
        this.request = request;
    }

    @Override
    public void fail(int code, String message) {
        if (request.listener != null) {
            request.listener.fail(code, message);
        }
        ALogUtils.iap_i("pay fail(code : " + code + ", msg : " + message + ").");
        Bundle bundle = new Bundle();
        // The cast applies to the difference before the division, so 2345 ms elapsed gives 2345 /
        // 100 = 23, meaning truncated tenths of a second.
        bundle.putInt("buy_time", (int) (System.currentTimeMillis()
            - BillingManager.payStartTime) / 100);
        bundle.putString("buy_error", (new StringBuilder()).append("err_").append(code).toString());
        AnalysisUtil.getInstance().logEvent("product_buy_fail", bundle);
    }

    @Override
    public void success(Purchase purchase) {
        if (request.listener != null) {
            request.listener.success(purchase);
        }
    }
}
