package me.googleads;

import java.util.ArrayList;

/**
 * Callback for image selection
 */
public interface OnPathsChosenListener
{
	/**
	 * Receives the chosen image paths as a mutable ArrayList.
	 */
	void onPathsChosen (ArrayList<String> paths);
}
