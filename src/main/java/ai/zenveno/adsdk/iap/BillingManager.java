/*
 * Wraps one static Play Billing client: init builds and connects it once and starts a subscription
 * sync, and most calls check isReady first. pay goes through loadProduct (memory cache, else SKU
 * JSON stored in preferences) and then launchBillingFlow, which may consume an owned in-app item
 * before opening the store screen. queryPurchases attaches owned purchases to Product objects, and
 * the in-flight request sits in package-visible static fields. Product data comes from the server
 * through fetchProducts, or from the store through queryProductDetails.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.iap.model.Item;
import ai.zenveno.adsdk.iap.util.LoadingDialog;
import ai.zenveno.adsdk.iap.util.Product;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.googleads.IapRequestParams;

import org.json.JSONException;

public class BillingManager {

    /**
     * loadProduct reads a SKU's details JSON from this preference file, keyed by the SKU.
     */
    private static final String CACHE_PREF_NAME = "moj_pay_sdk_cache";

    private static com.android.billingclient.api.BillingClient billingClient;

    static boolean enabled = true;

    static Activity currentActivity;

    /**
     * Request of the most recently launched billing flow, overwritten by each launchBillingFlow
     * call together with currentActivity and payStartTime, so only one purchase is tracked at a
     * time.
     */
    static PayRequest pendingPurchase;

    static Billing.ConnectListener connectListener;

    static long payStartTime;

    /**
     * Raw map from SKU to Product, filled by loadProduct so later lookups skip the preference read
     * and the purchase query.
     */
    static HashMap skuCache = new HashMap();

    private static com.android.billingclient.api.PurchasesUpdatedListener purchasesUpdatedListener = new PurchaseUpdateListener();

    private static com.android.billingclient.api.BillingClientStateListener connectionListener = new BillingConnectionListener();

    private BillingManager() {
    }

    public static boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Precondition: init must have run, or billingClient is null and this throws
     * NullPointerException.
     */
    public static void startConnection() {
        billingClient.startConnection(connectionListener);
    }

    /**
     * Answers notConnected at once when the client isn't ready; otherwise sends only the product
     * ids to the store and hands the original Product list and the listener to SkuDetailsListener.
     */
    static void queryProductDetails(List products, String type, final IPay.IQueryListener listener) {
        if (!isReady()) {
            listener.onFail(PayErrorCodes.notConnected, PayErrorCodes.getMessage(PayErrorCodes.notConnected));
            return;
        }

        final List items = new ArrayList();
        for (Product product : (List<Product>) products) {
            items.add(product.getProduct_id());
        }

        billingClient.querySkuDetailsAsync(com.android.billingclient.api.SkuDetailsParams.newBuilder().setSkusList(items).setType(type).build(), new SkuDetailsListener(products, listener));
    }

    public static void init(Application application,
                            final Billing.ConnectListener listener) {
        // The listener is replaced on every call, but the client is built and connected only on
        // the first call.
        connectListener = listener;
        if (billingClient != null) {
            return;
        }
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(application).setListener(purchasesUpdatedListener).build();

        startConnection();
        SubscriptionPrefs.scheduleSync(application);
    }

    /**
     * Returns null when the SKU is neither cached in memory nor stored as JSON in preferences, or
     * when the stored JSON fails to parse.
     */
    public static Product loadProduct(String sku) {
        if (skuCache.containsKey(sku)) {
            return (Product) skuCache.get(sku);
        }

        // fall back to the sku details json cached in preferences
        String cachedData = PrefUtils.getSP(CACHE_PREF_NAME, ContextUtils.application).getString(sku, "");
        if (cachedData.isEmpty()) {
            return null;
        }

        try {
            com.android.billingclient.api.SkuDetails skuDetails = new com.android.billingclient.api.SkuDetails(cachedData);
            Item item = new Item(skuDetails);
            Product product = new Product(item, null);

            // Wrapping the product in a one-element list lets queryPurchases attach an existing
            // purchase of this SKU before the product is cached.
            List products = new ArrayList();
            products.add(product);
            queryPurchases(products, item.getType());
            skuCache.put(sku, product);
            return product;
        } catch (JSONException e) {
            ALogUtils.w(e);
            return null;
        }
    }

    public static Item getItem(String sku) {
        Product product = loadProduct(sku);
        if (product == null) {
            return null;
        }
        return product.getSkuDetails();
    }

    public static void fetchProducts(Context context, String type, IPay.IQueryListener listener) {
        HttpUtil util = new HttpUtil(ServerConstant.getIapProductsApi(), HttpUtil.RequestMethod.GET);
        util.setParams(new IapRequestParams.Builder(context).setType(type).setSimpleMode(true).build());
        util.setRespCallback(new ItemQueryCallback(type, listener));
        util.execute(true);
    }

    /**
     * Returns null if the client isn't ready, the query throws or the response code isn't 0. With
     * products null it returns a new list of one Product per owned purchase, without SKU details;
     * otherwise each requested product matching a purchase's SKU gets that purchase, and the same
     * list is returned. Example: products [a, b] and purchases b and c give [a, b] with b updated
     * and c dropped.
     */
    public static List queryPurchases(final List products, final String type) {
        if (!isReady()) {
            return null;
        }
        com.android.billingclient.api.Purchase.PurchasesResult result;
        try {
            result = billingClient.queryPurchases(type);
        } catch (Throwable throwable) {
            ALogUtils.w(throwable);
            return null;
        }

        if (result.getResponseCode() == 0 && result.getPurchasesList() != null) {
            final List purchasesList = new ArrayList();
            ALogUtils.iap_i("purchases size : " + result.getPurchasesList().size());
            for (com.android.billingclient.api.Purchase purchase : result.getPurchasesList()) {
                purchasesList.add(new Product(null, purchase));

                if (products == null) {
                    continue;
                }
                // attach the purchase to the matching requested product
                for (Product product : (List<Product>) products) {
                    if (product.getSkuDetails().getSku().equals(purchase.getSku())) {
                        product.setPurchase(purchase);
                        break;
                    }
                }
            }

            return products == null ? purchasesList : products;
        } else {
            ALogUtils.w("query purchase fail( code : " + result.getResponseCode() + "," + result.getPurchasesList() + ")");
        }
        return null;
    }

    /**
     * For in-app products it first looks up owned purchases and reports skuNotFound if that lookup
     * fails. queryPurchases returns the same one-element list, so p is product: a non-permanent
     * product that already holds a purchase is consumed first and ConsumeThenPayListener takes
     * over, so this call returns without launching.
     */
    static void launchBillingFlow(final Activity activity, final Product product, final int type, final IPay.IPayListener listener) {
        if ("inapp".equals(product.getSkuDetails().getType())) {
            List l = new ArrayList();
            l.add(product);
            List list = queryPurchases(l, product.getSkuDetails().getType());
            if (list == null) {
                LoadingDialog.dismiss();
                listener.fail(PayErrorCodes.skuNotFound, PayErrorCodes.getMessage(PayErrorCodes.skuNotFound));
                return;
            }
            // an owned consumable has to be consumed before it can be bought again
            for (Product p : (List<Product>) list) {
                if (p.isPermanent() || product.getPurchase() == null) {
                    continue;
                }
                consume(product.getPurchase(), new ConsumeThenPayListener(product, activity, type, listener));
                return;
            }

        }


        LoadingDialog.dismiss();

        payStartTime = System.currentTimeMillis();

        currentActivity = activity;
        pendingPurchase = new PayRequest(product.getSkuDetails(), listener, type);

        ALogUtils.iap_i(product.getSkuDetails().toString());
        billingClient.launchBillingFlow(activity, com.android.billingclient.api.BillingFlowParams.newBuilder().setSkuDetails(product.getSkuDetails().getSkuDetails()).build());
    }

    /**
     * Shows a loading dialog; each early failure dismisses it before calling listener.fail with
     * notConnected or skuNotFound.
     */
    public static void pay(Activity activity, final String sku, final int type, final IPay.IPayListener listener) {
        LoadingDialog.show(activity);
        if (!isReady()) {
            LoadingDialog.dismiss();
            listener.fail(PayErrorCodes.notConnected, PayErrorCodes.getMessage(PayErrorCodes.notConnected));
            return;
        }
        Product product = loadProduct(sku);
        if (product == null) {
            LoadingDialog.dismiss();
            listener.fail(PayErrorCodes.skuNotFound, PayErrorCodes.getMessage(PayErrorCodes.skuNotFound));
            return;
        }
        launchBillingFlow(activity, product, type, listener);
    }

    /**
     * Consumes by purchase token; the outcome reaches the listener through ConsumeResultListener,
     * or right away as notConnected.
     */
    public static void consume(com.android.billingclient.api.Purchase purchase, final IPay.InConsumeListener listener) {
        if (!isReady()) {
            listener.onConsumeFail(PayErrorCodes.notConnected, PayErrorCodes.getMessage(PayErrorCodes.notConnected));
            return;
        }
        billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResultListener(listener));
    }
}
