/*
 * One product entry read from a JSON object with opt lookups, so missing text keys give empty
 * strings and a missing sub_type gives 1.
 */
package ai.zenveno.adsdk.iap.util;

import java.io.Serializable;

import org.json.JSONObject;

public class ItemEntry implements Serializable {
    private static final long serialVersionUID = 8769155688876330395L;

    public String product_id;
    public int sub_type;
    public String item_type;
    public String price;

    final ItemList itemList;

    public ItemEntry(ItemList itemList, JSONObject jsonObject) {
        this.itemList = itemList;

        sub_type = 1;
        product_id = jsonObject.optString("product_id");
        sub_type = jsonObject.optInt("sub_type", 1);
        // The item_type field is read from the JSON key "type".
        item_type = jsonObject.optString("type");
        price = jsonObject.optString("price");
    }
}
