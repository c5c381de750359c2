/*
 * Holds a list of stickers that subclasses fill in, and answers StickerProvider lookups from it:
 * by index through getSticker, and by name through a linear scan in getStickerByName. The factory
 * methods build AssetSticker objects tied to the provider's context, with image and icon taken
 * from asset paths or from resource ids. GroupStickerProvider overrides the asset factory so that
 * it yields its own item type.
 */
package me.googleads;

import android.content.Context;

import java.util.List;

public abstract class BaseStickerProvider<T extends AssetSticker> implements StickerProvider {
    /**
     * Null until a subclass assigns it. getStickerCount and getStickerByName read it with no null
     * check, so it must be set before they are called.
     */
    List<T> stickers;

    private final Context context;

    @Override
    public BackgroundItem getStickerAt(int id) {
        return getSticker(id);
    }

    @Override
    public boolean hasSticker(String name) {
        return false;
    }

    @Override
    public BackgroundItem findSticker(String name) {
        return getStickerByName(name);
    }

    BaseStickerProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public int getStickerCount() {
        return this.stickers.size();
    }

    /**
     * id must lie in 0 to size-1, as List.get requires; a null or empty list gives null instead.
     */
    public T getSticker(int id) {
        if (stickers != null && stickers.size() > 0) {
            return this.stickers.get(id);
        }
        return null;
    }

    public T getStickerByName(String name) {
        for (int i = 0; i < this.stickers.size(); i++) {
            T sticker = this.stickers.get(i);
            // Exact, case-sensitive match. If names repeat, the first sticker in list order wins;
            // when nothing matches the result is null.
            if (sticker.getName().compareTo(name) == 0) {
                return sticker;
            }
        }
        return null;
    }

    public List<T> getStickers() {
        return this.stickers;
    }

    AssetSticker createAssetSticker(String name, String imagePath, String iconPath) {
        return createAssetSticker(name, false, imagePath, iconPath);
    }

    AssetSticker createAssetSticker(String name, boolean repeat, String imagePath, String iconPath) {
        AssetSticker sticker = new AssetSticker();
        sticker.setName(name);
        sticker.setContext(getContext());
        sticker.setRepeat(repeat);
        // Both the image and the icon are marked ASSERT, to pair with the file names set just
        // below.
        sticker.setImageType(BackgroundItem.IconSource.ASSERT);
        sticker.setIconType(BackgroundItem.IconSource.ASSERT);
        sticker.setImageFileName(imagePath);
        sticker.setIconFileName(iconPath);
        return sticker;
    }

    AssetSticker createResSticker(String name, int imageId, int iconId) {
        AssetSticker sticker = new AssetSticker();
        sticker.setName(name);
        sticker.setContext(getContext());
        // Marked RES, so the int ids below describe the images in place of file names.
        sticker.setImageType(BackgroundItem.IconSource.RES);
        sticker.setIconType(BackgroundItem.IconSource.RES);
        sticker.setImageID(imageId);
        sticker.setIconID(iconId);
        return sticker;
    }
}
