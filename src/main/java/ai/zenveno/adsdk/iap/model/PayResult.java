/*
 * Immutable result of a payment, pairing the store Purchase and product id with a PayErrorCodes
 * code and message; isSuccess is true only for code 0.
 */
package ai.zenveno.adsdk.iap.model;

import ai.zenveno.adsdk.iap.PayErrorCodes;

import com.android.billingclient.api.Purchase;

public class PayResult {
    private int mCode;
    private Purchase mPurchase;

    private String msg;
    private String id;

    public PayResult(Purchase purchase, String productId, int code, String msg) {
        mPurchase = purchase;
        mCode = code;
        this.msg = msg;
        id = productId;
    }

    public int getCode() {
        return mCode;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }

    public boolean isSuccess() {
        return mCode == PayErrorCodes.success;
    }

}
