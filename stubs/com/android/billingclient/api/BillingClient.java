/*
 * Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing; no store can be
 * had here). Only the members the app calls, in the old int-response-code shape. It answers UNPAID:
 * it connects, returns details for the SKUs asked, owns nothing, and a launched purchase ends
 * with USER_CANCELED. Results arrive on the main thread, as with the real client. The details of
 * an asked SKU carry a plain stand-in list price (US$0.99; a monthly period for subscriptions).
 * The package-private field "paid" lets a test (in this package) make launched purchases go
 * through; main code has no way to set it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    /** Test-only switch: when true a launched purchase is bought and owned. */
    static boolean paid;

    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            post(listener, BillingResponse.SERVICE_DISCONNECTED, null);
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                json.put("title", sku);
                json.put("description", sku);
                json.put("price", "$0.99");
                json.put("price_amount_micros", 990000L);
                json.put("price_currency_code", "USD");
                if (SkuType.SUBS.equals(params.getSkuType())) {
                    json.put("subscriptionPeriod", "P1M");
                }
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            post(listener, BillingResponse.ERROR, null);
            return;
        }
        post(listener, BillingResponse.OK, details);
    }

    private void post(final SkuDetailsResponseListener listener, final int code, final List<SkuDetails> details) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(code, details);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final SkuDetails skuDetails = params.getSkuDetails();
        if (!paid) {
            postPurchases(BillingResponse.USER_CANCELED, null);
            return BillingResponse.OK;
        }
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getSku().equals(skuDetails.getSku())) {
                    postPurchases(BillingResponse.ITEM_ALREADY_OWNED, null);
                    return BillingResponse.ITEM_ALREADY_OWNED;
                }
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", context.getPackageName());
            json.put("productId", skuDetails.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("autoRenewing", SkuType.SUBS.equals(skuDetails.getType()));
            String originalJson = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"));
            Purchase purchase = new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
            purchase.type = skuDetails.getType();
            synchronized (owned) {
                owned.add(purchase);
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            postPurchases(BillingResponse.OK, purchases);
        } catch (Exception e) {
            postPurchases(BillingResponse.ERROR, null);
        }
        return BillingResponse.OK;
    }

    private void postPurchases(final int code, final List<Purchase> purchases) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(code, purchases);
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        int code = ready ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.SERVICE_DISCONNECTED;
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (ready && purchase.getPurchaseToken().equals(purchaseToken)) {
                    owned.remove(purchase);
                    code = BillingResponse.OK;
                    break;
                }
            }
        }
        final int responseCode = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (skuType.equals(purchase.type)) {
                    list.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, list);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }
}
