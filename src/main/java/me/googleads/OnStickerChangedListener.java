package me.googleads;

/**
 * What the sticker surface reports about its stickers.
 */
public interface OnStickerChangedListener {

    /**
     * A touch started on a sticker or on a handle of the selected one.
     */
    void onStickerTouchBegin();

    /**
     * The copy handle of the selected image sticker was pressed.
     */
    void onStickerCopy();

    /**
     * The touched sticker should be drawn above the others.
     */
    void onStickerBringToFront(StickerEntry entry);

    /**
     * The delete handle was pressed; the surface's getCurRemoveSticker() names the sticker.
     */
    void onStickerDelete(Sticker sticker);

    /**
     * A touch outside every sticker ended the selection.
     */
    void onStickerCancel();

    /**
     * The edit handle of the selected text sticker was pressed.
     */
    void onStickerEdit(Sticker sticker);

    void onStickerSelected(Sticker sticker);

    /**
     * A tap (press and release without moving) on a sticker.
     */
    void onStickerClick(Sticker sticker);
}
