/*
 * Couples a FilterItem with a Bitmap. The no-argument constructor leaves both null until the
 * setters fill them.
 */
package me.googleads;

import android.graphics.Bitmap;

public class FilteredImage
{
	private FilterItem filter;
	private Bitmap bitmap;

	public FilteredImage () {
	}

	public FilteredImage (FilterItem filter, Bitmap bitmap)
	{
		this.filter = filter;
		this.bitmap = bitmap;
	}

	public FilterItem getFilter ()
	{
		return filter;
	}

	public void setFilter (FilterItem filter)
	{
		this.filter = filter;
	}

	public Bitmap getBitmap ()
	{
		return bitmap;
	}

	public void setBitmap (Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
