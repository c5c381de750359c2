/*
 * Clips the host's picture to a path for one collage cell, on screen and into an output canvas of
 * another size. A mask bitmap is made by filling the path white and then erasing a stroke along
 * its outline. Inside a saved layer the picture is drawn over the mask with SRC_IN, so only pixels
 * under the mask remain. draw works in host coordinates, while drawIn rescales the host's draw
 * path and image matrix by output width over base width.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import photo.piceditor.beautymaker.collage.grid.drawing.BitmapPaintDrawable;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ShapedCollageView;

public class MaskBitmapRenderer implements LayoutDraw
{
	/**
	 * Full width of the erasing stroke; half of it falls inside the path, so the default 6 trims 3
	 * pixels from each edge.
	 */
	private float strokeWidth = 6; //橡皮擦宽度
	private Path maskPath;
	/**
	 * Shared with createMaskBitmap, whose fill needs a null transfer mode, so draw clears the mode
	 * before returning.
	 */
	private Paint paint;  // main Paint
	private Lifecycle callback;

	private ImageLayout host;

	public MaskBitmapRenderer(ImageLayout host)
	{
		this.host = host;
		initPaint();
	}

	public MaskBitmapRenderer(ImageLayout host, Path path)
	{
		maskPath = path;
		this.host = host;
		initPaint();
	}

	public void initPaint()
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColor(Color.WHITE);
	}

	public void setMaskPath(Path path)
	{
		this.maskPath = path;
	}

	public void setStrokeWidth(float strokeWidth)
	{
		// Doubled because only half a stroke lands inside the path: setStrokeWidth(3) stores 6 and
		// trims 3 pixels per edge.
		this.strokeWidth = 2 * strokeWidth;
	}

	/**
	 * Builds a canvas-sized mask that is opaque inside the path, inset by half the stroke width,
	 * and transparent elsewhere; a null path leaves it fully transparent.
	 */
	Bitmap createMaskBitmap(int width, int height, Path path)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setStyle(Paint.Style.FILL);
		if (path != null)
		{
			canvas.drawPath(path, paint);
		}
		// DST_OUT erases whatever the stroke covers, shaving the edge band off the fill drawn just
		// before.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		clearPaint.setStyle(Paint.Style.STROKE);
		clearPaint.setStrokeWidth(strokeWidth);
		if (path != null)
		{
			canvas.drawPath(path, clearPaint);
		}
		return bitmap;
	}

	Bitmap createMaskedBitmap(int width, int height, Bitmap src, Matrix matrix)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (src != null)
		{
			canvas.drawBitmap(src, matrix, bitmapPaint);
		}
		return bitmap;
	}

	Bitmap createEmptyBitmap(int width, int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	Bitmap createHostBitmap(int width, int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Bitmap mBitmap = host.getmBitmap();
		if (mBitmap != null && !mBitmap.isRecycled())
		{
			canvas.drawBitmap(host.getmBitmap(), host.getImageMatrix(),
					bitmapPaint);
		}
		return bitmap;
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// The layer makes SRC_IN composite against the mask alone rather than against what the
		// canvas already holds.
		int layerId = canvas
				.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
						null, Canvas.ALL_SAVE_FLAG);
		// onBegin runs after the layer is saved; onEnd runs only after the overlays.
		if (callback != null)
		{
			callback.onBegin();
		}

		canvas.drawBitmap(createMaskBitmap(canvas.getWidth(), canvas.getHeight(),
				maskPath), 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		paint.setStyle(Paint.Style.FILL);
		Bitmap mBitmap = host.getmBitmap();
		if (mBitmap != null && !mBitmap.isRecycled())
		{
			canvas.drawBitmap(createMaskedBitmap(canvas.getWidth(), canvas.getHeight(),
					mBitmap, host.getImageMatrix()), 0, 0, paint);
		} else
		{
			// A transparent source under SRC_IN clears the layer, so a cell without a usable
			// picture stays blank instead of showing the white mask.
			canvas.drawBitmap(createEmptyBitmap(canvas.getWidth(), canvas.getHeight()),
					0, 0, paint);
		}

		paint.setXfermode(null);
		// The overlays below are drawn after the layer is merged, so they are not inset by the
		// mask.
		canvas.restoreToCount(layerId);
		if (host.isSelectedState())
		{
			// The overlay follows the path only for a ShapedCollageView with a path. Otherwise the
			// whole canvas is darkened.
			if (host instanceof ShapedCollageView && maskPath != null)
			{
				Paint maskPaint = new Paint();
				maskPaint.setStyle(Paint.Style.FILL);
				maskPaint.setColor(Color.parseColor("#99000000"));
				canvas.drawPath(maskPath, maskPaint);
			} else
			{
				canvas.drawColor(Color.parseColor("#99000000"));
			}
		}
		if (host.isMaskColor())
		{
			// draw the host's mask
			canvas.drawColor(host.getMaskColor());
		}
		if (callback != null)
		{
			callback.onEnd();
		}
	}

	/**
	 * Only draws for a ShapedCollageView. The host's draw path is scaled by the width ratio and
	 * placed at the scaled canvas rect.
	 */
	@Override
	public void drawIn(Canvas canvas, int width, int height, int baseWidth, int baseHeight)
	{
		if (host instanceof ShapedCollageView)
		{
			ShapedCollageView shapePictureShow = (ShapedCollageView) host;
			RectF baseRect = new RectF();
			shapePictureShow.getDisplayRect(baseRect);
			DisplayScaler.getInstance();
			BitmapPaintDrawable drawable = (BitmapPaintDrawable) shapePictureShow.getDrawable();
			if (drawable == null)
			{
				return;
			}
			Bitmap drawBitmap = drawable.getBitmap();
			if (drawBitmap != null && !drawBitmap.isRecycled())
			{
				Matrix matrix = shapePictureShow.getImageViewMatrix();
				Matrix matrixNew = new Matrix();
				matrixNew.set(matrix);
				Paint paint = new Paint();
				paint.setColor(Color.BLUE);
				int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
						null, Canvas.ALL_SAVE_FLAG);

				Path path = shapePictureShow.getDrawPath();
				Path path1 = new Path(path);
				// Both axes use the width ratio: width 2160 over baseWidth 1080 gives 2, so path
				// point (50, 40) becomes (100, 80) before the translation.
				float widthScale = (float) width / baseWidth;
				Matrix matrix1 = new Matrix();
				matrix1.setScale(widthScale, widthScale);
				RectF baseRect1 = new RectF();
				shapePictureShow.getDisplayRect(baseRect1);
				matrix1.postTranslate(DisplayScaler.scaleValue(baseRect1.left, width, baseWidth),
						DisplayScaler.scaleValue(baseRect1.top, height, baseHeight));

				path1.transform(matrix1);
				path1.close();
				paint.setStyle(Paint.Style.FILL);
				canvas.drawBitmap(createMaskBitmap(canvas.getWidth(), canvas.getHeight(),
						path1), 0, 0, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				// Translated to the cell's display origin first, then scaled, so with ratio 2 a
				// cell at left 100 lands at 200.
				matrixNew.postTranslate(baseRect.left, baseRect.top);
				matrixNew.postScale(widthScale, widthScale);

				canvas.drawBitmap(createMaskedBitmap(canvas.getWidth(), canvas.getHeight(),
						drawBitmap, matrixNew), 0, 0, paint);
				paint.setStrokeWidth(2 * strokeWidth);
				canvas.restoreToCount(sc);
			}
		}
	}

	public void setCallback(Lifecycle callback)
	{
		this.callback = callback;
	}
}
