/*
 * Handles the server's item-list response. Each entry becomes a Product with its id, sub-type and
 * price. The whole list then goes to BillingManager.queryProductDetails with the stored type and
 * listener, so the listener hears back only after the store lookup. A network error reports -11
 * straight to the listener and the store is never asked.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.iap.util.ItemEntry;
import ai.zenveno.adsdk.iap.util.ItemList;
import ai.zenveno.adsdk.iap.util.Product;

import java.util.ArrayList;
import java.util.List;

final class ItemQueryCallback implements HttpUtil.RespCallback {
    final String type;
    final IPay.IQueryListener listener;

    ItemQueryCallback(String type, IPay.IQueryListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onError(int responseCode, Throwable exception) {
        listener.onFail(-11,
            PayErrorCodes.getMessage(-11));
    }

    @Override
    public void onSuccess(int code, String response) {
        ItemList itemList = new ItemList(response);
        List<Product> skuProducts = new ArrayList<>();
        for (ItemEntry entry : (List<ItemEntry>) itemList.getData()) {
            skuProducts.add(
                new Product(entry.product_id, entry.sub_type, entry.price));
        }
        BillingManager.queryProductDetails(skuProducts, type, listener);
    }
}
