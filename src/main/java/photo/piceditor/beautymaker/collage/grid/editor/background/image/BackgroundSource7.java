/*
 * Builds the one shared sticker list for background set 7 on first request. Unlike the other sets,
 * it points both the thumbnail and the display image at JPG files under cdscdss/bg7.
 */
package photo.piceditor.beautymaker.collage.grid.editor.background.image;

import android.content.Context;

import me.googleads.AssetSticker;

public class BackgroundSource7 extends AssetItemSource {

	private static BackgroundSource7 instance;

	protected BackgroundSource7(final Context context, int count) {
		super(context, count);
	}

	/**
	 * After the first call, the cached instance is returned and count is ignored.
	 */
	public static BackgroundSource7 getInstance(final Context context, int count) {
		if (instance == null) {
			instance = new BackgroundSource7(context.getApplicationContext(), count);
		}
		return instance;
	}

	@Override
	protected void populate(int count) {
		String name, folder, icon, image;

		// For i = 6, this produces bg7_6 and cdscdss/bg7/bg_icon_6.jpg, with a jpg extension
		// rather than png.
		for(int i = 1; i <= count; i++) {
			name = "bg7_" + String.valueOf(i);
			folder = "cdscdss/bg7";
			icon = folder + "/bg_icon_" + String.valueOf(i) + ".jpg";
			image = folder + "/bg_icon_" + String.valueOf(i) + ".jpg";

			addItem(createSticker(name, AssetSticker.ScaleType.SCALE, icon, image));
		}
	}
}
