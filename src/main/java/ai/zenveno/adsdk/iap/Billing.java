/*
 * Static facade over BillingManager for buying, consuming, checking owned in-app items, syncing
 * subscription state and fetching item lists. The ownership checks in consume, consumeAll and
 * isPurchase each ask BillingManager.queryPurchases for the in-app type and match on SKU.
 * Builder.init sets up BillingManager with an optional connection listener, and it does so only in
 * the main process.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;
import ai.zenveno.adsdk.iap.Constants.SKU_TYPE;
import ai.zenveno.adsdk.iap.IPay.IPayListener;
import ai.zenveno.adsdk.iap.IPay.IQueryListener;
import ai.zenveno.adsdk.iap.IPay.InConsumeListener;
import ai.zenveno.adsdk.iap.model.Item;
import ai.zenveno.adsdk.iap.util.AnalysisProvider;
import ai.zenveno.adsdk.iap.util.Product;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Billing {
    /**
     * Shared across calls: a non-zero value means a consumeAll batch still has consume callbacks
     * outstanding.
     */
    static volatile AtomicInteger counter = new AtomicInteger(0);
    public static String ACTION_UPDATE = "com.moj.billing.update";

    /**
     * Always passes mode 0 to BillingManager.pay.
     */
    public static void buy(Activity act, String sku, IPayListener listener) {
        BillingManager.pay(act, sku, 0, listener);
    }

    /**
     * A null purchase list reports -12, and no matching SKU reports -13. Only the first purchase
     * with the SKU is consumed.
     */
    public static void consume(String sku, InConsumeListener listener) {
        List<Product> purchases = BillingManager.queryPurchases(null, SKU_TYPE.TYPE_SKU_INAPP);
        if (null == purchases) {
            listener.onConsumeFail(-12,
                PayErrorCodes.getMessage(-12));
        } else {
            for (Product purchase : purchases) {
                if (purchase.getPurchase().getSku().equals(sku)) {
                    BillingManager.consume(purchase.getPurchase(), listener);
                    return;
                }
            }
            listener.onConsumeFail(-13,
                PayErrorCodes.getMessage(-13));
        }
    }

    /**
     * Consumes every owned in-app purchase and reports once when the last callback comes in.
     * Example: with three purchases the counter climbs to 3, each callback lowers it, and the
     * callback that brings it to 0 calls onConsumeSuccess.
     */
    public static void consumeAll(final InConsumeListener listener) {
        // A call made while an earlier batch is still counting down is turned away with code 6.
        if (counter.get() != 0) {
            listener.onConsumeFail(6,
                PayErrorCodes.getMessage(6));
        } else {
            List<Product> purchases =
                BillingManager.queryPurchases(null, SKU_TYPE.TYPE_SKU_INAPP);
            // An empty list is reported the same way as a null one, with -12.
            if (null == purchases || purchases.isEmpty()) {
                listener.onConsumeFail(-12,
                    PayErrorCodes.getMessage(-12));
            } else {
                for (final Product product : purchases) {
                    counter.incrementAndGet();
                    BillingManager.consume(product.getPurchase(),
                        new InConsumeListener() {
                            @Override
                            public void onConsumeFail(int code, String message) {
                                // A failed consume still counts down, and whichever callback
                                // reaches zero reports success to the caller.
                                if (counter.decrementAndGet() == 0) {
                                    listener.onConsumeSuccess();
                                }
                                ALogUtils.d(
                                    "Consume " + product.getPurchase().getSku() + " fail. msg : "
                                        + message);
                            }

                            @Override
                            public void onConsumeSuccess() {
                                if (counter.decrementAndGet() == 0) {
                                    listener.onConsumeSuccess();
                                }
                                ALogUtils.d(
                                    "Consume " + product.getPurchase().getSku() + " success.");
                            }
                        });
                }
            }
        }
    }

    /**
     * Returns false when the purchase list is null; otherwise it is true only if some purchase has
     * this exact SKU.
     */
    public static boolean isPurchase(String sku) {
        List<Product> purchaseProducts =
            BillingManager.queryPurchases(null, SKU_TYPE.TYPE_SKU_INAPP);
        if (purchaseProducts == null) {
            return false;
        }
        for (Product product : purchaseProducts) {
            if (product.getPurchase().getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the flag that PurchaseVerifyCallback sets through markSubscribed after a verified
     * subscription purchase.
     */
    public static boolean isSubscription(String subScription) {
        return SubscriptionPrefs.isSubscribed(subScription);
    }

    public static void updateSubscription() {
        SubscriptionPrefs.startSync();
    }

    public static void reconnect() {
        BillingManager.startConnection();
    }
    /**
     * Runs the in-app and subscription queries with one shared listener, whose counters decide the
     * single outcome.
     */
    public static void fetchAllItemList(Context context, IPay.IQueryListener listener) {
        IPay.IQueryListener iQueryListener = new IQueryListener() {
            int successCount = 0;
            int failCount = 0;
            List data = new ArrayList();

            @Override
            public void onSuccess(List list) {
                successCount++;
                data.addAll(list);
                realCallback();
            }
            @Override
            public void onFail(int code, String message) {
                failCount++;
                realCallback();
            }
            void realCallback() {
                // Both queries succeeded, so the caller gets the combined list. Example: 3 in-app
                // items and 2 subscriptions give a list of 5.
                if (successCount == 2) {
                    listener.onSuccess(data);
                } else if (successCount + failCount == 2) {
                    listener.onFail(-11,
                        PayErrorCodes.getMessage(-11));
                }
            }
        };

        BillingManager.fetchProducts(context, SKU_TYPE.TYPE_SKU_INAPP, iQueryListener);
        BillingManager.fetchProducts(context, SKU_TYPE.TYPE_SKU_SUBS, iQueryListener);
    }

    public static void fetchItemList(Context context, @SKU_TYPE String type,
        final IQueryListener listener) {
        BillingManager.fetchProducts(context, type, listener);
    }

    public static void logShow() {
        AnalysisProvider.getInstance().logImpression();
    }

    public static void logClickBuy() {
        AnalysisProvider.getInstance().logClickBuy();
    }

    public static Item getItem(String sku) {
        return BillingManager.getItem(sku);
    }

    public interface ConnectListener {
        void onConnectSuccess();

        void onConnectFail(int code);

        void onDisconnect();
    }

    public static class Builder {
        ConnectListener mConnectListener;

        public Builder() {
        }

        public Builder setConnectListener(ConnectListener connectListener) {
            this.mConnectListener = connectListener;
            return this;
        }

        public void init() {
            Application app = ContextUtils.application;
            // In any other process init returns early and BillingManager is not set up.
            if (!SdkUtils.isMainProcesss(app)) {
                ALogUtils.w("Current " + app + " is not a main process, "
                                  + "so do not init paysdk.");
                return;
            }
            // mConnectListener stays null unless setConnectListener was called;
            // BillingConnectionListener checks for null before using it.
            BillingManager.init(ContextUtils.application, mConnectListener);
        }
    }

    public static boolean isReady() {
      return BillingManager.isReady();
    }
}
