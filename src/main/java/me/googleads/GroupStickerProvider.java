/*
 * Builds the sticker list for one StickerGroup when the provider is constructed: one StickerItem
 * per index from 1 to the group's count, each named with the group's item name plus that index.
 * Online groups point the image and icon at files in the group's cache folder, and offline groups
 * point them at bundled asset paths. The getDataSource override returns the stored source as a
 * StickerGroup.
 */
package me.googleads;

import android.content.Context;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupStickerProvider extends BaseGroupStickerProvider<StickerItem> {
	StickerGroup getGroup() {
		// The cast holds because the only constructor passes a StickerGroup up to the base class.
		return (StickerGroup) super.getDataSource();
	}

	@Override
	DataSource getDataSource() {
		return getGroup();
	}

	public GroupStickerProvider(Context context, StickerGroup group) {
		super(context, group);
		initStickers();
	}

	private void initStickers() {
		this.stickers = new CopyOnWriteArrayList<StickerItem>();
		// Numbering is 1-based, so a count of 3 builds items 1, 2 and 3, and stickers.get(0) holds
		// item 1.
		for (int i = 1; i <= getGroup().getCount(); i++) {
			this.stickers.add(buildSticker(i));
		}
	}

	private StickerItem buildSticker(int i) {
		// With a cache of "/c/" and i=2, both the image and icon paths become "/c/data/2.data" on
		// Android, where File.separator is "/"; the name becomes the item name followed by "2".
		StickerItem sticker = createGroupSticker(getGroup().getItemName() + i, false, getGroup().getCache() + "data" + File.separator + i + ".data", getGroup().getCache() + "data" + File.separator + i + ".data");
		if (getGroup().isOnline()) {
			sticker.setOnline(true);
		} else {
			sticker.setOnline(false);
			// Offline groups swap both paths for an asset path, for example fileName "cats" and
			// i=2 give "stickers/cats/2.png".
			sticker.setIconFileName("stickers/" + getGroup().getFileName() + "/" + i + ".png");
			sticker.setImageFileName("stickers/" + getGroup().getFileName() + "/" + i + ".png");
		}

		return sticker;
	}

	StickerItem createGroupSticker(String name, boolean repeat, String imagePath, String iconPath) {
		StickerItem sticker = new StickerItem();
		sticker.setImageFileName(imagePath);
		sticker.setIconFileName(iconPath);
		sticker.setName(name);
		sticker.setContext(getContext());
		sticker.setRepeat(repeat);
		sticker.setOnline(getGroup().isOnline());
		sticker.setImageType(BackgroundItem.IconSource.ASSERT);
		sticker.setIconType(BackgroundItem.IconSource.ASSERT);
		return sticker;
	}

	@Override
	AssetSticker createAssetSticker(String name, boolean repeat, String imagePath, String iconPath) {
		// Sends inherited createAssetSticker calls to createGroupSticker, so every sticker made
		// here is a StickerItem.
		return createGroupSticker(name, repeat, imagePath, iconPath);
	}
}
