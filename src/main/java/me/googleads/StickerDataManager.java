package me.googleads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import photo.piceditor.beautymaker.collage.grid.diysticker.StickerCallback;

/**
 * The sticker packs of the app: the offline packs in assets (stickers/emoji, stickers/love),
 * followed by the online packs of the store list (the remote "ssticker_stor" value, a JSON array
 * of {name, count, icon, banner, image, thumbs, url, is_paid, price, goods_id}).
 */
public class StickerDataManager {
    /** Offline packs: asset folder and number of stickers (stickers/&lt;folder&gt;/1..n.png). */
    private static final String[] LOCAL_FOLDERS = {"emoji", "love"};
    private static final String[] LOCAL_NAMES = {"Emoji", "Love"};
    private static final int[] LOCAL_COUNTS = {8, 8};

    private final Context context;
    private final CopyOnWriteArrayList<StickerGroup> groups = new CopyOnWriteArrayList<StickerGroup>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StickerDataManager(Context context) {
        this.context = context.getApplicationContext();
        for (int i = 0; i < LOCAL_FOLDERS.length; i++) {
            StickerGroup group = new StickerGroup();
            group.setName(LOCAL_NAMES[i]);
            group.setFileName(LOCAL_FOLDERS[i]);
            group.setItemName(LOCAL_FOLDERS[i] + "_");
            group.setCount(LOCAL_COUNTS[i]);
            group.setIcon("stickers/" + LOCAL_FOLDERS[i] + "/1.png");
            group.setOnline(false);
            group.setIs_paid("0");
            groups.add(group);
        }
    }

    public CopyOnWriteArrayList<StickerGroup> getStickers() {
        return groups;
    }

    /**
     * Adds the online packs listed in storeJson, or in the catalogue at that address when it is
     * one (replacing those added before), and reports on the main thread. Runs off the main thread.
     */
    public void loadStickers(final StickerCallback callback, String storeJson) {
        try {
            CopyOnWriteArrayList<StickerGroup> online = new CopyOnWriteArrayList<StickerGroup>();
            if (storeJson != null && storeJson.trim().startsWith("http")) {
                storeJson = readCatalogue(storeJson.trim());
            }
            if (storeJson != null && storeJson.trim().length() > 0) {
                JSONArray array = new JSONArray(storeJson);
                for (int i = 0; i < array.length(); i++) {
                    online.add(parseGroup(array.getJSONObject(i)));
                }
            }
            for (StickerGroup group : groups) {
                if (group.isOnline()) {
                    groups.remove(group);
                }
            }
            groups.addAll(online);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
            });
        } catch (final JSONException | IOException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(new Error(e.getMessage(), e));
                    }
                }
            });
        }
    }

    private static String readCatalogue(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private StickerGroup parseGroup(JSONObject json) throws JSONException {
        StickerGroup group = new StickerGroup();
        String name = json.getString("name");
        group.setName(name);
        group.setCount(json.optInt("count"));
        group.setIcon(json.optString("icon", null));
        group.setBanner(json.optString("banner", null));
        group.setImage(json.optString("image", null));
        group.setThumbs(json.optString("thumbs", null));
        group.setUrl(json.optString("url", null));
        group.setIs_paid(json.optString("is_paid", "0"));
        group.setPrice(json.optString("price", null));
        group.setGoods_id(json.optString("goods_id", null));
        group.setFileName(name);
        group.setItemName(name + "_");
        group.setOnline(true);
        File root = context.getExternalFilesDir("sticker");
        if (root == null) {
            root = new File(context.getFilesDir(), "sticker");
        }
        group.setCache(new File(root, name).getPath() + File.separator);
        return group;
    }
}
