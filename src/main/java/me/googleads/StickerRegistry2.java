package me.googleads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared registry of sticker items by key, plus a list of keys.
 */
public class StickerRegistry2 {
    public static List<String> stickerKeys;
    public static Map<String,StickerItem> stickersByKey;

    static {
        // Both collections are created once at class load. Nothing here keeps the key list and map
        // in step.
        stickersByKey = new HashMap<String,StickerItem>();
        stickerKeys = new ArrayList<String>();
    }
}
