/*
 * Keeps a persisted count of how often each sticker was used. Each key is a JSON string of name,
 * icon path, image path and location type, and each count is stored as a decimal string. The
 * single instance loads the map through PrefStore on the first getInstance call, drops entries
 * whose image file or asset can no longer be opened, and saves the pruned map. addHistory and
 * removeHistory change only the in-memory map, so saveHistory must be called to persist them.
 * getHistoryStickers rebuilds StickerItem objects ordered by count.
 */
package me.googleads;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Tracks recently used stickers with frequency-based sorting. */
public class StickerHistory {

    /**
     * Must be set before the constructor runs, because the historyMap field initializer below
     * reads it.
     */
    private static Context appContext;
    private static StickerHistory instance = null;
    private static String HISTORY_PREF_KEY = "new_sticker_history";

    private boolean empty;
    /**
     * Field initializers run before the constructor body, so this load uses the context that
     * getInstance has just stored; the cast requires PrefStore to return a HashMap.
     */
    private HashMap<String,String> historyMap = (HashMap<String,String>) PrefStore.getAll(appContext, HISTORY_PREF_KEY);
    /**
     * Upper bound on how many stickers getHistoryStickers returns.
     */
    private int maxHistorySize = 30;

    private StickerHistory() {
        List<String> toRemoveList = new ArrayList<String>();
        if (historyMap == null) {
            historyMap = new HashMap<String,String>();
        }
        if (historyMap.size() > 0) {
            // Any malformed key throws out of this block before the removal loop runs, so in that
            // case no entry is pruned.
            try {
                for (String key : historyMap.keySet()) {
                    JSONObject jsonMap = new JSONObject(key);
                    String imageFileName = jsonMap.getString("imagePath");
                    // CACHE entries are checked on the file system; any other location type is
                    // checked by opening the asset.
                    if (jsonMap.getString("locationType").equals(BackgroundItem.IconSource.CACHE.name())) {
                        File file = new File(imageFileName);
                        if (!file.exists()) { toRemoveList.add(key); }
                    } else {
                        try { appContext.getResources().getAssets().open(imageFileName).close(); }
                        catch (Exception e) { toRemoveList.add(key); }
                    }
                }
                // Removal is deferred to this loop so the key set is not modified while it is
                // being iterated.
                for (String key : toRemoveList) { historyMap.remove(key); }
            } catch (Exception e) { e.printStackTrace(); }
        }
        // empty is computed once after pruning. Afterwards addHistory and removeHistory change it.
        if (historyMap.size() == 0) { empty = true; }
        saveHistory();
    }

    /**
     * Each call replaces the stored context, even when the instance already exists.
     */
    public static StickerHistory getInstance(Context context) {
        appContext = context;
        if (instance == null) { instance = new StickerHistory(); }
        return instance;
    }

    public List<StickerItem> getHistoryStickers() {
        List<Map.Entry<String,String>> entries = new ArrayList<Map.Entry<String,String>>();
        for (Map.Entry<String,String> entry : historyMap.entrySet()) { entries.add(entry); }
        // Highest count first; entries with equal counts keep HashMap iteration order.
        Collections.sort(entries, new HistoryEntryComparator());
        List<StickerItem> historyStickers = new ArrayList<StickerItem>();
        int count = 0;
        for (Map.Entry<String,String> entry : entries) {
            try {
                JSONObject object = new JSONObject(entry.getKey());
                String name = object.getString("name");
                String iconFileName = object.getString("iconPath");
                String imageFileName = object.getString("imagePath");
                String locationType = object.getString("locationType");
                BackgroundItem.IconSource iconSource = BackgroundItem.IconSource.ASSERT;
                // Any location type other than CACHE maps to ASSERT.
                if (locationType != null && locationType.equals(BackgroundItem.IconSource.CACHE.name())) { iconSource = BackgroundItem.IconSource.CACHE; }
                StickerItem sticker = new StickerItem();
                sticker.setContext(appContext);
                sticker.setName(name);
                sticker.setIconFileName(iconFileName);
                sticker.setIconType(iconSource);
                sticker.setImageFileName(imageFileName);
                sticker.setImageType(iconSource);
                // Non-cache entries are always kept; cache entries are kept only while their image
                // file exists.
                if (!locationType.equals(BackgroundItem.IconSource.CACHE.name()) || (locationType.equals(BackgroundItem.IconSource.CACHE.name()) && new File(imageFileName).exists())) {
                    historyStickers.add(sticker);
                }
                // The loop stops once maxHistorySize stickers are collected. Entries dropped for a
                // missing cache file do not count toward the limit.
                if (historyStickers.size() == maxHistorySize) { break; }
                count++;
            } catch (JSONException e) { e.printStackTrace(); }
        }
        return historyStickers;
    }

    public void addHistory(StickerItem sticker) {
        // Names starting with "history" are skipped, so a sticker rebuilt by getHistoryStickers
        // (named "history_…") is not recorded again.
        if (sticker.getName() != null && !sticker.getName().equals("stickers/foto_1.png") && !sticker.getName().equals("stickers/foto_2.png") && !sticker.getName().startsWith("history")) {
            Map<String,String> infoMap = new HashMap<String,String>();
            infoMap.put("name", "history_" + sticker.getName());
            infoMap.put("iconPath", sticker.getIconFileName());
            infoMap.put("imagePath", sticker.getImageFileName());
            infoMap.put("locationType", sticker.getIconType().name());
            // The same four values give the same key string, so a repeat use bumps the stored
            // count, e.g. "2" becomes "3".
            JSONObject jsonMap = new JSONObject(infoMap);
            String jsonString = jsonMap.toString();
            String useCount = historyMap.get(jsonString);
            if (useCount == null) {
                historyMap.put(jsonString, "1");
            } else {
                int value = Integer.parseInt(useCount) + 1;
                historyMap.put(jsonString, "" + value);
            }
            empty = false;
        }
    }

    public void removeHistory(StickerItem sticker) {
        Map<String,String> infoMap = new HashMap<String,String>();
        // Builds the key the same way addHistory does, so it matches the entry that addHistory
        // created for this sticker.
        infoMap.put("name", "history_" + sticker.getName());
        infoMap.put("iconPath", sticker.getIconFileName());
        infoMap.put("imagePath", sticker.getImageFileName());
        infoMap.put("locationType", sticker.getIconType().name());
        JSONObject jsonMap = new JSONObject(infoMap);
        historyMap.remove(jsonMap.toString());
        if (historyMap.size() == 0) { empty = true; }
    }

    /** Orders entries by use count, highest first. */
    private class HistoryEntryComparator implements Comparator<Map.Entry<String,String>> {
        public int compare(Map.Entry<String,String> entry1, Map.Entry<String,String> entry2) {
            // Counts are parsed from their stored strings; a non-numeric value throws
            // NumberFormatException out of the sort.
            int value1 = Integer.parseInt(entry1.getValue());
            int value2 = Integer.parseInt(entry2.getValue());
            if (value1 > value2) return -1;
            else if (value1 < value2) return 1;
            else { return 0; }
        }
    }

    public boolean isEmpty() { return empty; }

    public void saveHistory() {
        // Writes the whole in-memory map under the single preference key.
        PrefStore.saveAll(appContext, HISTORY_PREF_KEY, historyMap);
    }
}
