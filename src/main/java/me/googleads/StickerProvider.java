/*
 * Contract for counting stickers and looking them up by index or by name.
 */
package me.googleads;

public interface StickerProvider {
    BackgroundItem getStickerAt(int id);

    BackgroundItem findSticker(String name);

    int getStickerCount();

    boolean hasSticker(String name);
}
