package me.googleads;

import android.os.Environment;

/**
 * Utility to store some common file paths.
 */
public class JigsawPaths
{
	/**
	 * Fixed when the class loads: the public Pictures directory plus "/Jigsaw". Nothing here
	 * creates the directory.
	 */
	public static final String JIGSAW_DIRECTORY
				 = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES) + "/Jigsaw";
}
