/*
 * Produces single-colour bitmaps from the stored color: a 20x20 background and a 10x10 icon, each
 * filled completely by drawColor. The color field keeps the int default until setColor is called.
 */
package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem;

public class SolidColorBitmapProvider extends BackgroundItem {
	protected int color;

	@Override
	public Bitmap getLocalImageBitmap() {
		Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(color);
		return bmp;
	}

	@Override
	public Bitmap getIconBitmap() {
		Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(color);
		return bmp;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
