/*
 * Hosts a collage template: the template's image cells and stickers become children, and a
 * selection frame (PuzzleFrameView) plus a guide overlay (CropGridView) go either into this view
 * or into the optional container from setSelectedLayoutCan. Touch handling has two modes. While a
 * floating ZoomImageView is set, every gesture drags it, and on release its contents are exchanged
 * with the cell under the finger. Otherwise a down event grabs a divider line, side bar or control
 * handle, and later moves shift it after a bounds check. Editing actions work on the frame's
 * selected cell, and drawForSave re-renders cells and stickers at an output size and logs template
 * usage.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import me.googleads.BitmapCropListener;
import me.googleads.CropTask;
import me.googleads.ImageFilterUtils;
import me.googleads.PuzzleLayout;
import me.googleads.UriCache;

import photo.piceditor.beautymaker.collage.grid.drawing.BitmapPaintDrawable;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;

import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.BindingConfig;
import photo.piceditor.beautymaker.collage.grid.puzzle.layout.view.SpecialShapedCollageView;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ControlConfig;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.DecorationView;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ShapedCollageView;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.EdgeDraggable;
import photo.piceditor.beautymaker.collage.grid.puzzle.core.layout.PathImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.HorizontalEdgeInfo;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ItemController;

/**
 * 拼图布局view
 * <p/>
 * 支持拖动布局的线
 */

public class PuzzleLayoutView extends RelativeLayout implements ImageLayout.SelectedLayoutListener {

    /**
     * Selection frame, rebuilt for every template and null while none is set. Its visibility is
     * the "a cell is being edited" flag read by the selection toggle, the delayed guide-hiding
     * runnables, hideHintControl and setSeletLayoutColor.
     */
    private PuzzleFrameView selectedLayout;
    /**
     * Guide overlay, recreated for each template. Guides show only while both drawEnabled is true
     * and the view is visible, so the code sets the two together.
     */
    private CropGridView hintControl;
    private PuzzleLayout layoutPuzzle;
    /**
     * Set when a down event grabs a line, bar or handle, and reset only when a new template is
     * set. While it is true, the 1500 ms runnable in setLayoutPuzzle leaves the guides showing.
     */
    private boolean isDragging = false;

    /**
     * Created during construction, so it posts to the looper of the thread that builds the view;
     * every delayed guide update runs there.
     */
    private Handler handler = new Handler();

    /**
     * Holds the last value passed to applyPadding; drawForSave reports padding as present only
     * when this is non-zero.
     */
    private float paddingLayout;
    /**
     * Corner-radius ratio for rounded-rectangle masks, where 0 means square corners;
     * applyLayoutDraw reads it when cycling a cell back from the circle shape.
     */
    private float layoutRoundScale = 0.0F;

    Analytics flurryAgentListener;

    private HideMenuListener hideSingMenuListener;

