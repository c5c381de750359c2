/*
 * Pairs a GPUImage filter with an integer resource id. Both fields can be replaced through the
 * setters.
 */
package me.googleads;

public class FilterItem
 {
	private jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter;
	/**
	 * FilterRegistry fills this with a color resource id, not a string id.
	 */
	private int nameRes;

	public FilterItem (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter, int nameRes)
	{
		this.filter = filter;
		this.nameRes = nameRes;
	}

	public jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter getFilter ()
	{
		return filter;
	}

	public void setFilter (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter)
	{
		this.filter = filter;
	}

	public int getNameRes ()
	{
		return nameRes;
	}

	public void setNameRes (int nameRes)
	{
		this.nameRes = nameRes;
	}
}
