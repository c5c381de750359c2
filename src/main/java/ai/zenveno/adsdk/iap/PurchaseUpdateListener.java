/*
 * Receives purchase updates from the billing library and matches them against
 * BillingManager.pendingPurchase. On a successful update, each purchase whose SKU equals the
 * pending item's SKU is checked for JSON and a signature, then logged as product_buy_suc. It is
 * then sent, with the current activity and dialog style, to the verification endpoint, and
 * PurchaseVerifyCallback finishes the request from there. A non-zero code, or code 0 with a null
 * list, fails the pending request with that code and clears BillingManager.currentActivity.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.AnalysisUtil;
import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.model.Item;
import ai.zenveno.adsdk.iap.util.LoadingDialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import me.googleads.IapRequestParams;

final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        PayRequest request = BillingManager.pendingPurchase;
        ALogUtils.iap_i("purchase : " + purchases);
        // With no pending request, or no callback on it, the update is dropped and no one is told.
        if (request != null && request.getCallback() != null) {
            // 购买成功
            if (responseCode == 0 && null != purchases) {
                for (Purchase purchase : purchases) {
                    Item item = request.getItem();
                    // Purchases for other SKUs are skipped; if none match, this method reports
                    // nothing to the caller.
                    if (purchase.getSku().equals(item.getSku())) {
                        // Verification needs both the JSON and the signature, so a purchase
                        // missing either fails the request with -10, and the loop stops.
                        if (TextUtils.isEmpty(purchase.getOriginalJson()) ||
                            TextUtils.isEmpty(purchase.getSignature())) {
                            BillingManager.currentActivity = null;
                            request.getCallback()
                                .fail(-10,
                                    PayErrorCodes.getMessage(-10));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("buy_time", (int) (System.currentTimeMillis()
                            - BillingManager.payStartTime) / 100);
                        AnalysisUtil.getInstance().logEvent("product_buy_suc", bundle);
                        ALogUtils.iap_i(
                            "pay success(haven't verify).");

                        // The dialog stays up until PurchaseVerifyCallback dismisses it on either
                        // outcome. currentActivity must still be set here because both the dialog
                        // and the request params use it.
                        LoadingDialog.show(BillingManager.currentActivity);
                        HttpUtil httpUtil = new HttpUtil(ServerConstant.getIapVerifyApi(),
                            HttpUtil.RequestMethod.POST);
                        httpUtil.setParams(new IapRequestParams(BillingManager.currentActivity,
                            purchase.getSignature(), purchase.getOriginalJson(),
                            request.getDialogStyle()));
                        httpUtil.setRespCallback(
                            new PurchaseVerifyCallback(this, request, purchase));
                        httpUtil.execute(true);
                        // Keeps scanning, so another purchase with the same SKU would start its
                        // own verification request.
                        continue;
                    }
                }
            } else {
                // Handle any other error codes.
                BillingManager.currentActivity = null;
                request.getCallback().fail(responseCode,
                    "pay fail, " + PayErrorCodes.getMessage(responseCode));
            }
        }
    }
}
