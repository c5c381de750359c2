/*
 * Shows an image view that is moved inside a RelativeLayout by changing its margins, and that
 * paints its bitmap stretched to displayWidth by displayHeight through a separate ImageLayout's
 * matrix. onTouchEvent consumes every event.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;

public class ZoomImageView extends ImageLayout {

	/**
	 * Target draw size in pixels; while either value is 0, nothing is drawn.
	 */
	public float displayHeight = 0.0F;
	public float displayWidth = 0.0F;
	private ImageLayout imageLayout;

	public ZoomImageView(Context context) {
		super(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Only the size of factor counts, since each move method sets the direction itself. Truncating
	 * to int drops fractions, so 2.7 moves 2 px and 0.9 moves none.
	 */
	@Override
	public void moveUp(float factor) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		params.topMargin -= (int) Math.abs(factor);
		this.setLayoutParams(params);
	}

	@Override
	public void moveLeft(float factor) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		params.leftMargin -= (int) Math.abs(factor);
		this.setLayoutParams(params);
	}

	@Override
	public void moveRight(float factor) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		params.leftMargin += (int) Math.abs(factor);
		this.setLayoutParams(params);
	}

	@Override
	public void moveDown(float factor) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		params.topMargin += (int) Math.abs(factor);
		this.setLayoutParams(params);
	}

	public ImageLayout getImageLayout() {
		return imageLayout;
	}

	public void setImageLayout(ImageLayout imageLayout) {
		this.imageLayout = imageLayout;
	}

	/**
	 * Skips super.onDraw, and imageLayout must be set once both sizes are non-zero. setScale
	 * replaces that layout's matrix with a plain scale: a 400 px wide bitmap shown at 200 gets an
	 * x scale of 0.5.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Bitmap bitmap = getmBitmap();
		if (bitmap == null || bitmap.isRecycled() || canvas == null) {
			return;
		}
		if(displayWidth != 0 && displayHeight != 0) {
			imageLayout.getImageMatrix().setScale((float)displayWidth/bitmap.getWidth(), (float)displayHeight/bitmap.getHeight());			
			canvas.drawBitmap(bitmap, imageLayout.getImageMatrix(), null);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    return true;
	}

}
