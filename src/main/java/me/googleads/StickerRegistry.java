/*
 * Holds a static map of string keys to StickerItem objects and a static list of names, shared
 * across the whole process.
 */
package me.googleads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerRegistry {
    public static Map<String, StickerItem> stickerMap = new HashMap<>();
    public static List<String> stickerNames = new ArrayList<>();
}
