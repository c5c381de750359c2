/*
 * Continues a purchase after a consume. Either outcome first dismisses the loading dialog. A
 * failure is reported to the pay listener with the consume's code. A success clears the product's
 * stored purchase and starts the billing flow with the same activity, mode and listener.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.iap.util.LoadingDialog;
import ai.zenveno.adsdk.iap.util.Product;

import android.app.Activity;

final class ConsumeThenPayListener implements IPay.InConsumeListener {
    final Product product;
    final Activity activity;
    final int mode;
    final IPay.IPayListener payListener;

    ConsumeThenPayListener(Product product, Activity activity, int mode,
        IPay.IPayListener payListener) {
        this.product = product;
        this.activity = activity;
        this.mode = mode;
        this.payListener = payListener;
    }

    @Override
    public void onConsumeFail(int code, String message) {
        LoadingDialog.dismiss();
        payListener.fail(code, message);
    }

    @Override
    public void onConsumeSuccess() {
        // do pay after consume success.
        LoadingDialog.dismiss();
        // Cleared first so the product handed to launchBillingFlow no longer carries the purchase
        // that was just consumed.
        product.setPurchase(null);
        BillingManager.launchBillingFlow(activity, product, mode, payListener);
    }
}
