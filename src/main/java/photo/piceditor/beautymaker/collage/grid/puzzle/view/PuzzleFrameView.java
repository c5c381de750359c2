/*
 * Shows a coloured outline over the selected image layout of a puzzle and places four drag handles
 * on its sides. Callers set a location rect in the parent's coordinates. The view derives a padded
 * rect from it and lays itself out with RelativeLayout margins and a size taken from that padded
 * rect. It centres the handles on the unpadded rect's edges. Edge moves shift both rects by the
 * same amount and update the existing layout params in place. setBtnFather must run before
 * setShowButton, and setLocationRect before setSelectedImageLayout or setPaddingLayout, because
 * those read the handles or rects without null checks.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import me.googleads.DisplayUtil;
import me.googleads.PuzzleLayout;

import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.EdgeDraggable;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.BindingConfig;
import photo.piceditor.beautymaker.collage.grid.puzzle.core.layout.PathImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.HorizontalEdgeInfo;

public class PuzzleFrameView extends View implements EdgeDraggable {

    /**
     * The naming methods keep nothing: the name passed in is dropped and getName always returns
     * null.
     */
    @Override
    public void setName(String name) {

    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * locationRect is the unpadded area in the parent's coordinates and places the handles;
     * paddedRect is derived from it and gives this view's margins and size.
     */
    private RectF paddedRect;
    private Paint strokePaint = new Paint();
    private CornerHandleView leftButton;
    private CornerHandleView rightButton;
    private CornerHandleView topButton;
    private CornerHandleView bottomButton;
    private int strokeWidth;
    private PuzzleLayout puzzleLayout;
    private ViewGroup buttonParent;
    private ImageLayout selectedLayout;
    private RectF locationRect;
    private float padding;

    public PuzzleFrameView(Context context) {
        super(context);
        // The stroke width is held in whole pixels, and the draw code halves it with integer
        // division.
        strokeWidth = DisplayUtil.dipToPx(context, 2.25f);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#28ccb0"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }


    /**
     * The four handles are made here and added to the given parent, not to this view. This lets
     * them sit across the frame's edges, placed in the same coordinates as locationRect.
     */
    public void setBtnFather(ViewGroup parent) {
        this.buttonParent = parent;
        topButton = new CornerHandleView(getContext());
        bottomButton = new CornerHandleView(getContext());
        leftButton = new CornerHandleView(getContext());
        rightButton = new CornerHandleView(getContext());
        this.buttonParent.addView(topButton);
        this.buttonParent.addView(bottomButton);
        this.buttonParent.addView(leftButton);
        this.buttonParent.addView(rightButton);
    }

    /**
     * A handle shows only on sides where the selected layout touches a line or binding. Being in a
     * line's leading items means the line lies below it, so the bottom handle shows. The Integer
     * values only mark presence.
     */
    public void setShowButton(PuzzleLayout puzzleLayout) {
        Integer up = null, down = null, left = null, right = null;
        for (HorizontalEdgeInfo line : puzzleLayout.getLines()) {
            if (line.getLeadingItems().indexOf(selectedLayout) != -1) {
                down = 1;
            }
            if (line.getTrailingItems().indexOf(selectedLayout) != -1) {
                up = 1;
            }
        }

        for (BindingConfig binding : puzzleLayout.getBindings()) {
            if (binding.getLeadingItems().indexOf(selectedLayout) != -1) {
                right = 1;
            }
            if (binding.getTrailingItems().indexOf(selectedLayout) != -1) {
                left = 1;
            }
        }
        topButton.setVisibility(up != null ? VISIBLE : INVISIBLE);
        bottomButton.setVisibility(down != null ? VISIBLE : INVISIBLE);
        leftButton.setVisibility(left != null ? VISIBLE : INVISIBLE);
        rightButton.setVisibility(right != null ? VISIBLE : INVISIBLE);
    }


    /**
     * Resets paddedRect to the full location rect without padding, then installs new layout
     * params; padding comes back on the next setLocationRect or setPaddingLayout.
     */
    public void setSelectedImageLayout(ImageLayout selectedImageLayout) {
        this.selectedLayout = selectedImageLayout;
        paddedRect = new RectF();
        paddedRect.left = locationRect.left;
        paddedRect.right = locationRect.right;
        paddedRect.top = locationRect.top;
        paddedRect.bottom = locationRect.bottom;
        applyLayoutParams();
        requestLayout();
    }

    public ImageLayout getSelectedImageLayout() {
        return selectedLayout;
    }

    public void setLayoutPuzzle(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
    }

    /**
     * Runs on each path draw; the API level check limits the call to platforms that have layer
     * types.
     */
    private void useSoftwareLayer(View v) {
        // 使用软件层绘制路径
        if (Build.VERSION.SDK_INT >= 11) {
            v.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Edge links, hit testing and distance take no part in this view: the link methods do nothing,
     * containsPoint always reports false and distanceTo returns 0.
     */
    @Override
    public void addLeadingEdge(EdgeDraggable e) {

    }

    @Override
    public void removeLeadingEdge(EdgeDraggable e) {

    }

    @Override
    public void addTrailingEdge(EdgeDraggable e) {

    }

    @Override
    public boolean containsPoint(float x, float y) {
        return false;
    }

    @Override
    public void removeTrailingEdge(EdgeDraggable d) {

    }

    @Override
    public float distanceTo(EdgeDraggable d) {
        return 0;
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        // The rect is copied, so later changes to the caller's rect do not move the frame.
        this.locationRect = new RectF(locationRect);
        paddedRect = new RectF();
        // Shrinks inward by padding on each side. For example, (100,100,300,200) with padding 10
        // gives (110,110,290,190), a 180x80 view at (110,110).
        paddedRect.left = this.locationRect.left + padding;
        paddedRect.right = this.locationRect.right - padding;
        paddedRect.top = this.locationRect.top + padding;
        paddedRect.bottom = this.locationRect.bottom - padding;
        applyLayoutParams();
        layoutButtons();
    }

    @Override
    public void getLocationRect(RectF rectF) {
        // Writes into the caller's rect instead of handing out the internal one.
        rectF.set(locationRect);
    }

    @Override
    public void moveTopEdge(float dy) {
        // dy is added to the top of both rects. The margin follows the padded top, and the height
        // is truncated after adding one pixel, so a height of 99.6 becomes 100. The existing
        // params object is changed in place.
        locationRect.top = locationRect.top + dy;
        paddedRect.top = paddedRect.top + dy;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.topMargin = (int) paddedRect.top;
        params.height = (int) (paddedRect.height() + 1);
        layoutButtons();
    }

    @Override
    public void moveLeftEdge(float dx) {
        // Works like moveTopEdge along x: both rects' left edges shift, and the left margin and
        // width follow.
        locationRect.left = locationRect.left + dx;
        paddedRect.left = paddedRect.left + dx;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = (int) paddedRect.left;
        params.width = (int) (paddedRect.width() + 1);
        layoutButtons();
    }

    @Override
    public void moveRightEdge(float dx) {
        // Only the width changes here, because the left margin does not depend on the right edge.
        locationRect.right = locationRect.right + dx;
        paddedRect.right = paddedRect.right + dx;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = (int) (paddedRect.width() + 1);
        layoutButtons();
    }

    @Override
    public void moveBottomEdge(float dy) {
        // Only the height changes here, and the top margin stays as it is.
        locationRect.bottom = locationRect.bottom + dy;
        paddedRect.bottom = paddedRect.bottom + dy;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.height = (int) (paddedRect.height() + 1);
        layoutButtons();
    }

    @Override
    public void moveUp(float dy) {
        // Moving the whole frame shifts both opposite edges by the same dy, so the size is kept;
        // the sign of dy alone sets the direction, which is why moveUp and moveDown share this
        // body.
        moveTopEdge(dy);
        moveBottomEdge(dy);
    }

    @Override
    public void moveDown(float dy) {
        moveTopEdge(dy);
        moveBottomEdge(dy);
    }

    @Override
    public void moveLeft(float dx) {
        // Horizontal counterpart of the vertical move: both x edges shift by dx and the width is
        // kept.
        moveLeftEdge(dx);
        moveRightEdge(dx);
    }

    @Override
    public void moveRight(float dx) {
        moveLeftEdge(dx);
        moveRightEdge(dx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Path layouts take their outline from the layout's own path, scaled down and shifted by
        // half the stroke so the stroke stays inside the frame: with width 200 and stroke 6, the
        // scale is 0.97 and the path spans x 3 to 197.
        if (selectedLayout instanceof PathImageLayout) {
            useSoftwareLayer(this);
            strokePaint.setStyle(Paint.Style.STROKE);
            PathImageLayout heartImageLayout = (PathImageLayout) selectedLayout;
            // The layout's path is added into a new Path, so the transform below leaves the
            // layout's own path untouched.
            Path heartPath = new Path();
            heartPath.addPath(heartImageLayout.getPath());
            Matrix scalePadding = new Matrix();
            float scaleX = (locationRect.width() - strokeWidth) / locationRect.width();
            float scaleY = (locationRect.height() - strokeWidth) / locationRect.height();
            scalePadding.setScale(scaleX, scaleY);
            float dx = strokeWidth / 2;
            float dy = strokeWidth / 2;
            scalePadding.postTranslate(dx, dy);
            heartPath.transform(scalePadding);
            canvas.drawPath(heartPath, strokePaint);
        } else {
            if (locationRect != null) {
                // The rectangle is drawn in local coordinates, inset by half the stroke from the
                // padded size; with stroke 7 the inset is 3, because of integer division.
                canvas.drawRect(new RectF(strokeWidth / 2, strokeWidth / 2, paddedRect.width() - strokeWidth / 2, paddedRect.height() - strokeWidth / 2), strokePaint);
            }
        }
    }

    /**
     * Stores padding for later setLocationRect calls and reshapes the current padded rect right
     * away; padding 0 restores the full location rect. It needs layout params already set by
     * applyLayoutParams.
     */
    public void setPaddingLayout(float padding) {
        this.padding = padding;
        paddedRect.left = locationRect.left + padding;
        paddedRect.right = locationRect.right - padding;
        paddedRect.top = locationRect.top + padding;
        paddedRect.bottom = locationRect.bottom - padding;
        applyPaddedRect();
    }

    private void applyPaddedRect() {
        // Rounds each value to the nearest pixel by adding 0.5 before truncating, and edits the
        // current params rather than replacing them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = (int) (paddedRect.left + 0.5f);
        params.topMargin = (int) (paddedRect.top + 0.5f);
        params.width = (int) (paddedRect.width() + 0.5f);
        params.height = (int) (paddedRect.height() + 0.5f);
    }

    private void applyLayoutParams() {
        // Builds and sets a new params object, replacing any params the parent gave this view; the
        // size passed to the constructor is then overwritten by the rounded values.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (paddedRect.width()), (int) (paddedRect.height()));
        params.leftMargin = (int) (paddedRect.left + 0.5f);
        params.topMargin = (int) (paddedRect.top + 0.5f);
        params.width = (int) (paddedRect.width() + 0.5f);
        params.height = (int) (paddedRect.height() + 0.5f);
        setLayoutParams(params);
    }

    private void layoutButtons() {
        // Handles are centred on the midpoints of the unpadded rect's sides in the parent's
        // coordinates, and each one is skipped until setBtnFather has created it.
        if (topButton != null) {
            topButton.moveCenterTo(locationRect.left + locationRect.width() / 2, locationRect.top);
        }
        if (bottomButton != null) {
            bottomButton.moveCenterTo(locationRect.left + locationRect.width() / 2, locationRect.bottom);
        }
        if (leftButton != null) {
            leftButton.moveCenterTo(locationRect.left, locationRect.top + locationRect.height() / 2);
        }
        if (rightButton != null) {
            rightButton.moveCenterTo(locationRect.right, locationRect.top + locationRect.height() / 2);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
