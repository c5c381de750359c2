/*
 * A BannerItem with the category "sticker" whose path is the group's banner. BannerAdapter loads
 * this type through Glide.
 */
package me.googleads;

/**
 * 贴图素材类
 *
 */

public class StickerItem2 extends BannerItem {
    StickerGroup sticker;

    public StickerItem2(StickerGroup sticker) {
        super("sticker", sticker.getBanner());
        this.sticker = sticker;
    }

    public StickerGroup getSticker() {
        return sticker;
    }

    /**
     * The inherited path is not changed here.
     */
    public void setSticker(StickerGroup sticker) {
        this.sticker = sticker;
    }
}
