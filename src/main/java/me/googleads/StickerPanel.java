package me.googleads;

import java.util.List;

/**
 * The sticker panel's contract with the pages it shows.
 */
public class StickerPanel {

    /**
     * Supplies the stickers of one page of the panel.
     */
    public interface StickerPanelCallback {
        List<AssetSticker> getStickers();
    }
}
