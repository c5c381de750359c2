/*
 * Callback that reports a long click on a view at a given position.
 */
package me.googleads;

import android.view.View;

public interface OnItemLongClickListener
{
	void onItemLongClick (View view, int position);
}
