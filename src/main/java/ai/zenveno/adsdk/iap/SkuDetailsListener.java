/*
 * Merges the store's SKU details into the Products built from the item list. For code 0, each
 * returned detail is matched by id to the first Product with that id. That Product gets an Item
 * attached and is put in BillingManager.skuCache under its SKU, and its details text is saved to
 * preferences. The listener then receives the new Items, and details with no matching Product are
 * only logged. A non-zero code reports that code to the listener.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.iap.model.Item;
import ai.zenveno.adsdk.iap.util.Product;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

final class SkuDetailsListener implements SkuDetailsResponseListener {
    final List skuProducts;
    final IPay.IQueryListener listener;

    SkuDetailsListener(List skuProducts, IPay.IQueryListener listener) {
        this.skuProducts = skuProducts;
        this.listener = listener;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode,
        List<SkuDetails> skuDetails) {
        if (responseCode == 0) {
            List<Item> items = new ArrayList<>();
            ALogUtils.iap_i("GP item update success.");
            // With code 0 the list is read directly, so it must be non-null.
            for (SkuDetails skuDetailsInfo : skuDetails) {
                ALogUtils.iap_i(skuDetailsInfo.toString());
                for (Product product : (List<Product>) skuProducts) {
                    if (product.getProduct_id().equals(skuDetailsInfo.getSku())) {
                        // Two separate Item objects are built from the same details: one kept on
                        // the Product, one returned to the listener.
                        product.setSkuDetails(new Item(skuDetailsInfo));
                        Item item = new Item(skuDetailsInfo);
                        items.add(item);
                        // cache the details text without its first 12 characters
                        String skuDetailsStr = skuDetailsInfo.toString();
                        PrefUtils.setSP(ContextUtils.application, "moj_pay_sdk_cache", item.getSku(),
                            skuDetailsStr.substring(12));
                        BillingManager.skuCache.put(skuDetailsInfo.getSku(), product);
                        // Stops at the first Product with this id, so a duplicate id later in the
                        // list is never updated.
                        break;
                    }
                }
            }
            listener.onSuccess(items);

        } else {
            listener.onFail(responseCode,
                "query fail, " + PayErrorCodes.getMessage(responseCode));
        }
    }
}
