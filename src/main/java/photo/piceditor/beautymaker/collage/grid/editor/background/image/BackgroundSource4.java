/*
 * Supplies background set 4 as one shared list of stickers, created on first request. The names
 * run from bg4_1 to bg4_count, and each sticker reuses a single PNG under cdscdss/bg4 for both its
 * icon and its image.
 */
package photo.piceditor.beautymaker.collage.grid.editor.background.image;

import android.content.Context;

import me.googleads.AssetSticker;

public class BackgroundSource4 extends AssetItemSource {

	private static BackgroundSource4 instance;

	protected BackgroundSource4(final Context context, int count) {
		super(context, count);
	}

	/**
	 * Only the first call builds the list with its count; any later count is ignored.
	 */
	public static BackgroundSource4 getInstance(final Context context, int count) {
		if (instance == null) {
			instance = new BackgroundSource4(context.getApplicationContext(), count);
		}
		return instance;
	}

	@Override
	protected void populate(int count) {
		String name, folder, icon, image;

		// Indices start at 1, so count 2 yields bg4_1 and bg4_2, with the paths
		// cdscdss/bg4/bg_icon_1.png and cdscdss/bg4/bg_icon_2.png.
		for(int i = 1; i <= count; i++) {
			name = "bg4_" + String.valueOf(i);
			folder = "cdscdss/bg4";
			icon = folder + "/bg_icon_" + String.valueOf(i) + ".png";
			image = folder + "/bg_icon_" + String.valueOf(i) + ".png";

			addItem(createSticker(name, AssetSticker.ScaleType.SCALE, icon, image));
		}
	}
}
