/*
 * Turns a background item's image into a square bitmap tiled with that image. Each method decodes
 * the source, creates a square ARGB_8888 bitmap whose side depends on MemoryConfig.isSmallScreen,
 * and fills it through a repeating BitmapShader. On OutOfMemoryError it requests a collection and
 * retries at inSampleSize 2 with an output half as wide. getLocalImageBitmap reads imageFileName
 * through getResources(); getLocalImageBitmapFile reads a file path.
 */
package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;

import me.googleads.BitmapUtils;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;
import photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem;

public class ScaledBitmapLoader extends BackgroundItem {

	@Override
	public Bitmap getLocalImageBitmap() {
		// The side is 480 on small screens and 800 otherwise, or 240 and 400 on the fallback path.
		int size = MemoryConfig.isSmallScreen() ? 480 : 800;
		Bitmap temp = null;
		Bitmap newBitmap=null;
		try {
			temp = BitmapUtils.decodeBitmap(getResources(),
					imageFileName);
			newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			System.runFinalization();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// A sample size of 2 decodes at half the width and height, which is a quarter of the
			// pixels.
			options.inSampleSize = 2;
			options.inPurgeable = true;
			options.inInputShareable = true;// 设置图片可以被回收
			options.inJustDecodeBounds = false;
			temp = BitmapUtils.decodeBitmap(getResources(),
					imageFileName, options);
			newBitmap = Bitmap.createBitmap(size/2, size/2, Bitmap.Config.ARGB_8888);
		}
		Paint p = new Paint();
		BitmapShader mBitmapShader=null;
		// When decoding yields no bitmap, the paint has no shader and the square is filled with
		// the Paint default colour, opaque black.
		if (temp != null && !temp.isRecycled()) {
		 mBitmapShader = new BitmapShader(temp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		p.setShader(mBitmapShader);
		}
		p.setAntiAlias(true);
		Canvas canvas = new Canvas(newBitmap);
		// drawPaint covers the whole canvas, and REPEAT tiles from the top-left. A 300px source on
		// an 800px square repeats at 0, 300 and 600.
		canvas.drawPaint(p);
		p.setShader(null);
		if (temp != null && !temp.isRecycled()) {

		}
		return newBitmap;
	}

	@Override
	public Bitmap getLocalImageBitmapFile(File file) {
		// This variant uses 600 on small screens and 800 otherwise, or 300 and 400 on the fallback
		// path.
		int size = MemoryConfig.isSmallScreen() ? 600 : 800;
		Bitmap temp = null;
		Bitmap newBitmap=null;


		try {
			// decodeFile returns null for an unreadable file rather than throwing, which leads to
			// the unshaded fill below.
			temp = BitmapFactory.decodeFile(file.toString());
			newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			System.runFinalization();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inSampleSize = 2;
			options.inPurgeable = true;
			options.inInputShareable = true;// 设置图片可以被回收
			options.inJustDecodeBounds = false;
			temp = BitmapFactory.decodeFile(file.toString(), options);
			newBitmap = Bitmap.createBitmap(size/2, size/2, Bitmap.Config.ARGB_8888);
		}
		Paint p = new Paint();
		BitmapShader mBitmapShader=null;
		if (temp != null && !temp.isRecycled()) {
		 mBitmapShader = new BitmapShader(temp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		p.setShader(mBitmapShader);
		}
		p.setAntiAlias(true);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawPaint(p);
		p.setShader(null);
		if (temp != null && !temp.isRecycled()) {

		}
		return newBitmap;
	}
}
