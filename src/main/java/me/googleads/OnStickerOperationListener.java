package me.googleads;

/**
 * Touch progress on a sticker of the sticker surface.
 */
public interface OnStickerOperationListener {

    void onStickerTouchDown(Sticker sticker);

    void onStickerTouchUp(Sticker sticker);

    void onStickerMoving(Sticker sticker);

    void onStickerDoubleClick(Sticker sticker);
}
