package ai.zenveno.adsdk.iap.model;

import ai.zenveno.adsdk.iap.PayErrorCodes;

import com.android.billingclient.api.i;

public class PayResult {
    private int mCode;
    private i mPurchase;

    private String msg;
    private String id;

    public PayResult(i purchase, String productId, int code, String msg) {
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

    public i getPurchase() {
        return mPurchase;
    }

    /**
     * Success depends only on the code, not on whether a purchase is attached.
     */
    public boolean isSuccess() {
        return mCode == PayErrorCodes.success;
    }

}
