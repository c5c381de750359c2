package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import org.json.JSONArray;

/**
 * Plain data holder. Most setters return this for chaining, but the setters for text, icon path,
 * layers, keywords and category return void. Flags default to false and sortIndex to -1.
 */
public class StickerInfo
{
	private String category;
	private String title;
	private String iconPath;
	/**
	 * The JSON arrays are held and returned as the same instance, so changes made by a caller show
	 * up here.
	 */
	private JSONArray layers;
	private JSONArray keywords;
	private boolean enabled = false;
	private boolean free = false;
	private int sortIndex = -1;
	private boolean pinned = false;
	private String text;
	private boolean recommended = false;
	private String linkUrl;
	private boolean newItem = false;
	private String previewUrl;

	public boolean isEnabled()
	{
		return enabled;
	}

	public StickerInfo setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		return this;
	}

	public boolean isFree()
	{
		return free;
	}

	public StickerInfo setFree(boolean free)
	{
		this.free = free;
		return this;
	}

	public int getSortIndex()
	{
		return sortIndex;
	}

	public StickerInfo setSortIndex(int sortIndex)
	{
		this.sortIndex = sortIndex;
		return this;
	}

	public boolean isPinned()
	{
		return pinned;
	}

	public StickerInfo setPinned(boolean pinned)
	{
		this.pinned = pinned;
		return this;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public boolean isRecommended()
	{
		return recommended;
	}

	public StickerInfo setRecommended(boolean recommended)
	{
		this.recommended = recommended;
		return this;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public StickerInfo setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
		return this;
	}

	public boolean isNew()
	{
		return newItem;
	}

	public StickerInfo setNew(boolean newItem)
	{
		this.newItem = newItem;
		return this;
	}

	public String getPreviewUrl()
	{
		return previewUrl;
	}

	public StickerInfo setPreviewUrl(String previewUrl)
	{
		this.previewUrl = previewUrl;
		return this;
	}

	public String getTitle()
	{
		return title;
	}

	public StickerInfo setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public String getIconPath()
	{
		return iconPath;
	}

	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

	public JSONArray getLayers()
	{
		return layers;
	}

	public void setLayers(JSONArray layers)
	{
		this.layers = layers;
	}

	public JSONArray getKeywords()
	{
		return keywords;
	}

	public void setKeywords(JSONArray keywords)
	{
		this.keywords = keywords;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}
}
