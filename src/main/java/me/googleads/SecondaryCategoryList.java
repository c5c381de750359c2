/*
 * Builds a second list of sticker sets from presets and a saved index order, both read from
 * StickerBrushPrefs, and serves entries only by position; name lookup always reports no match.
 */
package me.googleads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem.IconSource;
import photo.piceditor.beautymaker.collage.grid.sticker.order.StickerBrushPrefs;

public class SecondaryCategoryList implements ItemSource {
    private List<AssetSticker> items;
    private List<AssetSticker> presets;

    public SecondaryCategoryList(Context context) {
        this.items = new ArrayList<AssetSticker>();
        presets = StickerBrushPrefs.getStickers(context);
        // Each comma-separated entry must parse as an integer, and entries not below
        // presets.size() are skipped, e.g. "1,4" with two presets yields only preset 1.
        String[] indexes = StickerBrushPrefs.getOrder(context).split(",");
        for(String s : indexes) {
            if(Integer.valueOf(s) < presets.size()) {
                items.add(presets.get(Integer.valueOf(s)));
            }
        }
    }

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
        // The index must be below getCount(), or the list access throws.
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
