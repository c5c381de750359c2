/*
 * Parses a JSON array string into ItemEntry objects, each holding a reference back to this list.
 * Any exception is printed and ends the loop. data then keeps the entries parsed before the
 * failure, or is empty but not null if the text is not an array.
 */
package ai.zenveno.adsdk.iap.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ItemList implements Serializable {
    private static final long serialVersionUID = -2568379175524601790L;

    private List<ItemEntry> data;

    public ItemList(String jsonContent) {
        data = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonContent);
            for (int i = 0; i < array.length(); i++) {
                ItemEntry payItemEntity = new ItemEntry(this, array.getJSONObject(i));
                data.add(payItemEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ItemEntry> getData() {
        return data;
    }
}
