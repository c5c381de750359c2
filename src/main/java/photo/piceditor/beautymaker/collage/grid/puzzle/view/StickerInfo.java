/*
 * Carries the settings of one collage template cell: flips, the picture index, a circular shape
 * with its gravity, a mask image, a path mask with type and data, a line order, and two JSON
 * arrays. Other code reads these values when it builds the layout.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import org.json.JSONArray;

/**
 * Plain data holder for one template cell. The setters return this for chaining. Flags default to
 * false and imageIndex to -1.
 */
public class StickerInfo
{
	/**
	 * All string fields and both JSON arrays start as null and stay null until their setters are
	 * called.
	 */
	private String positionType;
	private String pathMaskData;
	private String lineOrder;
	/**
	 * The array is stored as given, not copied, so later changes to it show through getChangeLine;
	 * the same holds for paddingOrientation.
	 */
	private JSONArray changeLine;
	private JSONArray paddingOrientation;
	private boolean flipHorizontal = false;
	private boolean flipVertical = false;
	private int imageIndex = -1;
	private boolean circular = false;
	private String circularGravity;
	/**
	 * maskLayout and maskImagePath are set independently of each other, and nothing checks that a
	 * path is present when the flag is true.
	 */
	private boolean maskLayout = false;
	private String maskImagePath;
	/**
	 * Nothing ties this flag to pathMaskType or pathMaskData; each setter stores its value on its
	 * own, so data can be set while the flag stays false.
	 */
	private boolean pathMaskFlag = false;
	private String pathMaskType;

	public boolean isFlipHorizontal()
	{
		return flipHorizontal;
	}

	public StickerInfo setFlipHorizontal(boolean flipHorizontal)
	{
		this.flipHorizontal = flipHorizontal;
		return this;
	}

	public boolean isFlipVertical()
	{
		return flipVertical;
	}

	public StickerInfo setFlipVertical(boolean flipVertical)
	{
		this.flipVertical = flipVertical;
		return this;
	}

	public int getImageIndex()
	{
		return imageIndex;
	}

	/**
	 * Chaining example: new StickerInfo().setImageIndex(2).setCircular(true) yields one object
	 * with index 2 and circular true, the other fields at their defaults.
	 */
	public StickerInfo setImageIndex(int imageIndex)
	{
		this.imageIndex = imageIndex;
		return this;
	}

	public boolean isCircular()
	{
		return circular;
	}

	public StickerInfo setCircular(boolean circular)
	{
		this.circular = circular;
		return this;
	}

	public String getCircularGravity()
	{
		return circularGravity;
	}

	public StickerInfo setCircularGravity(String circularGravity)
	{
		this.circularGravity = circularGravity;
		return this;
	}

	public boolean isMaskLayout()
	{
		return maskLayout;
	}

	public StickerInfo setMaskLayout(boolean maskLayout)
	{
		this.maskLayout = maskLayout;
		return this;
	}

	public String getMaskImagePath()
	{
		return maskImagePath;
	}

	public StickerInfo setMaskImagePath(String maskImagePath)
	{
		this.maskImagePath = maskImagePath;
		return this;
	}

	public boolean isPathMaskFlag()
	{
		return pathMaskFlag;
	}

	public StickerInfo setPathMaskFlag(boolean pathMaskFlag)
	{
		this.pathMaskFlag = pathMaskFlag;
		return this;
	}

	public String getPathMaskType()
	{
		return pathMaskType;
	}

	public StickerInfo setPathMaskType(String pathMaskType)
	{
		this.pathMaskType = pathMaskType;
		return this;
	}

	public String getPathMaskData()
	{
		return pathMaskData;
	}

	public StickerInfo setPathMaskData(String pathMaskData)
	{
		this.pathMaskData = pathMaskData;
		return this;
	}

	public String getLineOrder()
	{
		return lineOrder;
	}

	public StickerInfo setLineOrder(String lineOrder)
	{
		this.lineOrder = lineOrder;
		return this;
	}

	public JSONArray getChangeLine()
	{
		return changeLine;
	}

	public StickerInfo setChangeLine(JSONArray changeLine)
	{
		this.changeLine = changeLine;
		return this;
	}

	public JSONArray getPaddingOrientation()
	{
		return paddingOrientation;
	}

	public StickerInfo setPaddingOrientation(JSONArray paddingOrientation)
	{
		this.paddingOrientation = paddingOrientation;
		return this;
	}

	public String getPositionType()
	{
		return positionType;
	}

	public StickerInfo setPositionType(String positionType)
	{
		this.positionType = positionType;
		return this;
	}
}
