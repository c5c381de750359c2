/*
 * Clips the host's picture to an outline read from an SVG asset, on screen and into an output
 * canvas of another size, and tests points against that outline. draw loads the outline lazily
 * from the d attribute of the first path element, scaled to the width of the host's display rect.
 * It then composites with DST_IN inside a layer. drawIn builds a rescaled copy and composites with
 * SRC_IN, and hitTest uses the path relative to the display rect.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.content.Context;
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
import android.graphics.Region;

import java.io.InputStream;
import java.text.ParseException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import photo.piceditor.beautymaker.collage.grid.drawing.BitmapPaintDrawable;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;

public class PathMaskRenderer implements LayoutDraw
{
	private Path maskPath;
	private ImageLayout host;
	private Context context;
	/**
	 * Asset holding the SVG; if it is null or empty no outline is ever loaded and draw does
	 * nothing.
	 */
	private String assetPath;

	public PathMaskRenderer(ImageLayout host)
	{
		this.host = host;
		this.context = host.getContext();
	}

	public PathMaskRenderer(ImageLayout host, String assetPath)
	{
		this(host);
		this.assetPath = assetPath;
	}

	/**
	 * Leaves maskPath null when assetPath is unset, so draw tries again later; a read or parse
	 * failure yields an empty Path instead, which stops further attempts.
	 */
	private void loadPathFromAsset()
	{
		if (assetPath != null && !assetPath.equals(""))
		{
			String dValue = null;
			try
			{
				DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = null;
				builder = builderFactory.newDocumentBuilder();
				InputStream in = context.getAssets().open(assetPath);
				Document document;
				try
				{
					document = builder.parse(in);
				} finally
				{
					// Closed in finally so the asset stream is released even when parsing throws.
					in.close();
				}
				Element svg = document.getDocumentElement();
				NodeList pathNodes = svg.getElementsByTagName("path");
				Node pathNode = pathNodes.item(0);
				NamedNodeMap attrMap = pathNode.getAttributes();
				dValue = attrMap.getNamedItem("d").getNodeValue();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			SvgPathParser pathParser = new SvgPathParser();

			if (dValue != null && dValue.length() > 0)
			{
				try
				{
					maskPath = pathParser.parsePath(dValue);
				} catch (ParseException e)
				{
					e.printStackTrace();
					maskPath = new Path();
					return;
				}

				// Scale the svg path to the width of the host's layout rect
				RectF maskBounds = new RectF();
				maskPath.computeBounds(maskBounds, false);
				RectF bounds = new RectF();
				host.getDisplayRect(bounds);
				// Uniform scale from the path's own width to the cell width: an outline 200 wide
				// in a 600-wide cell gets scale 3, and its height grows by 3 too.
				float scale = bounds.width() / maskBounds.width();

				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				maskPath.transform(matrix);
			} else
			{
				maskPath = new Path();
			}
		}
	}

	public String getAssetPath()
	{
		return assetPath;
	}

	public void setAssetPath(String assetPath)
	{
		this.assetPath = assetPath;
	}

	/**
	 * x and y are relative to the display rect's top-left corner; points outside that rect are
	 * rejected before any region is built.
	 */
	public boolean hitTest(float x, float y)
	{
		if (maskPath == null)
		{
			return false;
		}
		RectF base = new RectF();
		host.getDisplayRect(base);
		// shift the rect so that it starts at (0,0)
		float xOffset = base.left;
		float yOffset = base.top;
		base.left -= xOffset;
		base.top -= yOffset;
		base.right -= xOffset;
		base.bottom -= yOffset;
		Region region = new Region();
		if (maskPath != null)
		{
			RectF bounds = new RectF();
			if (base.contains(x, y))
			{
				maskPath.computeBounds(bounds, true);
				// The region is clipped to the path bounds truncated to ints, and the point is
				// truncated too, so (10.7, 5.2) is tested as pixel (10, 5).
				region.setPath(maskPath,
						new Region((int) bounds.left, (int) bounds.top, (int) bounds.right,
								(int) bounds.bottom));
				return region.contains((int) x, (int) y);
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (maskPath == null)
		{
			loadPathFromAsset();
		}
		if (maskPath == null)
		{
			return;
		}
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// Layer sized to the host view so DST_IN trims only the picture drawn into it.
		int layerId = canvas
				.saveLayer(0, 0, host.getWidth(), host.getHeight(), null, Canvas.ALL_SAVE_FLAG);
		Bitmap drawBitmap = host.getmBitmap();
		if (drawBitmap != null && !drawBitmap.isRecycled())
		{
			// draw with the transform matrix of the host
			canvas.drawBitmap(drawBitmap, host.getImageMatrix(), paint);
		}

		// Mask the path
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// DST_IN keeps the picture only where the path is filled and erases the rest of the layer.
		canvas.drawPath(maskPath, paint);
		canvas.restoreToCount(layerId);

		// Overlays go straight onto the canvas after the layer is merged, on top of the clipped
		// cell.
		if (host.isSelectedState())
		{
			// draw a translucent black overlay on the path
			Paint maskPaint = new Paint();
			maskPaint.setStyle(Paint.Style.FILL);
			maskPaint.setColor(Color.parseColor("#99000000"));
			canvas.drawPath(maskPath, maskPaint);
		}
		if (host.isMaskColor())
		{
			// draw the host's mask
			canvas.drawColor(host.getMaskColor());
		}
	}

	@Override
	public void drawIn(Canvas canvas, int width, int height, int baseWidth, int baseHeight)
	{
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// 文件框在整个Canvas的位置和大小
		RectF baseRect = new RectF();
		host.getDisplayRect(baseRect);
		DisplayScaler.getInstance();
		// Display rect mapped into output coordinates: horizontal values scaled by width over
		// baseWidth, vertical ones by height over baseHeight.
		RectF viewRect = new RectF(DisplayScaler.scaleValue(baseRect.left, width, baseWidth),
				DisplayScaler.scaleValue(baseRect.top, height, baseHeight),
				DisplayScaler.scaleValue(baseRect.right, width, baseWidth),
				DisplayScaler.scaleValue(baseRect.bottom, height, baseHeight));
		BitmapPaintDrawable drawable = (BitmapPaintDrawable) host.getDrawable();
		if (drawable == null)
		{
			return;
		}
		Bitmap drawBitmap = host.getmBitmap();
		if (drawBitmap != null && !drawBitmap.isRecycled())
		{
			Matrix matrix = host.getImageViewMatrix();
			Matrix matrixNew = new Matrix();
			matrixNew.set(matrix);

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);

			RectF rect = new RectF();
			rect.set(viewRect);
			// maskPath is set only by draw, so if draw has not yet run, nothing is exported here.
			if (maskPath != null)
			{
				RectF maskBounds = new RectF();
				maskPath.computeBounds(maskBounds, false);
				// Scaled so the outline spans the output cell width, then moved to the cell
				// origin: a 200-wide outline in a 1200-wide cell at (300, 0) is scaled by 6 and
				// shifted by 300.
				float scale = rect.width() / maskBounds.width();
				Path path = new Path(maskPath);
				Matrix maskPathMatrix = new Matrix();
				maskPathMatrix.setScale(scale, scale);
				maskPathMatrix.postTranslate(viewRect.left, viewRect.top);
				path.transform(maskPathMatrix);
				// MaskBitmap Begin
				float widthScale = (float) width / baseWidth;
				matrixNew.postTranslate(baseRect.left, baseRect.top);
				matrixNew.postScale(widthScale, widthScale);
				// Maps the bitmap's corners, inset by one pixel, through the output matrix so the
				// layer covers just the area the picture occupies.
				float f[] = new float[4];
				f[0] = 1;
				f[1] = 1;
				f[2] = drawBitmap.getWidth() - 1;
				f[3] = drawBitmap.getHeight() - 1;
				matrixNew.mapPoints(f);
				int sc = canvas.saveLayer(f[0], f[1], f[2], f[3], null, Canvas.ALL_SAVE_FLAG);
				canvas.drawPath(path, paint);
				// The path was filled first; SRC_IN now keeps the picture only inside it.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(drawBitmap, matrixNew, paint);
				paint.setXfermode(null);
				canvas.restoreToCount(sc);
			}
		}
	}
}
