/*
 * Builds a fixed list of nine FilterItem entries once, when the class loads, each pairing a new
 * GPUImage filter instance with its own color resource. getFilters returns that same list object
 * to every caller. The list and its filter objects are therefore shared, and a change made through
 * one caller is seen by all.
 */
package me.googleads;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.R;

public class FilterRegistry
{
	private static List<FilterItem> filterItems;

	static
	{
		filterItems = new ArrayList<> ();
		// The base GPUImageFilter sits at position 0, ahead of the eight effect filters, so list
		// positions match the filter_color numbering.
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter (), R.color.filter_color0));
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter (), R.color.filter_color1));
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter (), R.color.filter_color2));
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter (), R.color.filter_color3));
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter (), R.color.filter_color4));
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter (), R.color.filter_color5));
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter (), R.color.filter_color6));
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter (), R.color.filter_color7));
		filterItems.add (new FilterItem (new jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter (), R.color.filter_color8));
	}

	public static List<FilterItem> getFilters ()
	{
		return filterItems;
	}
}
