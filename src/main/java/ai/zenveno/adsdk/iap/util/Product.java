/*
 * Serializable holder for a product: its id, sub_type and price string, plus the billing Purchase
 * and the Item once they are known. The three-argument constructor sets id, type and default
 * price. The two-argument constructor sets only the Item and the Purchase, leaving id and price
 * null and sub_type 0.
 */
package ai.zenveno.adsdk.iap.util;

import ai.zenveno.adsdk.iap.model.Item;

import java.io.Serializable;

public class Product implements Serializable {
    private String product_id;
    private int sub_type;
    private String price;
    /**
     * Package-private, so classes in this package can read and set these fields directly as well
     * as through the setters.
     */
    com.android.billingclient.api.Purchase mPurchase;
    Item mSkuDetails;

    public Product(String productId, int subType, String defPrice) {
        sub_type = subType;
        product_id = productId;
        price = defPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public com.android.billingclient.api.Purchase getPurchase() {
        return mPurchase;
    }

    public Item getSkuDetails() {
        return mSkuDetails;
    }

    public int getSub_type() {
        return sub_type;
    }

    /**
     * sub_type 2 gives true; 1, 0 and every other value give false.
     */
    public boolean isPermanent() {
        return sub_type == 2;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPurchase(com.android.billingclient.api.Purchase mPurchase) {
        this.mPurchase = mPurchase;
    }

    public void setSkuDetails(Item mSkuDetails) {
        this.mSkuDetails = mSkuDetails;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    @Override
    public String toString() {
        // The price is not included in this text.
        return "Product{" +
                "mSkuDetails=" + mSkuDetails +
                ", sub_type=" + sub_type +
                ", product_id='" + product_id + '\'' +
                ", mPurchase=" + mPurchase +
                '}';
    }

    public Product(Item skuDetails, com.android.billingclient.api.Purchase purchase) {
        mSkuDetails = skuDetails;
        mPurchase = purchase;
    }
}
