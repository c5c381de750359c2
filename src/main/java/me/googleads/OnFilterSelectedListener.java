/*
 * Callback for a picked filter, giving the view, its position and the GPUImage filter.
 */
package me.googleads;

import android.view.View;

public interface OnFilterSelectedListener
{
	void onFilterSelected (View view, int position, jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter);
}
