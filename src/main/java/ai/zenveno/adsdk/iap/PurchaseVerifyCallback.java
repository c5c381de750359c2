/*
 * Finishes a purchase once the server verification request returns. Both outcomes first dismiss
 * the loading dialog and clear BillingManager.currentActivity. Only a JSON body whose result field
 * is 1 counts as verified. In that case a subscription item is recorded in SubscriptionPrefs and
 * the request's callback gets the purchase. Network errors, any other result value and bodies that
 * fail to parse all report -10.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.Constants.SKU_TYPE;
import ai.zenveno.adsdk.iap.model.Item;
import ai.zenveno.adsdk.iap.util.LoadingDialog;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseVerifyCallback implements HttpUtil.RespCallback {
    final PurchaseUpdateListener purchaseListener;
    final PayRequest request;
    final Purchase purchase;

    PurchaseVerifyCallback(PurchaseUpdateListener listener, PayRequest request,
        Purchase purchase) {
        this.purchaseListener = listener;
        this.request = request;
        this.purchase = purchase;
    }

    @Override
    public void onError(int responseCode, Throwable exception) {
        LoadingDialog.dismiss();
        BillingManager.currentActivity = null;
        request.getCallback().fail(-10,
            PayErrorCodes.getMessage(-10));
    }

    @Override
    public void onSuccess(int code, String response) {
        LoadingDialog.dismiss();
        BillingManager.currentActivity = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt falls back to 0, so a body without a result field, such as {"ok":1}, is
            // treated as not verified.
            if (jsonObject.optInt("result", 0) != 1) {
                request.getCallback().fail(-10,
                    PayErrorCodes.getMessage(-10));
            } else {
                Item item = request.getItem();
                ALogUtils.iap_i((new StringBuilder()).append("pay success(type : ")
                    .append(item.getType())
                    .append(", sku : ").append(item.getSku()).append(")").toString());
                // Only subscription items are marked, and in-app items leave SubscriptionPrefs
                // unchanged; this flag is what Billing.isSubscription later reads.
                if (SKU_TYPE.TYPE_SKU_SUBS.equals(item.getType())) {
                    SubscriptionPrefs.markSubscribed(item.getSku());
                }
                request.getCallback().success(purchase);
            }
        } catch (JSONException throwable) {
            ALogUtils.w(throwable);
            request.getCallback().fail(-10,
                PayErrorCodes.getMessage(-10));
        }
    }
}
