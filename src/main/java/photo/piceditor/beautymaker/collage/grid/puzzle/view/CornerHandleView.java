/*
 * Shows a square image handle whose side is 50 scaled through DisplayScaler.scaleWidth, and places
 * it in a RelativeLayout by margins so that its center falls on a given point.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CornerHandleView extends ImageView {
	
	private float size;

	public CornerHandleView(Context context) {
		super(context);
		size = DisplayScaler.getInstance().scaleWidth(50);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)size, (int)size);
		this.setLayoutParams(params);
	}
	
	/**
	 * Margins are truncated to int. For example, with size 50 and x 100, leftMargin is 75.
	 */
	public void moveCenterTo(float x, float y) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		params.leftMargin = (int)(x - size / 2f);
		params.topMargin = (int)(y - size / 2f);
		this.setLayoutParams(params);
	}

}
