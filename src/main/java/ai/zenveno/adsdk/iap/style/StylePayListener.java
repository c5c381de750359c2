/*
 * Passes the billing result of one pay-button click to the style's listener, or does nothing when
 * no listener is set. After a successful purchase it finishes the style's Activity, whether or not
 * a listener is set.
 */
package ai.zenveno.adsdk.iap.style;

import ai.zenveno.adsdk.iap.IPay;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

class StylePayListener implements IPay.IPayListener {
    final BasePayStyle style;

    StylePayListener(BasePayStyle style) {
        this.style = style;
    }

    @Override
    public void fail(int code, String message) {
        if (style.payListener != null) {
            style.payListener.fail(code, message);
        }
    }

    @Override
    public void success(Purchase purchase) {
        if (style.payListener != null) {
            style.payListener.success(purchase);
        }
        ((Activity) style.getContext()).finish();
    }
}
