/*
 * Holds in-app purchase fields and turns them into a fresh parameter map on each getParams call.
 * Values come from the setters, one of three constructors, or the nested Builder, which fills a
 * single instance in place. getParams always includes the package name, plus the type when set. In
 * simple mode it stops there; otherwise it adds version, country, device model and time zone,
 * followed by each purchase field that is present.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.http.IReqParam;
import ai.zenveno.adsdk.framework.util.SdkUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IapRequestParams implements IReqParam {

    private static final int ONE_DAY_MILLIS = 1 * 24 * 60 * 60 * 1000;
    private Context context;
    private String productId;
    private String purchaseData;
    private String dataSignature;
    private String type;
    /**
     * When true, getParams returns only pkg and type; it can only be set through the Builder.
     */
    private boolean simpleMode = false;
    /**
     * Sent as iap_plan_id only when positive, so the default 0 leaves it out.
     */
    private int iapPlanId;

    public IapRequestParams(Context context) {
        this.context = context;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Map getParams() {
        Map map = new HashMap();
        long appVerCode = SdkUtils.getAppVerCode(context);
        map.put("pkg", SdkUtils.getPackageName(context));
        // Empty or null strings are omitted rather than sent as blanks; the same rule applies to
        // every optional string field below.
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (simpleMode) {
            return map;
        }
        map.put("v", appVerCode);
        map.put("sv", 14);
        map.put("c", SdkUtils.getCountry(context));
        map.put("model", android.os.Build.MODEL);
        map.put("tz",SdkUtils.getCurrentTimeZone());
        if (!TextUtils.isEmpty(productId)) {
            map.put("product_id", productId);
        }
        if (!TextUtils.isEmpty(dataSignature)) {
            map.put("data_signature", dataSignature);
        }

        if (!TextUtils.isEmpty(purchaseData)) {
            map.put("purchase_data", purchaseData);
        }
        if(iapPlanId > 0){
            map.put("iap_plan_id",iapPlanId);
        }

        return map;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }


    /**
     * Fields a constructor does not set stay null, or false for simpleMode, so getParams omits
     * them.
     */
    public IapRequestParams(Context context, String productId) {
        this.context = context;
        this.productId = productId;
    }

    public IapRequestParams(Context context, String dataSignature, String purchaseData, int iapPlanId) {
        this.context = context;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
        this.iapPlanId = iapPlanId;
    }

    /**
     * build returns the very instance the Builder has been mutating, not a copy. Setters called
     * after build therefore change the already built object, and repeated build calls return the
     * same object.
     */
    public static class Builder {
        IapRequestParams params;

        public Builder(Context context) {
            params = new IapRequestParams(context);
        }

        public Builder setProductId(String productId) {
            params.setProductId(productId);
            return this;
        }

        public Builder setPurchaseData(String purchaseData) {
            params.setPurchaseData(purchaseData);
            return this;
        }

        public Builder setDataSignature(String dataSignature) {
            params.setDataSignature(dataSignature);
            return this;
        }

        public Builder setType(String type) {
            params.setType(type);
            return this;
        }

        public Builder setSimpleMode(Boolean simpleMode) {
            params.simpleMode = simpleMode;
            return this;
        }

        public IapRequestParams build() {
            return params;
        }
    }
}
