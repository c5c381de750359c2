/*
 * Callback that reports a click on a view at a given list position.
 */
package me.googleads;

import android.view.View;

public interface OnItemClickListener
{
	void onItemClick (View view, int position);
}
