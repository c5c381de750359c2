package me.googleads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One pack of the local shop list (assets json/shop/*.json): icon = the lower-case name of its
 * StickerCategory, StickerKind or BackgroundType; group "sticker" for sticker packs; the preview
 * banner saved under save (relative to external storage) and fetched from online/link; list = the
 * banner images shown on the pack screen; buy / ad = the pack needs a purchase / a rewarded ad.
 */
public class ShopItem implements Serializable {
    private String icon;
    private String group;
    private String name;
    private String number;
    private String size;
    private String save;
    private String online;
    private String link;
    private ArrayList<String> list = new ArrayList<>();
    private boolean buy;
    private boolean ad;

    /**
     * Reads a JSON array of pack objects; missing fields stay empty or false.
     */
    public static ArrayList<ShopItem> fromJsonArray(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<ShopItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            ShopItem item = new ShopItem();
            item.icon = o.optString("icon");
            item.group = o.optString("group");
            item.name = o.optString("name");
            item.number = o.optString("number");
            item.size = o.optString("size");
            item.save = o.optString("save");
            item.online = o.optString("online");
            item.link = o.optString("link");
            JSONArray images = o.optJSONArray("list");
            if (images != null) {
                for (int j = 0; j < images.length(); j++) {
                    item.list.add(images.getString(j));
                }
            }
            item.buy = o.optBoolean("isBuy");
            item.ad = o.optBoolean("isAd");
            items.add(item);
        }
        return items;
    }

    public String getIcon() {
        return icon;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSize() {
        return size;
    }

    public String getSave() {
        return save;
    }

    public String getOnline() {
        return online;
    }

    public String getLink() {
        return link;
    }

    public List<String> getList() {
        return list;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isAd() {
        return ad;
    }
}
