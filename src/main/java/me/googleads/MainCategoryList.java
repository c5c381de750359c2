/*
 * Builds the top-level sticker category list: an optional recent-history entry first, then preset
 * categories in a saved order, all fixed at construction and afterwards only read by position.
 */
package me.googleads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem.IconSource;
import photo.piceditor.beautymaker.collage.grid.sticker.order.StickerPrefs;

public class MainCategoryList implements ItemSource {
    private List<AssetSticker> items;
    private List<AssetSticker> presets;

    public MainCategoryList(Context context, boolean isGoods, boolean hasHistory) {
        this.items = new ArrayList<AssetSticker>();
        List<StickerItem> stickers = StickerHistory.getInstance(context).getHistoryStickers();
        // Added only when requested and the history holds at least one sticker, so when present it
        // always sits at index 0.
        if (hasHistory && stickers != null && stickers.size() > 0) {
            CategoryItem item = createCategory(context, "cbdsub_cshb_cbh", "banner/img_recent.jpg",
                    StickerCategory.HISTORY);
            items.add(0, item);
        }

        presets = StickerPrefs.getStickers(context);
        // The order is comma-separated indexes into presets, each of which must parse as an
        // integer; with three presets, "2,0,5" yields preset 2 then preset 0 and skips 5, and a
        // repeated index adds that preset twice.
        String[] indexes = StickerPrefs.getOrder(context).split(",");
        for(String s : indexes) {
            if(Integer.valueOf(s) < presets.size()) {
                items.add(presets.get(Integer.valueOf(s)));
            }
        }
    }

    /**
     * Builds an asset-backed category whose icon and full image share the same asset path.
     */
    private CategoryItem createCategory(Context context, String name, String iconFileName,
                                        StickerCategory stickerCategory) {
        CategoryItem item = new CategoryItem();
        item.setContext(context);
        item.setImageType(IconSource.ASSERT);
        item.setIconType(IconSource.ASSERT);
        item.setImageFileName(iconFileName);
        item.setIconFileName(iconFileName);
        item.setName(name);
        item.setCategory(stickerCategory);
        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BackgroundItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public BackgroundItem getItem(String name) {
        return null;
    }

    @Override
    public boolean hasItem(String name) {
        return false;
    }

}
