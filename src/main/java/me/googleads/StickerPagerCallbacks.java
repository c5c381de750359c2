package me.googleads;

/**
 * Callbacks of the multi-select sticker picker's pages (DiyPagerAdapter).
 */
public class StickerPagerCallbacks {

    /**
     * The selection changed.
     */
    public interface OnPageItemClickListener {
        void onItemClick();
    }

    public interface OnStickerSelectedListener {
        void onStickerSelected(String key, StickerCategory category);
    }

    /**
     * The "make a new DIY sticker" entry was tapped.
     */
    public interface OnAddClickListener {
        void onAddClick();
    }
}