    /**
     * Adds the floating image as a child and sets every cell's avoid flag. From then on
     * dispatchTouchEvent sends all events to dispatchSelectedImageTouch until swapImageLayouts
     * sets the field back to null. A template must already be set, because its cells are iterated
     * without a null check.
     */
    public void setImageLayoutContainer(ZoomImageView imageLayoutContainer) {
        this.imageLayoutContainer = imageLayoutContainer;
        this.addView(this.imageLayoutContainer);
        for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
            imageLayout.setIsAvoid(true);
            imageLayout.invalidate();
        }
    }

    private ZoomImageView imageLayoutContainer;

    /**
     * Hides the guides only when a frame exists and is not shown, so guides stay up while a cell
     * is being edited.
     */
    public void hideHintControl() {
        if (selectedLayout != null && selectedLayout.getVisibility() != VISIBLE) {
            hintControl.setVisibility(INVISIBLE);
        }
    }

    /**
     * Tapping the cell that is already selected while its frame is visible toggles editing off.
     * Any other tap moves the frame onto the tapped cell and gives that cell the frame as its
     * layout listener. Without a template, only the tapped cell is redrawn.
     */
    @Override
    public void onImageLayoutSelected(ImageLayout imageLayout) {
        imageLayout.invalidate();
        if (selectedLayout != null && hintControl != null) {
            //点击菜单消失
            if (selectedLayout.getVisibility() == VISIBLE
                    && selectedLayout.getSelectedImageLayout() == imageLayout) {
                // Leaving single-cell editing puts the guides back into ALL mode before they are
                // hidden immediately rather than after a delay.
                hintControl.setHintControlState(CropGridView.ControlMode.ALL);
                selectedLayout.setVisibility(INVISIBLE);
                hintControl.setVisibilityImmediate(INVISIBLE);
                if (selectedEditListener != null) {
                    selectedEditListener.onEditChanged(selectedLayout.getVisibility() == VISIBLE);
                }
                return;
            }

            //计算起那项并显示菜单位置
            RectF dstEditRect = new RectF();
            // The frame is placed from the cell's display rect, so it covers where the cell is
            // drawn on screen.
            imageLayout.getDisplayRect(dstEditRect);
            selectedLayout.setLocationRect(dstEditRect);

            //设置新的选项
            ImageLayout oldImageLayout = selectedLayout.getSelectedImageLayout();
            if (oldImageLayout != null) {
                // Only the selected cell keeps the frame as its layout listener; the previous cell
                // is detached first so it no longer moves the frame.
                oldImageLayout.setLayoutListener(null);
            }
            imageLayout.setLayoutListener(selectedLayout);
            selectedLayout.setSelectedImageLayout(imageLayout);
            hintControl.setHintControlState(CropGridView.ControlMode.SINGLE);
            hintControl.setImageLayout(imageLayout);

            //显示内容
            selectedLayout.setVisibility(VISIBLE);
            // Drawing is enabled before the overlay becomes visible, so the single-cell guides
            // appear at once and not only on a later invalidate.
            hintControl.drawEnabled = true;
            hintControl.setVisibilityImmediate(VISIBLE);
            hintControl.invalidate();
            if (selectedEditListener != null) {
                selectedEditListener.onEditChanged(selectedLayout.getVisibility() == VISIBLE);
            }
        }
    }

    /**
     * Called with true when a cell becomes selected and false when the same cell is tapped again;
     * hideSelection does not call it.
     */
    public interface SelectedEditListener {
        void onEditChanged(boolean isEdit);
    }

    private SelectedEditListener selectedEditListener;


    public void setSelectedEditListener(SelectedEditListener selectedEditListener) {
        this.selectedEditListener = selectedEditListener;
    }


    /**
     * onMove fires on every move event that passes the margin check while dragging template lines,
     * whether or not the bounds checks then accept the move.
     */
    public interface MoveListener {
        void onMove();

        void onSwapUris(Uri sourceUri, Uri targetUri);

        public Bitmap getBitmapAt(int position);
    }

    private MoveListener moveListener;

    /**
     * The line, side bar and handle under the finger, each found on ACTION_DOWN; a point where a
     * line and a bar overlap can grab both, and one drag then moves both.
     */
    private HorizontalEdgeInfo selectedLine;
    private BindingConfig selectedSideBar;
    private ControlConfig selectedHandle;


    /**
     * Size accumulated by the scale methods. It is seeded lazily from the current width and height
     * so repeated scaling compounds on floats rather than on rounded pixel sizes. It is reset to
     * null whenever a template is set.
     */
    private PointF layoutSize;


    /**
     * Stretches the template horizontally. Cells and horizontal lines get their x extents scaled,
     * while side bars only have their centre moved through scaleBy, so they keep their thickness.
     * For example, a bar from 98 to 102 keeps its half-width of 2 and stays 4 px wide wherever its
     * centre lands.
     */
    public void scaleLayoutWidth(float scale) {
        final DisplayScaler scaler = DisplayScaler.getInstance();
        final RectF lineRect = new RectF();

        for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
            imageLayout.getLocationRect(lineRect);
            scaler.scaleRect(lineRect, scale, 1.f);

            new RectF().left = lineRect.left * scale;
            imageLayout.setLocationRect(lineRect);

            // Path-based cells also hold their own outline points, which need the same horizontal
            // scale as their bounding rect.
            if (imageLayout instanceof PathImageLayout) {
                ((PathImageLayout) imageLayout).scaleWidth(scale);
            }
        }


        for (HorizontalEdgeInfo item : layoutPuzzle.getLines()) {
            item.getLocationRect(lineRect);
            scaler.scaleRect(lineRect, scale, 1.f);
            item.setLocationRect(lineRect);
        }


        for (BindingConfig item : layoutPuzzle.getBindings()) {
            item.getLocationRect(lineRect);

            // The centre is taken as left plus half the width and passed through scaleBy; the
            // unchanged half-width is then put back on both sides.
            final float newCX = scaler.scaleBy(lineRect.left + lineRect.width() / 2, scale);
            final float w2 = lineRect.width() / 2;

            lineRect.left = newCX - w2;
            lineRect.right = newCX + w2;

            item.setLocationRect(lineRect);
        }

        if (layoutSize == null) {
            layoutSize = new PointF(getWidth(), getHeight());
        }

        LayoutParams lp = (LayoutParams) getLayoutParams();
        layoutSize.x = scaler.scaleBy(layoutSize.x, scale);
        // Adding 0.5 before the int cast rounds a positive size to the nearest pixel, so 720.6
        // becomes 721 rather than 720.
        lp.width = (int) (layoutSize.x + 0.5f);


        if (hintControl != null) {
            // The guide overlay gets the same horizontal scale so its guides stay aligned with the
            // moved lines.
            hintControl.scaleXBy(scale);
        }

        invalidate();
    }

    /**
     * Vertical counterpart of scaleLayoutWidth. Here the horizontal lines only have their centre
     * moved and keep their thickness, while side bars and cells are scaled in full along y.
     */
    public void scaleLayoutHeight(float scale) {
        final DisplayScaler scaler = DisplayScaler.getInstance();
        final RectF lineRect = new RectF();

        for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
            imageLayout.getLocationRect(lineRect);
            scaler.scaleRect(lineRect, 1.f, scale);
            imageLayout.setLocationRect(lineRect);

            if (imageLayout instanceof PathImageLayout) {
                ((PathImageLayout) imageLayout).scaleHeight(scale);
            }
        }


        for (HorizontalEdgeInfo item : layoutPuzzle.getLines()) {
            item.getLocationRect(lineRect);
            final float newCY = scaler.scaleBy(lineRect.top + lineRect.height() / 2, scale);
            final float h2 = lineRect.height() / 2;

            lineRect.top = newCY - h2;
            lineRect.bottom = newCY + h2;

            item.setLocationRect(lineRect);
        }


        for (BindingConfig item : layoutPuzzle.getBindings()) {
            item.getLocationRect(lineRect);
            scaler.scaleRect(lineRect, 1.f, scale);
            item.setLocationRect(lineRect);
        }

        if (layoutSize == null) {
            layoutSize = new PointF(getWidth(), getHeight());
        }

        LayoutParams lp = (LayoutParams) getLayoutParams();
        layoutSize.y = scaler.scaleBy(layoutSize.y, scale);
        lp.height = (int) (layoutSize.y + 0.5f);

        if (hintControl != null) {
            hintControl.scaleYBy(scale);
        }

        invalidate();
    }

    public enum Direction {
        TOP, BOTTOM, RIGHT, LEFT;
    }

    /**
     * Field initialisers run before this body, so borderPaint already exists when its stroke
     * style, blue colour and 5 px width are set. layoutRectHelper is the scratch rect the drag
     * bounds checks work on.
     */
    public PuzzleLayoutView(Context context, AttributeSet attr) {
        super(context, attr);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLUE);
        float strokeWidth = 5;
        borderPaint.setStrokeWidth(strokeWidth);
        layoutRectHelper = new RectLocation();
    }

    public void setOnMoveListener(MoveListener ml) {
        this.moveListener = ml;
    }

    public void setHidesingmenu(HideMenuListener puzzleLayoutView) {
        hideSingMenuListener = puzzleLayoutView;
    }

    /**
     * 设置拼图模板并重建子view
     *
     * @param layoutPuzzle
     */
    public void setLayoutPuzzle(final PuzzleLayout layoutPuzzle) {
        // Tears down the old template before attaching the new one. Old cells are hidden, stickers
        // detached and all children removed, and the frame and guides are also cleared from an
        // external container if one is set. Passing null only performs this teardown.
        if (this.layoutPuzzle != null) {
            //清空旧的模版

            for (ImageLayout imageLayout : this.layoutPuzzle.getRects()) {
                if (imageLayout != null) {
                    imageLayout.setVisibility(INVISIBLE);
                }
            }


            for (DecorationView stickerView : this.layoutPuzzle.getStickers()) {
                stickerView.detach();
            }
            removeAllViews();
            this.selectedLayout = null;
            if (selectedLayoutCan != null) {
                selectedLayoutCan.removeAllViews();
            }

            // Clearing the field makes any pending 1500 ms runnable see a different overlay from
            // the one it captured, so it skips the old template.
            this.hintControl = null;
        }

        this.layoutPuzzle = layoutPuzzle;
        if (this.layoutPuzzle != null) {
            isDragging = false;

            // Gives the template a reference back to this view.
            layoutPuzzle.setDivider(this);

            for (ImageLayout imageLayout : this.layoutPuzzle.getRects()) {
                // Each cell reports taps to onImageLayoutSelected through this listener.
                addView(imageLayout);
                imageLayout.setSelectedLayoutListener(this);
            }

            for (DecorationView stickerView : this.layoutPuzzle.getStickers()) {
                stickerView.attach();
                addView(stickerView);
            }

            //初始化选中区域
            this.selectedLayout = new PuzzleFrameView(getContext());
            selectedLayout.setLayoutPuzzle(this.layoutPuzzle);
            selectedLayout.setVisibility(INVISIBLE);

            //初始化画图刀移动区域
            this.hintControl = new CropGridView(getContext(), this.layoutPuzzle);
            // Guides of a new template start with drawing disabled, and the 1500 ms runnable below
            // keeps them hidden unless a drag or a selection has begun.
            hintControl.drawEnabled = false;

            this.layoutSize = null;


            // setSelectedLayoutCan must be called before this method for the frame and guides of
            // this template to go into that container rather than into this view.
            if (selectedLayoutCan != null) {
                selectedLayoutCan.addView(selectedLayout);
                selectedLayoutCan.addView(hintControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                addView(selectedLayout);
                addView(hintControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }

            // Reads layoutPuzzle when it runs, not when it is posted, so it refreshes whatever
            // template is current after 500 ms. It does nothing when the template has been
            // cleared by then or has no tilt controllers.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //确保线条初始化后显示正确

                    if (PuzzleLayoutView.this.layoutPuzzle != null && PuzzleLayoutView.this.layoutPuzzle.getTilts() != null) {
                        refreshLayoutItems();
                        requestLayout();
                    }
                }
            }, 500);

            //1500ms后隐藏辅助线
            handler.postDelayed(new Runnable() {
                //记录当前hintControl，模板被替换后不再操作旧的
                private CropGridView cropGrid = hintControl;

                @Override
                public void run() {
                    // Hides the guides only when no drag is in progress, no cell is selected, and
                    // the overlay is still the one created for this template.
                    if (!isDragging
                            && hintControl != null && selectedLayout != null
                            && cropGrid == hintControl && selectedLayout.getVisibility() != VISIBLE) {
                        hintControl.drawEnabled = false;
                        hintControl.setVisibility(INVISIBLE);
                    }
                }
            }, 1500);

            invalidate();
        }
    }

    public PuzzleLayout getLayoutPuzzle() {
        return layoutPuzzle;
    }

    /**
     * Scratch rect used to try a neighbour's move before committing; it is reused for every item
     * checked in both move methods.
     */
    private RectLocation layoutRectHelper;


    /**
     * Shared scratch rect, overwritten for each neighbour during the drag bounds checks.
     */
    private RectF tmpRect = new RectF();
    private Paint borderPaint = new Paint();
    /**
     * The two-finger pointer count is pushed to every cell before anything else. A set floating
     * image then takes all events. Otherwise template dragging runs only while the template
     * reports itself enabled and has a line list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() >= 2 && layoutPuzzle != null) {
            //多指时通知各图片
            for (ImageLayout collageRect : layoutPuzzle.getRects()) {
                collageRect.setPoint(ev.getPointerCount());
            }
        }
        if (imageLayoutContainer != null) {
            return dispatchSelectedImageTouch(ev);
        }

        if (layoutPuzzle != null) {
            touchEnabled = layoutPuzzle.isEnabled();
        }
        if (touchEnabled && layoutPuzzle != null && layoutPuzzle.getLines() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                boolean get = false;

                // Every new touch starts with nothing grabbed and records the start point that
                // later deltas are measured from.
                selectedLine = null;
                selectedSideBar = null;
                selectedHandle = null;
                downPoint.set(ev.getX(), ev.getY());
                // The first matching item of each kind wins, so overlapping lines of the same kind
                // never move together.
                for (HorizontalEdgeInfo lineInfo : layoutPuzzle.getLines()) {
                    if (lineInfo.containsPoint(ev.getX(), ev.getY())) {
                        selectedLine = lineInfo;
                        get = true;
                        break;
                    }
                }
                for (BindingConfig sideInfo : layoutPuzzle.getBindings()) {
                    if (sideInfo.containsPoint(ev.getX(), ev.getY())) {
                        selectedSideBar = sideInfo;
                        get = true;
                        break;
                    }
                }
                // Control positions are refreshed before the hit test so the test sees where the
                // handles sit after earlier drags.
                if (layoutPuzzle.getControls() != null)
                    refreshLayoutItems();
                for (ControlConfig lineIconInfo : layoutPuzzle.getControls()) {
                    if (lineIconInfo.containsPoint(ev.getX(), ev.getY())) {
                        selectedHandle = lineIconInfo;
                        get = true;
                        break;
                    }
                }
                // Once anything is grabbed, the template is marked invisible. That makes the end
                // of this method consume the events instead of passing them to the cells, so a
                // divider drag never also pans a photo.
                if (get) {
                    isDragging = true;
                    layoutPuzzle.setVisible(false);
                    //显示出线条辅助控制
                    if (hintControl != null) {
                        hintControl.drawEnabled = true;
                        hintControl.setVisibility(VISIBLE);
                    }
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // The move is applied only when the event point lies more than 10 px inside the
                // bounds from getLeft, getRight, getTop and getBottom. Skipped events do not
                // update downPoint, so the next accepted event carries the whole delta.
                if (ev.getX() > getLeft() + 10 && ev.getX() < getRight() - 10 && ev.getY() > getTop() + 10 && ev.getY() < getBottom() - 10) {
                    // Deltas are incremental. After a down at y=300, a move to 305 gives dy=5, and
                    // then a move to 303 gives dy=-2, because downPoint is updated after each
                    // applied step.
                    float dy = ev.getY() - downPoint.y;
                    moveSelectedLineY(dy);
                    float dx = ev.getX() - downPoint.x;
                    moveSelectedBarX(dx);
                    moveSelectedHandle(dx, dy);
                    if (moveListener != null)
                        moveListener.onMove();
                    downPoint.y = ev.getY();
                    downPoint.x = ev.getX();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // On release, cells take touches again. If no cell is being edited, the guides
                // hide at once and their drawing flag is cleared 200 ms later.
                layoutPuzzle.setVisible(true);
                if (hintControl != null && selectedLayout != null) {
                    if (selectedLayout.getVisibility() == INVISIBLE) {
                        hintControl.setVisibility(INVISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (hintControl != null)
                                    hintControl.drawEnabled = false;
                            }
                        }, 200);
                    }
                }
            }
            if (hintControl != null)
                hintControl.invalidate();
            // During a drag the events are consumed here, and requestLayout lets the moved
            // children be laid out again.
            if (layoutPuzzle.isVisible()) {
                return super.dispatchTouchEvent(ev);
            } else {
                requestLayout();
                return true;
            }
        } else {

            if (ev.getAction() == MotionEvent.ACTION_UP) {
                HideMenuListener listener = hideSingMenuListener;
            }
            // With touch disabled or no template, events go to the children unchanged.
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Refreshed from the template on every event that reaches the template-drag path while a
     * template is set.
     */
    private boolean touchEnabled = true;

    /**
     * Applies the same three moves as the ACTION_MOVE branch but leaves downPoint unchanged, so
     * repeated calls measure from the same origin.
     */
    private void handleMove(MotionEvent ev) {
        float dy = ev.getY() - downPoint.y;
        moveSelectedLineY(dy);
        float dx = ev.getX() - downPoint.x;
        moveSelectedBarX(dx);
        moveSelectedHandle(dx, dy);
        if (moveListener != null)
            moveListener.onMove();
    }

    private PointF downPoint = new PointF();

    /**
     * Tries the move on every neighbour first. Items above the line have their bottom edge moved,
     * items below have their top edge moved, and other lines shift whole. The line moves only if
     * every neighbour passes. For example, a cell spanning 0 to 200 dragged with dy=-180 would be
     * left 20 px tall, which cancels the move whenever the threshold is at least 20.
     */
    public void moveSelectedLineY(float dy) {
        final DisplayScaler lineScaler = DisplayScaler.getInstance();

        if (selectedLine != null) {

            boolean allowSet = true;

            for (EdgeDraggable item : selectedLine.getLeadingItems()) {
                item.getLocationRect(tmpRect);
                layoutRectHelper.setLocationRect(tmpRect);

                if (item instanceof HorizontalEdgeInfo) {
                    layoutRectHelper.moveBottomEdge(dy);
                    layoutRectHelper.moveTopEdge(dy);
                } else {
                    layoutRectHelper.moveBottomEdge(dy);
                }
                layoutRectHelper.getLocationRect(tmpRect);
                // A neighbour left no taller than getTitleTextSize, or pushed above 0 or past the
                // screen height, cancels the whole move.
                if (layoutRectHelper.getHeight() <= lineScaler.getTitleTextSize() || tmpRect.top < 0.f || (int) tmpRect.bottom > lineScaler.getScreenHeightPx()) {
                    allowSet = false;
                    break;
                }
            }

            for (EdgeDraggable item : selectedLine.getTrailingItems()) {
                item.getLocationRect(tmpRect);
                layoutRectHelper.setLocationRect(tmpRect);
                if (item instanceof HorizontalEdgeInfo) {
                    layoutRectHelper.moveBottomEdge(dy);
                    layoutRectHelper.moveTopEdge(dy);
                } else {
                    layoutRectHelper.moveTopEdge(dy);
                }
                layoutRectHelper.getLocationRect(tmpRect);

                if (layoutRectHelper.getHeight() <= lineScaler.getTitleTextSize() || tmpRect.top < 0.f || (int) tmpRect.bottom > lineScaler.getScreenHeightPx()) {
                    allowSet = false;
                    break;
                }
            }

            // The signed delta goes to moveDown when positive and to moveUp otherwise, so a zero
            // delta also reaches moveUp.
            if (allowSet) {
                if (dy > 0)
                    selectedLine.moveDown(dy);
                else
                    selectedLine.moveUp(dy);
            }
        }
    }

    /**
     * Horizontal counterpart of moveSelectedLineY. Neighbours to the left have their right edge
     * moved, neighbours to the right their left edge, and other bars shift whole. A neighbour left
     * no wider than getTitleTextSize, or pushed past 0 or the screen width, cancels the whole
     * move.
     */
    public void moveSelectedBarX(float dx) {
        final DisplayScaler scaler = DisplayScaler.getInstance();

        if (selectedSideBar != null) {

            boolean allowMove = true;

            //for left
            for (EdgeDraggable item : selectedSideBar.getLeadingItems()) {
                item.getLocationRect(tmpRect);
                layoutRectHelper.setLocationRect(tmpRect);
                if (item instanceof BindingConfig) {
                    layoutRectHelper.moveLeftEdge(dx);
                    layoutRectHelper.moveRightEdge(dx);
                } else {
                    layoutRectHelper.moveRightEdge(dx);
                }
                layoutRectHelper.getLocationRect(tmpRect);
                if (layoutRectHelper.getWidth() <= scaler.getTitleTextSize() || tmpRect.left < 0.f || (int) tmpRect.right > scaler.getScreenWidthPx()) {
                    allowMove = false;
                    break;
                }
            }

            //for right
            for (EdgeDraggable item : selectedSideBar.getTrailingItems()) {
                item.getLocationRect(tmpRect);
                layoutRectHelper.setLocationRect(tmpRect);

                if (item instanceof BindingConfig) {
                    layoutRectHelper.moveLeftEdge(dx);
                    layoutRectHelper.moveRightEdge(dx);
                } else {
                    layoutRectHelper.moveLeftEdge(dx);
                }
                layoutRectHelper.getLocationRect(tmpRect);

                if (layoutRectHelper.getWidth() <= scaler.getTitleTextSize() || tmpRect.left < 0.f || (int) tmpRect.right > scaler.getScreenWidthPx()) {
                    allowMove = false;
                    break;
                }
            }

            // A positive delta goes to moveRight, and zero or negative to moveLeft.
            if (allowMove) {
                if (dx > 0)
                    selectedSideBar.moveRight(dx);
                else
                    selectedSideBar.moveLeft(dx);
            }
        }
    }

    /**
     * Handles are moved on both axes with no bounds check. The path cells are then rebuilt because
     * their outlines depend on handle positions.
     */
    public void moveSelectedHandle(float dx, float dy) {
        if (selectedHandle != null) {
            if (dx > 0)
                selectedHandle.moveRight(dx);
            else
                selectedHandle.moveLeft(dx);

            if (dy > 0)
                selectedHandle.moveDown(dy);
            else
                selectedHandle.moveUp(dy);

            refreshLayoutItems();
        }
    }

    /**
     * Callers check that getTilts is non-null before calling, because both loops iterate it
     * directly.
     */
    private void refreshLayoutItems() {
        //先通知控制项，更新不规则图片的路径后再收尾
        for (ItemController lineItem : layoutPuzzle.getTilts()) {
            lineItem.beginUpdate();
        }

        for (ImageLayout collageRect : layoutPuzzle.getRects()) {
            if (collageRect instanceof PathImageLayout) {
                ((PathImageLayout) collageRect).updateHandlers();
                ((PathImageLayout) collageRect).rebuildPath();
            }
        }

        for (ItemController lineItem : layoutPuzzle.getTilts()) {
            lineItem.endUpdate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * (0,0) marks "no previous point". It is reset on release so each drag starts fresh.
     */
    private PointF lastTouchPoint = new PointF(0.f, 0.f);

    /**
     * Drags the floating image by the change since the previous event and always consumes the
     * event. The first move only seeds lastTouchPoint, so its delta is 0. An event whose x or y is
     * exactly 0 is also treated as unset and reseeds the point.
     */
    public boolean dispatchSelectedImageTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.set(ev.getX(), ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (lastTouchPoint.x == 0 || lastTouchPoint.y == 0) {
                lastTouchPoint.set(ev.getX(), ev.getY());
            }
            float dy = ev.getY() - lastTouchPoint.y;
            if (dy > 0)
                imageLayoutContainer.moveDown(dy);
            else
                imageLayoutContainer.moveUp(dy);
            float dx = ev.getX() - lastTouchPoint.x;
            if (dx > 0)
                imageLayoutContainer.moveRight(dx);
            else
                imageLayoutContainer.moveLeft(dx);
            // Only the cell under the finger has its avoid flag cleared, so it is drawn
            // differently from the rest as a drop target.
            for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
                if (imageLayout.containsPoint(ev.getX(), ev.getY())) {
                    imageLayout.setIsAvoid(false);
                } else {
                    imageLayout.setIsAvoid(true);
                }
                imageLayout.invalidate();
            }

            lastTouchPoint.x = ev.getX();
            lastTouchPoint.y = ev.getY();
            invalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // On release every cell under the finger swaps with the floating image. If none is
            // hit, the swap goes back to the floating image's own source cell.
            lastTouchPoint = new PointF(0.f, 0.f);
            boolean swapDone = true;
            //cancel
            for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
                imageLayout.setIsAvoid(false);
                if (imageLayoutContainer != null && imageLayout.containsPoint(ev.getX(), ev.getY())) {
                    swapImageLayouts(imageLayout);
                    swapDone = false;
                }
                imageLayout.invalidate();
            }

            if (swapDone) {
                if (imageLayoutContainer != null)
                    swapImageLayouts(imageLayoutContainer.getImageLayout());
            }
            invalidate();
        }
        return true;
    }

    /**
     * Exchanges mask state, source URI, filter type, order and the bitwithuri value between the
     * dragged image's source cell and the target, reading the dragged side through the container's
     * getters. It then records the resulting pair of URIs and orders in UriCache. Both lists are
     * cleared first, so they hold only the latest swap.
     */
    private void swapImageLayouts(ImageLayout sImageLayout) {
        if (imageLayoutContainer == null || imageLayoutContainer.getImageLayout() == null || sImageLayout == null) {
            return;
        }

        imageLayoutContainer.getImageLayout().setIsMaskColor(sImageLayout.isMaskColor());
        imageLayoutContainer.getImageLayout().setMaskColor(sImageLayout.getMaskColor());
        imageLayoutContainer.getImageLayout().setOriImageUri(sImageLayout.getOriImageUri());
        imageLayoutContainer.getImageLayout().setGpuFilterType(sImageLayout.getGpuFilterType());
        imageLayoutContainer.getImageLayout().setOrder(sImageLayout.getOrder());
        imageLayoutContainer.getImageLayout().setBitwithuri(sImageLayout.getBitwithuri());

        sImageLayout.setIsMaskColor(imageLayoutContainer.isMaskColor());
        sImageLayout.setMaskColor(imageLayoutContainer.getMaskColor());
        sImageLayout.setOriImageUri(imageLayoutContainer.getOriImageUri());
        sImageLayout.setGpuFilterType(imageLayoutContainer.getGpuFilterType());
        sImageLayout.setOrder(imageLayoutContainer.getOrder());
        sImageLayout.setBitwithuri(imageLayoutContainer.getBitwithuri());

        UriCache.imageUris.clear();
        UriCache.imageUris.add(imageLayoutContainer.getImageLayout().getOriImageUri());
        UriCache.imageUris.add(sImageLayout.getOriImageUri());

        UriCache.resourceIds.clear();
        UriCache.resourceIds.add(sImageLayout.getOrder());
        UriCache.resourceIds.add(imageLayoutContainer.getImageLayout().getOrder());

        // Ratio of the smaller image size to the larger, so it lies between 0 and 1. Sizes 900 and
        // 1000 give 0.9, and the bitmaps are swapped directly with their display matrices. Sizes
        // 800 and 1000 give exactly 0.8, which is not above the limit, so both images are
        // re-cropped. If both sizes are 0 the ratio is NaN, the comparison is false, and the crop
        // path runs.
        float imageScale = Math.min((float) sImageLayout.getImageSize(), (float) imageLayoutContainer.getImageSize())
                / Math.max((float) sImageLayout.getImageSize(), (float) imageLayoutContainer.getImageSize());
        if (imageScale > 0.8) {
            imageLayoutContainer.getImageLayout().setBitmapWithMatrix(sImageLayout.getmBitmap(), sImageLayout.getDisplayMatrix());
            sImageLayout.setBitmapWithMatrix(imageLayoutContainer.getmBitmap(), imageLayoutContainer.getDisplayMatrix());
            sImageLayout.invalidate();
            imageLayoutContainer.getImageLayout().invalidate();
            // Removing the floating image and clearing the field ends drag mode, so
            // dispatchTouchEvent returns to template handling.
            removeView(imageLayoutContainer);
            imageLayoutContainer = null;
        } else {
            //获取两个图片裁切的图片
            CropTask bitmapCropper = new CropTask();
            // Each image is cropped to fit the other cell: the target's bitmap to the source
            // cell's size, and the dragged bitmap to the target's size.
            bitmapCropper.prepare(getContext(), sImageLayout.getmBitmap(), imageLayoutContainer.getImageLayout().getImageSize());
            final CropTask containerCropper = new CropTask();
            containerCropper.prepare(getContext(), imageLayoutContainer.getmBitmap(), sImageLayout.getImageSize());

            bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    if (imageLayoutContainer != null && imageLayoutContainer.getImageLayout() != null) {
                        imageLayoutContainer.getImageLayout().getGpuFilterType();
                        // The filter type is fixed here, so the cropped bitmap goes straight into
                        // the source cell with the target's display matrix.
                        final FilterType filterType = FilterType.NOFILTER;
                        if (filterType == FilterType.NOFILTER) {
                            imageLayoutContainer.getImageLayout().setBitmapWithMatrix(bitmap, sImageLayout.getDisplayMatrix());
                        } else {
                            final ImageLayout imageLayout = imageLayoutContainer.getImageLayout();
                            ImageFilterUtils.applyFilterWithCallback(getContext(), bitmap, filterType, new FilterCallback() {
                                @Override
                                public void onFilterFinished(Bitmap filterBitmap) {
                                    if (filterBitmap != null && !filterBitmap.isRecycled()) {
                                        filterBitmap.recycle();
                                    }
                                    imageLayout.setBitmapWithMatrix(filterBitmap, imageLayout.getDisplayMatrix());
                                }
                            });
                        }
                        // The second crop starts only from inside the first crop's callback and
                        // only while the floating image is still set, so the two crops run
                        // strictly one after the other.
                        containerCropper.start();
                    }

                }
            });

            containerCropper.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    if (imageLayoutContainer != null) {
                        imageLayoutContainer.getGpuFilterType();
                        final FilterType filterType = FilterType.NOFILTER;
                        if (filterType == FilterType.NOFILTER) {
                            sImageLayout.setBitmapWithMatrix(bitmap, imageLayoutContainer.getDisplayMatrix());
                            // Clearing the field here, after the second crop, is what ends drag
                            // mode on this path. Until then touches still go to
                            // dispatchSelectedImageTouch.
                            imageLayoutContainer = null;
                        } else {
                            final Matrix displayMatrix = imageLayoutContainer.getDisplayMatrix();
                            ImageFilterUtils.applyFilterWithCallback(getContext(), bitmap, filterType, new FilterCallback() {
                                @Override
                                public void onFilterFinished(Bitmap filterBitmap) {
                                    if (filterBitmap != null && !filterBitmap.isRecycled()) {
                                        filterBitmap.recycle();
                                    }
                                    sImageLayout.setBitmapWithMatrix(filterBitmap, displayMatrix);
                                    imageLayoutContainer = null;
                                }
                            });
                        }
                    }
                }
            });

            bitmapCropper.start();
            // The floating image leaves the view hierarchy at once, but the field stays set until
            // the second crop finishes.
            removeView(imageLayoutContainer);
        }
    }

    /**
     * Draws one cell into an output canvas of saveWidth by saveHeight, clipped to the cell's
     * display rect mapped through scaleValue. Cells with a mask renderer draw themselves after
     * this view switches to a software layer. Otherwise the drawable must be a
     * BitmapPaintDrawable, or the cast throws.
     */
    public void drawImageLayout(ImageLayout sImageLayout, Canvas canvas, int saveWidth, int saveHeight) {
        canvas.save();
        //裁剪出图片所在区域
        RectF drawRect = new RectF();
        sImageLayout.getDisplayRect(drawRect);
        DisplayScaler scaleHdl = DisplayScaler.getInstance();

        RectF dest = new RectF(scaleHdl.scaleValue(drawRect.left, saveWidth, getWidth()),
                scaleHdl.scaleValue(drawRect.top, saveHeight, getHeight()),
                scaleHdl.scaleValue(drawRect.right, saveWidth, getWidth()),
                scaleHdl.scaleValue(drawRect.bottom, saveHeight, getHeight()));

        canvas.clipRect(dest);

        if (sImageLayout.getLayoutDraw() != null) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            sImageLayout.getLayoutDraw().drawIn(canvas, saveWidth, saveHeight, getWidth(), getHeight());
        } else {
            final BitmapPaintDrawable bd = (BitmapPaintDrawable) sImageLayout.getDrawable();
            if (bd != null) {
                final Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix srcMatrix = sImageLayout.getImageViewMatrix();
                    Matrix drawMatrix = new Matrix();
                    drawMatrix.set(srcMatrix);

                    // One factor taken from the widths is used on both axes. With a 720 px wide
                    // view saved at 1440, the scale is 2, and a cell at left 100 lands at x=200 in
                    // the output.
                    final float scale = (float) saveWidth / (float) getWidth();
                    drawMatrix.postTranslate(drawRect.left, drawRect.top);
                    drawMatrix.postScale(scale, scale);
                    canvas.drawBitmap(bitmap, drawMatrix, null);

                }
            }
        }

        if (sImageLayout.isMaskColor()) {
            // The mask colour is drawn over the whole clipped cell area; restore then drops the
            // clip so the next cell is not limited to it.
            canvas.drawColor(sImageLayout.getMaskColor());
        }
        canvas.restore();
    }


    /**
     * When no listener is set, drawForSave still draws but logs nothing.
     */
    public void setFlurryAgentListener(Analytics flurryAgentListener) {
        this.flurryAgentListener = flurryAgentListener;
    }

    /**
     * 按保存尺寸绘制到画布并上报统计
     *
     * @param canvas
     * @param saveWidth
     * @param saveHeight
     */
    public void drawForSave(Canvas canvas, int saveWidth, int saveHeight) {
        // Cells are drawn in rect order, so later cells paint over earlier ones where they
        // overlap. Stickers follow on top, each whole bitmap stretched into its scaled rect. A
        // null flag means no cell had that feature, and 1 means at least one did.
        if (layoutPuzzle != null) {
            Integer isFilter = null, isRound = null, isIrregular = null;
            for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
                if (imageLayout.getGpuFilterType() != FilterType.NOFILTER) {
                    isFilter = 1;
                }
                if (imageLayout.getLayoutDraw() instanceof CircleMaskRenderer || imageLayout.getLayoutDraw() instanceof RoundRectMaskRenderer) {
                    isRound = 1;
                }
                if (imageLayout.getLayoutDraw() instanceof PathLayout) {
                    isIrregular = 1;
                }
                drawImageLayout(imageLayout, canvas, saveWidth, saveHeight);
            }

            //绘制贴纸
            for (DecorationView decorationView : layoutPuzzle.getStickers()) {
                RectF rectF = new RectF();
                decorationView.getLocationRect(rectF);
                DisplayScaler scaleHdl = DisplayScaler.getInstance();

                RectF dest = new RectF(scaleHdl.scaleValue(rectF.left, saveWidth, getWidth()),
                        scaleHdl.scaleValue(rectF.top, saveHeight, getHeight()),
                        scaleHdl.scaleValue(rectF.right, saveWidth, getWidth()),
                        scaleHdl.scaleValue(rectF.bottom, saveHeight, getHeight()));

                final Bitmap bitmap = decorationView.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dest, null);
                }
            }

            Map<String, String> map = new HashMap<String, String>();

            if (isFilter != null) {
                map.put("isFilter", "YES");
            } else {
                map.put("isFilter", "NO");
            }
            if (paddingLayout == 0.0f) {
                map.put("isPadding", "NO");
            } else {
                map.put("isPadding", "YES");
            }
            if (isRound != null) {
                map.put("isRound", "YES");
            } else {
                map.put("isRound", "NO");
            }
            if (isIrregular != null) {
                map.put("isIrregular", "YES");
            } else {
                map.put("isIrregular", "NO");
            }
            // Any output that is not square is reported as "5:4", whatever its real ratio; for
            // example 1080 by 1350 and 1080 by 1920 both log "5:4".
            if (saveWidth == saveHeight) {
                map.put("isScale", "1:1");
            } else {
                map.put("isScale", "5:4");
            }

            if (flurryAgentListener != null) {
                flurryAgentListener.logEvent("share4", map);
            }


            Map<String, String> maptem = new HashMap<String, String>();

            maptem.put("templateName", layoutPuzzle.getLabel());
            if (flurryAgentListener != null) {
                flurryAgentListener.logEvent("template4", maptem);
            }

        }

    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public PuzzleFrameView getSelectedLayout() {
        return selectedLayout;
    }

    /**
     * Rotates the selected cell's bitmap by 90 degrees about its centre, which is clockwise on
     * screen since y points down, with filtering. The old bitmap is detached from the cell before
     * it is recycled so it is never drawn afterwards. The new one is set with zoom limits of 1 to
     * 4. Returns null when nothing is selected or the bitmap is missing or recycled.
     */
    public Bitmap rotateSelected() {
        if (selectedLayout != null) {
            ImageLayout dstLayout = selectedLayout.getSelectedImageLayout();
            if (dstLayout != null) {
                Bitmap bitmap = dstLayout.getmBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90.0F, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                            true);
                    if (bitmap != rotated && bitmap != null && !bitmap.isRecycled()) {
                        dstLayout.setImageBitmap(null);
                        bitmap.recycle();
                    }
                    dstLayout.setBitmapWithZoom(rotated, dstLayout.getDisplayMatrix(), 1.0F, 4.0F);
                    dstLayout.getBitwithuri().markRotated();
                    return rotated;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Does nothing when no frame exists or no cell is selected.
     */
    public void flipSelectedHorizontal() {
        if (selectedLayout != null) {
            ImageLayout dstLayout = selectedLayout.getSelectedImageLayout();
            if (dstLayout != null) {
                dstLayout.flipHorizontal();
            }
        }
    }

    public void flipSelectedVertical() {
        if (selectedLayout != null) {
            ImageLayout dstLayout = selectedLayout.getSelectedImageLayout();
            if (dstLayout != null) {
                dstLayout.flipVertical();
            }
        }
    }

    /**
     * Steps the current scale down by 0.15 with no clamp here, so 1.0 becomes 0.85, and passes 100
     * as the second argument to zoomTo.
     */
    public void zoomOutSelected() {
        if (selectedLayout != null) {
            ImageLayout dstLayout = selectedLayout.getSelectedImageLayout();
            if (dstLayout != null) {
                final float scale = dstLayout.getScale() - 0.15f;
                dstLayout.zoomTo(scale, 100);
            }
        }
    }

    /**
     * Steps the scale up by 0.15, so 1.0 becomes 1.15.
     */
    public void zoomInSelected() {
        if (selectedLayout != null) {
            ImageLayout dstLayout = selectedLayout.getSelectedImageLayout();
            if (dstLayout != null) {
                final float scale = dstLayout.getScale() + 0.15f;
                dstLayout.zoomTo(scale, 100);
            }
        }
    }

    /**
     * Pans the image by 1% of the cell's own view size; a cell 400 px tall moves 4 px per TOP or
     * BOTTOM call.
     */
    public void nudgeSelected(Direction direction) {
        if (selectedLayout != null) {
            ImageLayout dstLayout = selectedLayout.getSelectedImageLayout();
            if (dstLayout != null) {
                final float moveScale = 0.01f;
                switch (direction) {
                    case TOP:
                        dstLayout.panBy(0, -dstLayout.getHeight() * moveScale);
                        break;
                    case BOTTOM:
                        dstLayout.panBy(0, dstLayout.getHeight() * moveScale);
                        break;
                    case LEFT:
                        dstLayout.panBy(-dstLayout.getWidth() * moveScale, 0);
                        break;
                    case RIGHT:
                        dstLayout.panBy(dstLayout.getWidth() * moveScale, 0);
                        break;
                    default:
                        dstLayout.scrollBy(0, 0);
                        break;
                }
            }
        }
    }

    /**
     * Cycles the cell's mask. Any non-circle mask becomes a circle. A circle becomes the cell's
     * own outline for the shaped and path cell types. Any other cell gets a rounded rectangle when
     * layoutRoundScale is non-zero, or no mask at all. Plain rectangle cells with zero rounding
     * therefore just toggle between circle and none.
     */
    public void applyLayoutDraw() {
        if (selectedLayout != null) {
            ImageLayout dstLayout = selectedLayout.getSelectedImageLayout();
            if (dstLayout != null) {
                //切换3中形态
                if (!(dstLayout.getLayoutDraw() instanceof CircleMaskRenderer)) {
                    dstLayout.setLayoutDraw(new CircleMaskRenderer(dstLayout));
                } else {
                    if (dstLayout instanceof ShapedCollageView) {
                        dstLayout.setLayoutDraw(new PathLayout(dstLayout, ((ShapedCollageView) dstLayout).getDrawPath()));
                    } else if (dstLayout instanceof SpecialShapedCollageView) {
                        dstLayout.setLayoutDraw(new PathLayout(dstLayout, ((SpecialShapedCollageView) dstLayout).getDrawPath()));
                    } else if (dstLayout instanceof PathImageLayout) {
                        dstLayout.setLayoutDraw(new PathLayout(dstLayout, ((PathImageLayout) dstLayout).getPath()));
                    } else {
                        if (layoutRoundScale != 0.0f) {
                            RoundRectMaskRenderer roundDraw = new RoundRectMaskRenderer(dstLayout);
                            roundDraw.setRadiusRatio(layoutRoundScale);
                            roundDraw.setMaxRadius(layoutPuzzle.getRatio());
                            dstLayout.setLayoutDraw(roundDraw);
                        } else {
                            dstLayout.setLayoutDraw(null);
                        }
                    }
                }
                dstLayout.invalidate();
            }
        }
    }

    public float applyPadding(float newPadding) {

        final DisplayScaler scaler = DisplayScaler.getInstance();
        paddingLayout = scaler.scaleWidth(newPadding);

        // paddingLayout keeps the value as passed, and the same value goes to cells and controls;
        // only the return value is converted through scaleWidth.
        paddingLayout = newPadding;
        for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
            imageLayout.setPaddingLayout(newPadding);
        }

        // Templates may have no control list, so the null check guards this loop.
        if (layoutPuzzle.getControls() != null)
            for (ControlConfig lineIconInfo : layoutPuzzle.getControls()) {
                lineIconInfo.setPaddingLayout(newPadding);
            }
        return scaler.scaleWidth(newPadding);
    }

    /**
     * A ratio of 0 removes only rounded-rectangle masks. Any other ratio first gives a
     * rounded-rectangle mask to cells with no mask, while circle and path masks are kept, and then
     * sets the ratio on every rounded-rectangle mask. Shaped and path cells also receive the ratio
     * for their outlines, and tilt controllers are refreshed afterwards.
     */
    public void setLayoutRound(float ratio) {
        layoutRoundScale = ratio;

        if (layoutRoundScale == 0.0f) {
            for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
                if (imageLayout.getLayoutDraw() instanceof RoundRectMaskRenderer) {
                    imageLayout.setLayoutDraw(null);
                    imageLayout.invalidate();
                }
            }
        } else {
            for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
                if (imageLayout.getLayoutDraw() == null) {
                    RoundRectMaskRenderer roundRectDraw = new RoundRectMaskRenderer(imageLayout);
                    roundRectDraw.setMaxRadius(layoutPuzzle.getRatio());
                    imageLayout.setLayoutDraw(roundRectDraw);
                }
            }
            for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
                LayoutDraw layoutDraw = imageLayout.getLayoutDraw();
                if (layoutDraw instanceof RoundRectMaskRenderer) {
                    RoundRectMaskRenderer roundRectDraw = (RoundRectMaskRenderer) layoutDraw;
                    roundRectDraw.setRadiusRatio(layoutRoundScale);
                    imageLayout.invalidate();
                }
            }
        }

        for (ImageLayout imageLayout : layoutPuzzle.getRects()) {
            if (imageLayout instanceof PathImageLayout) {
                ((PathImageLayout) imageLayout).setLayoutRound(ratio);
            }
            if (imageLayout instanceof ShapedCollageView) {
                ((ShapedCollageView) imageLayout).setLayoutRound(ratio);
            }
            if (imageLayout instanceof SpecialShapedCollageView) {
                ((SpecialShapedCollageView) imageLayout).setLayoutRound(ratio);
            }
        }

        if (layoutPuzzle.getTilts() != null) {
            refreshLayoutItems();
        }
    }

    /**
     * Works only while a cell is being edited. The value -1 clears the mask. That is also the int
     * value of opaque white (0xFFFFFFFF), so passing white removes the mask instead of setting
     * one.
     */
    public void setSeletLayoutColor(int seletLayoutColor) {
        if (selectedLayout != null && selectedLayout.getVisibility() == VISIBLE) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {

                if (seletLayoutColor == -1) {
                    imageLayout.setIsMaskColor(false);
                } else {
                    imageLayout.setIsMaskColor(true);
                    imageLayout.setMaskColor(seletLayoutColor);
                }
                imageLayout.invalidate();
            }
        }
    }

    public float getLayoutRoundScale() {
        return layoutRoundScale;
    }

    /**
     * Unlike setLayoutRound, this only stores the ratio; existing masks change only when
     * applyLayoutDraw or setLayoutRound runs next.
     */
    public void setLayoutRoundScale(float layoutRoundScale) {
        this.layoutRoundScale = layoutRoundScale;
    }

    public interface HideMenuListener {
        void onHide();
    }

    /**
     * Optional external parent for the frame and guides. It only takes effect for templates set
     * after it.
     */
    private RelativeLayout selectedLayoutCan;


    public RelativeLayout getSelectedLayoutCan() {
        return selectedLayoutCan;
    }

    public void setSelectedLayoutCan(RelativeLayout selectedLayoutCan) {
        this.selectedLayoutCan = selectedLayoutCan;
    }

    /**
     * Hides the frame and then the guides without notifying SelectedEditListener. Because the
     * frame is now invisible, the next tap on the same cell selects it again instead of toggling
     * editing off.
     */
    public void hideSelection() {
        if(selectedLayout != null) {
            selectedLayout.setVisibility(INVISIBLE);
        }
        hideHintControl();
    }
}
