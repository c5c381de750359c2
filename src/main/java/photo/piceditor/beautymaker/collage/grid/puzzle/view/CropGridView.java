/*
 * Draws drag-handle hints over a collage layout: each handle is an accent line that fades out
 * toward both ends, under a short two-stroke white core in the middle. In ALL mode it walks every
 * vertical binding, horizontal line and control segment of the PuzzleLayout. In SINGLE mode it
 * marks only the sides of the chosen ImageLayout that getShowOrientation finds on a shared edge,
 * plus the linked polygon edges of a PathImageLayout. It implements EdgeDraggable mainly to store
 * and report its rectangle; the other EdgeDraggable methods here do nothing or return fixed
 * values. setPaddingLayout must come before setLocationRect, which sizes and places the view, and
 * nothing is drawn until drawEnabled is true.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.List;

import me.googleads.BitmapUtils;
import me.googleads.DisplayUtil;
import me.googleads.PuzzleLayout;

import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.BindingConfig;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ControlConfig;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.EdgeDraggable;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.HorizontalEdgeInfo;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ItemController;
import photo.piceditor.beautymaker.collage.grid.puzzle.core.layout.PathImageLayout;
import photo.piceditor.beautymaker.collage.grid.R;

public class CropGridView extends View implements EdgeDraggable {

	/**
	 * SINGLE hints only the current imageLayout, while ALL hints every edge of the puzzle layout;
	 * the constructor starts in ALL.
	 */
	public enum ControlMode {
		SINGLE, ALL
	};

	// 线条的画笔
	
	private Paint accentPaint;
	private float accentStrokeWidth;

	private Paint thinPaint;
	private float thinStrokeWidth;

	private Paint whitePaint;
	private float whiteStrokeWidth;
	
	/**
	 * Loaded lazily in onDraw and loaded again whenever it has been recycled.
	 */
	private Bitmap handleBitmap;
	
	/**
	 * Pixels trimmed from each end of an accent line so that it stops short of the edge's ends.
	 */
	private float handleInset;
	
	// 白线两端各自缩进的比例
	private float ratio;
	// 编辑时矩形的边缘
	private float padding;
	// 当前矩形区域
	private RectF region;
	
	/**
	 * The region grown by padding on every side, which gives this view's margins and size; it
	 * stays null until setLocationRect runs.
	 */
	private RectF paddingRegion;
	
	private PuzzleLayout puzzleLayout;
	
	/**
	 * Target of SINGLE mode; while it is null, SINGLE mode draws nothing.
	 */
	private ImageLayout imageLayout;
	//拼图的大小与当前的比例
	private float widthScale, heightScale;
	
	private ControlMode mode;

	/**
	 * onDraw returns at once while this is false.
	 */
	public boolean drawEnabled = false;

	public CropGridView(Context context, PuzzleLayout puzzleLayout) {
		super(context);
		
		// These literals are dp values; they are converted to pixels below, so afterwards the
		// fields hold pixels.
		thinStrokeWidth = 4;
		accentStrokeWidth = 2.5f;
		whiteStrokeWidth = 6;
		handleInset = 5;
		// Each white core starts 40% in from both ends, which leaves the middle 20% of the edge.
		ratio = 0.4f;
		mode = ControlMode.ALL;
		drawEnabled = false;
		widthScale = 1f;
		heightScale = 1f;

		// Read on every draw, so changes to its bindings, lines and controls show on the next
		// redraw.
		this.puzzleLayout = puzzleLayout;

		handleInset = DisplayUtil.dipToPx(context, handleInset);
		accentStrokeWidth = DisplayUtil.dipToPx(context, accentStrokeWidth);
		whiteStrokeWidth = DisplayUtil.dipToPx(context, whiteStrokeWidth);
		thinStrokeWidth = DisplayUtil.dipToPx(context, thinStrokeWidth);
		
		accentPaint = new Paint();		
		accentPaint.setColor(Color.parseColor("#28ccb0"));
		accentPaint.setStrokeWidth(accentStrokeWidth);
		accentPaint.setStrokeCap(Paint.Cap.ROUND);
		
		whitePaint = new Paint();
		whitePaint.setColor(Color.parseColor("#ffffff"));
		whitePaint.setStrokeWidth(whiteStrokeWidth);
		whitePaint.setStrokeCap(Paint.Cap.ROUND);
		
		
		// whitePaint and thinPaint share a color; the wider one is drawn first and the narrower
		// one over the same span.
		thinPaint = new Paint();
		thinPaint.setColor(Color.parseColor("#ffffff"));
		thinPaint.setStrokeWidth(thinStrokeWidth);
		thinPaint.setStrokeCap(Paint.Cap.ROUND);

		region = new RectF();
		
		accentPaint.setAntiAlias(true);
		thinPaint.setAntiAlias(true);
		whitePaint.setAntiAlias(true);
		
	}
	
	@Override
	public void setLocationRect(RectF region) {
		// Copies the given rect and reads padding now. Example: region (100,100,300,200) with
		// padding 10 gives paddingRegion (90,90,310,210).
		this.region = new RectF(region);
		this.paddingRegion = new RectF();
		paddingRegion.left = this.region.left - padding;
		paddingRegion.right = this.region.right + padding;
		paddingRegion.top = this.region.top - padding;
		paddingRegion.bottom = this.region.bottom + padding;
		createLayoutParams();
	}

	
	public void setImageLayout(ImageLayout imageLayout) {
		this.imageLayout = imageLayout;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until drawEnabled is set.
		if(!drawEnabled) return;
		super.onDraw(canvas);
		if (handleBitmap == null || handleBitmap.isRecycled()) {
			handleBitmap = BitmapUtils.loadBitmap(this.getResources(),
					R.mipmap.cbdsyb_cdjh);
		}
		if(mode == ControlMode.ALL) {
			// One RectF is reused for every edge; getLocationRect overwrites it on each pass.
			RectF region = new RectF();
			for(EdgeDraggable item : puzzleLayout.getBindings()) {
				item.getLocationRect(region);
				// Bindings are vertical: the handle runs down the horizontal center of the rect,
				// inset by handleInset at top and bottom.
				PointF startPoint = new PointF(region.left + region.width() / 2.0F, region.top + handleInset);
				PointF endPoint = new PointF(region.left + region.width() / 2.0F, region.bottom - handleInset);
				drawEdgeGradient(canvas, startPoint, endPoint);
				
				// The core spans the middle of the rect: for a height of 200 and ratio 0.4 it runs
				// from top+80 to bottom-80, which is 40 px.
				startPoint.y = region.top + region.height() * ratio;
				endPoint.y = region.bottom - region.height() * ratio;
				canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, whitePaint); 
				canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, this.thinPaint);
			}
			// Lines are horizontal: the same construction turned sideways, centered vertically and
			// running across the width.
			for(EdgeDraggable item : puzzleLayout.getLines()) {
				item.getLocationRect(region);
				PointF startPoint = new PointF(region.left + handleInset, region.top + region.height()/2.0F);
				PointF endPoint = new PointF(region.right - handleInset, region.top + region.height()/2.0F);
				drawEdgeGradient(canvas, startPoint, endPoint);
				
				startPoint.x = region.left + region.width() * ratio;
				endPoint.x = region.right - region.width() * ratio;
				canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, whitePaint);
				canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, this.thinPaint);
			}
			// Control endpoints are multiplied by the accumulated widthScale and heightScale
			// before drawing, and offset picks the slope branch in drawEdgeSegment.
			for(ControlConfig items : puzzleLayout.getControls()) {
				ItemController state = items.getItem();
				PointF start = new PointF();
				start.set(state.getStart());
				start.x *= widthScale;
				start.y *= heightScale;
				
				PointF end = new PointF();
				end.set(state.getEnd());
				end.x *= widthScale;
				end.y *= heightScale;
				drawEdgeSegment(canvas, state.offset, start, end);
			}
		} else if (mode == ControlMode.SINGLE) {
			if (imageLayout != null) {
				// The returned Rect is used as four flags: 1 on each side that touches a shared
				// edge, 0 elsewhere.
				Rect orientation = this
						.getShowOrientation();
				RectF region = new RectF();
				imageLayout.getDisplayRect(region);
				
				PointF startPoint = new PointF();
				PointF endPoint = new PointF();				
				
				// Each flagged side gets a handle along that side of the display rect, with the
				// same inset and core rules as ALL mode. startPoint and endPoint are reused, so
				// each block sets every coordinate it needs.
				if (orientation.left == 1) {
					startPoint.x = region.left;
					startPoint.y = region.top + handleInset;
					
					endPoint.x = region.left;
					endPoint.y = region.bottom - handleInset;
					
					drawEdgeGradient(canvas, startPoint,
							endPoint);
					startPoint.y = region.top + region.height() * ratio;
					endPoint.y = region.bottom - region.height() * ratio;
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, whitePaint);
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, this.thinPaint);
				}
				if (orientation.right == 1) {
					
					startPoint.x = region.right;
					startPoint.y = region.top + handleInset;
					
					endPoint.x = region.right;
					endPoint.y = region.bottom - handleInset;
					
					drawEdgeGradient(canvas, startPoint,
							endPoint);
					startPoint.y = region.top + region.height() * ratio;
					endPoint.y = region.bottom - region.height() * ratio;
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, whitePaint);
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, this.thinPaint);
				}
				if (orientation.top == 1) {
					startPoint.x = region.left + handleInset;
					startPoint.y = region.top;
					
					endPoint.x = region.right - handleInset;
					endPoint.y = region.top;
					
					drawEdgeGradient(canvas, startPoint,
							endPoint);
					startPoint.x = region.left + region.width() * ratio;
					endPoint.x = region.right - region.width() * ratio;
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, whitePaint);
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, this.thinPaint);
				}
				if (orientation.bottom == 1) {
					
					startPoint.x = region.left + handleInset;
					startPoint.y = region.bottom;
					
					endPoint.x = region.right - handleInset;
					endPoint.y = region.bottom;
					drawEdgeGradient(canvas, startPoint,
							endPoint);		
					startPoint.x = region.left + region.width() * ratio;
					endPoint.x = region.right - region.width() * ratio;
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, whitePaint);
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, this.thinPaint);
				}
				if (imageLayout instanceof PathImageLayout) {
					if (handleBitmap == null || handleBitmap.isRecycled()) {
						handleBitmap = BitmapUtils.loadBitmap(this.getResources(),
								R.mipmap.cbdsyb_cdjh);
					}
					accentPaint.setStyle(Paint.Style.FILL);
					PathImageLayout vertexImage = (PathImageLayout) imageLayout;
					List<PointF> centerList = vertexImage
							.getOriVertexPointList();
					List<ItemController> borderList = vertexImage
							.getLineList();
					// Edge i runs from vertex i-1 to vertex i, and edge 0 closes the polygon from
					// the last vertex; borderList needs at least as many entries as centerList.
					int size = centerList.size();
					for (int i = 0; i < size; i++) {
						ItemController border = borderList.get(i);
						// Only linked edges get a handle.
						if (border.isLinked()) {
							PointF edgeEnd = centerList.get(i);
							PointF edgeStart = null;
							if (i == 0) {
								edgeStart = centerList.get(size - 1);
							} else {
								edgeStart = centerList.get(i - 1);
							}
							this.drawEdgeSegment(canvas, border.offset, edgeStart, edgeEnd);
						}
					}
				}
			}
		}
	}

	/**
	 * Orders the endpoints left to right by rounded x, or top to bottom when x rounds equal, then
	 * draws the accent line with a radial gradient centered on its midpoint.
	 */
	private void drawEdgeGradient(Canvas canvas, PointF startPoint,
			 PointF endPoint) {
		PointF minePoint = new PointF();
		PointF maxPoint = new PointF();
		if(Math.round(startPoint.x) < Math.round(endPoint.x)) {
			minePoint.set(startPoint);
			maxPoint.set(endPoint);
		} else if(Math.round(startPoint.x) == Math.round(endPoint.x)) {
			if(startPoint.y < endPoint.y) {
				minePoint.set(startPoint);
				maxPoint.set(endPoint);
			} else {
				minePoint.set(endPoint);
				maxPoint.set(startPoint);
			}

		} else {
			minePoint.set(endPoint);
			maxPoint.set(startPoint);
		}
		try {
			// The radius is half the length, so the color is solid out to 70% of the half-length
			// and fades to its zero-alpha form at the ends; a 100 px line is solid for 35 px each
			// side of center and fades over the last 15 px.
			accentPaint.setShader(new RadialGradient(minePoint.x + (maxPoint.x - minePoint.x)/2.0f,
					minePoint.y + (maxPoint.y - minePoint.y)/2.0f, (float)Math.sqrt(Math.pow(minePoint.x - maxPoint.x, 2) + Math.pow(minePoint.y - maxPoint.y, 2))/2.0f,
					new int[]{Color.parseColor("#FB5065"), Color.parseColor("#00FB5065")}, new float[]{ 0.7f, 1.0f}, Shader.TileMode.CLAMP));
			canvas.drawLine(minePoint.x, minePoint.y,
					maxPoint.x, maxPoint.y, accentPaint);
		} catch (Exception e) {
			canvas.drawLine(minePoint.x, minePoint.y,
					maxPoint.x, maxPoint.y, accentPaint);
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Draws a handle on any segment: endpoints are ordered as in drawEdgeGradient, the accent line
	 * is pulled in by handleInset along the segment, and the white core keeps the middle share set
	 * by ratio. flag <= 0 treats the segment as rising, with y falling as x grows; otherwise it is
	 * treated as falling or vertical.
	 */
	private void drawEdgeSegment(Canvas canvas, float flag, PointF startPoint,
			PointF endPoint) {
		PointF minePoint = new PointF();
		PointF maxPoint = new PointF();
		if(Math.round(startPoint.x) < Math.round(endPoint.x)) {
			minePoint.set(startPoint);
			maxPoint.set(endPoint);
		} else if(Math.round(startPoint.x) == Math.round(endPoint.x)) {
			if(startPoint.y < endPoint.y) {
				minePoint.set(startPoint);
				maxPoint.set(endPoint);
			} else {
				minePoint.set(endPoint);
				maxPoint.set(startPoint);
			}

		} else {
			minePoint.set(endPoint);
			maxPoint.set(startPoint);
		}
		
		double dis = Math.sqrt(Math.pow(minePoint.x - maxPoint.x, 2) + Math.pow(minePoint.y - maxPoint.y, 2));
		double c = handleInset;
		// r is the share of the length left after removing handleInset. Example: a horizontal
		// length of 100 with inset 10 gives r 0.9 and offsetX 90, so start = min+90 and end =
		// max-90 = min+10. The ends swap, but the line still spans min+10 to min+90, with each end
		// pulled in by 10.
		float r = (float)((dis - c) / dis);
		float offsetX = Math.abs(maxPoint.x - minePoint.x)*r;
		float offsetY = Math.abs(maxPoint.y - minePoint.y)*r;

		float startX;
		float startY;
		float endX;
		float endY;
		
		if(flag <= 0) {
			startX = minePoint.x + offsetX;
			startY = minePoint.y - offsetY;
			endX = maxPoint.x - offsetX;
			endY = maxPoint.y + offsetY;
		} else {
			// A vertical segment is inset along y by handleInset directly.
			if(Math.round(minePoint.x) == Math.round(maxPoint.x)) {
				startX = minePoint.x;
				startY = minePoint.y + handleInset;
				endX = maxPoint.x;
				endY = maxPoint.y - handleInset;
			} else {
				startX = minePoint.x + offsetX;
				startY = minePoint.y + offsetY;
				endX = maxPoint.x - offsetX;
				endY = maxPoint.y - offsetY;
			}
		}
		
		drawEdgeGradient(canvas, new PointF(startX, startY), new PointF(endX, endY));
		// The core uses ratio instead: for a 100 px horizontal segment with ratio 0.4 it runs from
		// min+40 to max-40, which is the middle 20 px.
		offsetX = Math.abs(maxPoint.x - minePoint.x)*ratio;
		offsetY = Math.abs(maxPoint.y - minePoint.y)*ratio;
		if(flag <= 0) {
			startX = minePoint.x + offsetX;
			startY = minePoint.y - offsetY;
			endX = maxPoint.x - offsetX;
			endY = maxPoint.y + offsetY;
		} else {
			if(Math.round(minePoint.x) == Math.round(maxPoint.x)) {
				startX = minePoint.x;
				startY = minePoint.y + offsetY;
				endX = maxPoint.x;
				endY = maxPoint.y - offsetY;
			} else {
				startX = minePoint.x + offsetX;
				startY = minePoint.y + offsetY;
				endX = maxPoint.x - offsetX;
				endY = maxPoint.y - offsetY;
			}
		}
		canvas.drawLine(startX, startY, endX, endY, whitePaint);
		canvas.drawLine(startX, startY, endX, endY, thinPaint);
	}

	/**
	 * Scans both edge lists for imageLayout. Being a leading item of a horizontal line marks
	 * bottom and a trailing item marks top; for bindings, leading marks right and trailing marks
	 * left. A layout on no edge gets all zeros.
	 */
	public Rect getShowOrientation() {
		PuzzleLayout puzzle = this.puzzleLayout;
		Rect rect = new Rect();
		for (HorizontalEdgeInfo item : puzzle.getLines()) {
			if (item.getLeadingItems().indexOf(imageLayout) != -1) {
				rect.bottom = 1;
			}
			if (item.getTrailingItems().indexOf(imageLayout) != -1) {
				rect.top = 1;
			}
		}
		for (BindingConfig item : puzzle.getBindings()) {
			if (item.getLeadingItems().indexOf(imageLayout) != -1) {
				rect.right = 1;
			}
			if (item.getTrailingItems().indexOf(imageLayout) != -1) {
				rect.left = 1;
			}
		}
		return rect;
	}
	
	@Override
	public void getLocationRect(RectF region) {
		region.set(this.region);
	}
	/**
	 * This overlay keeps no edge links, so this method and the other add, remove and move
	 * overrides below do nothing.
	 */
	@Override
	public void addLeadingEdge(EdgeDraggable item) {
		
	}
	public void setPaddingLayout(float paddingLayout) {
		this.padding = paddingLayout;
	}
	/**
	 * Fixed answers: zero distance here, and below containsPoint always returns false and getName
	 * null.
	 */
	@Override
	public float distanceTo(EdgeDraggable item) {
		return 0;
	}
	@Override
	public void addTrailingEdge(EdgeDraggable item) {
		
	}
	@Override
	public void removeLeadingEdge(EdgeDraggable item) {
		
	}
	@Override
	public boolean containsPoint(float x, float y) {
		return false;
	}
	@Override
	public void setName(String name) {
		
	}
	@Override
	public String getName() {
		return null;
	}
	/**
	 * Scales multiply, so repeated calls compound: scaleXBy(2) then scaleXBy(0.5) brings
	 * widthScale back to 1. They only affect control segments in ALL mode.
	 */
	public void scaleXBy(float scaleX) {
		widthScale *= scaleX;
	}
	public void scaleYBy(float scaleY) {
		heightScale *= scaleY;
	}
	@Override
	public void moveUp(float y) {
		
	}
	@Override
	public void moveDown(float y) {
		
	}
	@Override
	public void moveLeft(float x) {
		
	}
	@Override
	public void moveRight(float x) {
		
	}
	@Override
	public void removeTrailingEdge(EdgeDraggable dragItem) {
		
	}
	@Override
	public void moveTopEdge(float y) {
		
	}
	@Override
	public void moveBottomEdge(float y) {
		
	}
	@Override
	public void moveLeftEdge(float x) {
		
	}
	@Override
	public void moveRightEdge(float x) {
		
	}

	/**
	 * Requires createLayoutParams to have run, so that the params are RelativeLayout.LayoutParams
	 * and paddingRegion is set; it edits the params in place.
	 */
	private void syncLayoutParams() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		params.leftMargin = (int) (paddingRegion.left + 0.5f);
		params.topMargin = (int) (paddingRegion.top + 0.5f);
		params.width = (int)(paddingRegion.width() + 0.5f);
		params.height = (int)(paddingRegion.height() + 0.5f);
	}

	/**
	 * Builds fresh params that place the view on the padded rect. Each value is rounded by adding
	 * 0.5 before truncating, so a left of 89.6 gives margin 90; the rounded sizes replace the
	 * truncated ones passed to the constructor.
	 */
	private void createLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) paddingRegion.width(),
				(int) paddingRegion.height());
		params.leftMargin = (int) (paddingRegion.left + 0.5f);
		params.topMargin = (int) (paddingRegion.top + 0.5f);
		params.width = (int)(paddingRegion.width() + 0.5f);
		params.height = (int)(paddingRegion.height() + 0.5f);
		this.setLayoutParams(params);
	}
	
	/**
	 * Takes effect on the next draw; this method does not invalidate the view.
	 */
	public void setHintControlState(ControlMode mode) {
		this.mode = mode;
	}

	@Override
	public void setVisibility(int visibility) {
		// Animates only on a real change and clears any running animation first; calling again
		// with the same value starts no animation.
		if(visibility != this.getVisibility()) {
			this.clearAnimation();
			if(visibility == View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(
						this.getContext(), R.anim.gdsyug_bcdhjb);
				this.setAnimation(animation);
			} else {
				Animation animation = AnimationUtils.loadAnimation(
						this.getContext(), R.anim.cvyuv_cdsbbj);
				this.setAnimation(animation);
			}
		}
		super.setVisibility(visibility);
	}

	/**
	 * Changes visibility without animating, and also cancels any running animation.
	 */
	public void setVisibilityImmediate(int visibility) {
		this.clearAnimation();
		super.setVisibility(visibility);
	}
	
	

}
