/*
 * Shows or hides a view, optionally playing the platform fade animation over the given number of
 * milliseconds. A duration of zero switches the visibility at once.
 */
package me.googleads;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Helper to perform fade animations
 */
public class FadeHelper
{
	public static void fadeIn (Context context, View view, int millis)
	{
		// A view that is already visible is left alone, so the fade-in never restarts on it.
		if (view.getVisibility () == View.VISIBLE)
		{
			return;
		}

		if (millis != 0)
		{
			Animation animation = AnimationUtils.loadAnimation (context, android.R.anim.fade_in);
			animation.setDuration (millis);
			view.startAnimation (animation);
		}

		view.setVisibility (View.VISIBLE);
	}

	public static void fadeOut (Context context, View view, int millis)
	{
		if (millis == 0)
		{
			view.setVisibility (View.INVISIBLE);
			return;
		}

		// Only a view that is currently visible gets the fade-out animation. Either way it ends
		// INVISIBLE, not GONE, so it keeps its layout space.
		if (view.getVisibility () == View.VISIBLE)
		{
			Animation animation = AnimationUtils.loadAnimation (context, android.R.anim.fade_out);
			animation.setDuration (millis);
			view.startAnimation (animation);
		}

		view.setVisibility (View.INVISIBLE);
	}
}
