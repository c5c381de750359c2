/*
 * Keeps a single lazily built list of stickers for background set 6. The names run from bg6_1 to
 * bg6_count, and each sticker's icon and image share one PNG under cdscdss/bg6.
 */
package photo.piceditor.beautymaker.collage.grid.editor.background.image;

import android.content.Context;

import me.googleads.AssetSticker;

public class BackgroundSource6 extends AssetItemSource {

	private static BackgroundSource6 instance;

	protected BackgroundSource6(final Context context, int count) {
		super(context, count);
	}

	/**
	 * The count matters only while no instance exists yet.
	 */
	public static BackgroundSource6 getInstance(final Context context, int count) {
		if (instance == null) {
			instance = new BackgroundSource6(context.getApplicationContext(), count);
		}
		return instance;
	}

	@Override
	protected void populate(int count) {
		String name, folder, icon, image;

		// For i = 2, this yields the name bg6_2 and the path cdscdss/bg6/bg_icon_2.png for both
		// files.
		for(int i = 1; i <= count; i++) {
			name = "bg6_" + String.valueOf(i);
			folder = "cdscdss/bg6";
			icon = folder + "/bg_icon_" + String.valueOf(i) + ".png";
			image = folder + "/bg_icon_" + String.valueOf(i) + ".png";

			addItem(createSticker(name, AssetSticker.ScaleType.SCALE, icon, image));
		}
	}
}
