/*
 * Shows a zoomable image with sticker items drawn over it and keeps every item aligned with the
 * image. Each zoom, reset and settle callback copies the current image matrix into every item, and
 * each pan posts the same delta. In state 0, touches either choose an item in select mode or move
 * and resize the item under the finger; in state 1 they go only to moveView. The state field
 * belongs to the superclass and is set through setState. setEditImage must be called before any
 * touch, because onTouchEvent reads editImage without a null check.
 */
package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class StickerImageView extends ZoomImageView {
    /**
     * List order is both draw order and hit-test order, so the earliest item that is hit wins a
     * touch.
     */
    public ArrayList<StickerItem> items = new ArrayList<StickerItem>();
    public MoveView moveView;
    /**
     * Set on ACTION_DOWN when an item is hit and cleared on every ACTION_UP in state 0.
     */
    StickerItem activeItem = null;
    private EditImage editImage;
    /**
     * Updated after each move, so transform receives only the movement since the previous event.
     */
    float downX, downY;
    int hitType;

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items are re-synced only when EditImage.getInstance() is non-null; items flagged needsZoom
     * are also zoomed to after the sync.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (EditImage.getInstance() != null) {
            for (StickerItem item : items) {
                item.imageMatrix.set(getImageMatrix());
                item.refresh();

                if (item.needsZoom) {
                    zoomToItem(item);
                }

            }

        }
    }

    @Override
    protected void onScale(float scale, float focusX, float focusY) {
        super.onScale(scale, focusX, focusY);
        for (StickerItem item : items) {
            item.imageMatrix.set(getImageMatrix());
            item.refresh();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        for (StickerItem item : items) {
            item.imageMatrix.set(getImageMatrix());
            item.refresh();
        }
    }

    @Override
    protected void onSettle() {
        super.onSettle();
        for (StickerItem item : items) {
            item.imageMatrix.set(getImageMatrix());
            item.refresh();
        }
    }

    /**
     * Posts the pan delta onto each item's matrix instead of copying the image matrix, as the
     * other callbacks do.
     */
    @Override
    protected void onTranslate(float x, float y) {
        super.onTranslate(x, y);
        for (int i = 0; i < items.size(); i++) {
            StickerItem item = items.get(i);
            item.imageMatrix.postTranslate(x, y);
            item.refresh();

        }

    }

    /**
     * Deselects everything, then selects only the first item that is hit, so at most one item is
     * selected afterwards.
     */
    private void selectItemAt(MotionEvent e) {
        for (int i = 0; i < items.size(); i++) {
            StickerItem item = items.get(i);
            item.setSelected(false);
            item.refresh();
        }
        for (int i = 0; i < items.size(); i++) {
            StickerItem item = items.get(i);
            int hitTest = item.hitTest(e.getX(), e.getY());
            if (hitTest != 1) {
                if (!item.isSelected()) {
                    item.setSelected(true);
                    item.refresh();

                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Returns false while editImage is locked, leaving the event unconsumed; in every other case
     * the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (editImage.locked)
            return false;
        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:

                switch (state) {
                    case 0:

                        if (editImage.selectMode) {
                            selectItemAt(e);
                        } else {
                            for (int i = 0; i < items.size(); i++) {
                                StickerItem item = items.get(i);

                                int hitTest = item.hitTest(e.getX(), e.getY());
                                // A hit code of 1 counts as a miss; the first item with any other
                                // code takes the gesture.
                                if (hitTest != 1) {
                                    hitType = hitTest;
                                    activeItem = item;
                                    downX = e.getX();
                                    downY = e.getY();
                                    // hit code 32 means the item body was touched, anything else a handle
                                    activeItem
                                            .setAction(hitTest == 32 ? StickerItem.TouchAction.Move
                                                    : StickerItem.TouchAction.Grow);
                                    break;

                                }
                            }
                        }
                        break;
                    case 1:
                        moveView.onDown(e.getX(), e.getY());
                        break;

                }
                break;
            case MotionEvent.ACTION_UP:

                switch (state) {
                    case 0:
                        // On release in select mode, the selected item becomes
                        // editImage.selectedItem, every other item is locked, and select mode
                        // ends; the early return skips the centring below.
                        if (editImage.selectMode) {
                            for (int index = 0; index < items.size(); index++) {
                                StickerItem item = items.get(index);
                                if (item.isSelected()) {
                                    editImage.selectedItem = item;
                                    for (int i = 0; i < items.size(); i++) {
                                        if (i == index)
                                            continue;
                                        items.get(i).setLocked(true);
                                    }
                                    zoomToItem(item);

                                    editImage.selectMode = false;
                                    return true;
                                }
                            }
                        } else if (activeItem != null) {
                            zoomToItem(activeItem);
                            activeItem.setAction(StickerItem.TouchAction.None);
                        }
                        // Reached for every release in state 0 that does not return early, so no
                        // drag carries over to the next gesture.
                        activeItem = null;
                        break;

                }
                break;
            case MotionEvent.ACTION_MOVE:

                switch (state) {
                    case 0:

                        if (editImage.selectMode) {
                            selectItemAt(e);
                        } else if (activeItem != null) {
                            // After resizing or moving, moveIntoBounds pans the image when the
                            // item's rect leaves the view.
                            activeItem.transform(hitType, e.getX() - downX, e.getY() - downY);
                            downX = e.getX();
                            downY = e.getY();
                            moveIntoBounds(activeItem);

                        }
                        break;
                    case 1:

                        moveView.onMove(e.getX(), e.getY());
                        break;

                }
                break;
        }

        // Runs in every state: a release always re-centres the image, while a move re-centres only
        // at scale 1.
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:

                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScale() == 1)
                    center(true, true);
                break;

        }

        return true;
    }


    /**
     * A left or top overflow takes priority over a right or bottom one; with width 1000, left -30
     * gives deltaX 30, while left 900 and right 1050 give deltaX2 -50, and the image is panned by
     * that amount.
     */
    private void moveIntoBounds(StickerItem item) {
        Rect a = item.rect;
        int deltaX = Math.max(0, 0 - a.left),
                deltaX2 = Math.min(0, getWidth() - a.right);
        int deltaY = Math.max(0, 0 - a.top),
                deltaY2 = Math.min(0, getHeight() - a.bottom);
        if (deltaX == 0)
            deltaX = deltaX2;
        if (deltaY == 0)
            deltaY = deltaY2;
        if (deltaX != 0 || deltaY != 0)
            panBy(deltaX, deltaY);
    }

    /**
     * Aims for the item to fill 60% of the view on its tighter side; a 1000x800 view with a
     * 200x100 item at scale 1 gives min(3.0, 4.8) = 3.0, and since |3 - 1| / 3 > 0.1, it zooms to
     * 3 around the item's mapped centre.
     */
    private void zoomToItem(StickerItem item) {
        Rect a = item.rect;
        float width = a.width(), height = a.height();
        float targetZoom = Math.min(getWidth() / width * 0.6f,
                getHeight() / height * 0.6f);

        // The target is never below scale 1, and changes under 10% of the target are skipped, so
        // small corrections cause no zoom.
        targetZoom = Math.max(1, targetZoom * getScale());
        if (Math.abs(targetZoom - getScale()) / targetZoom > .1) {
            float[] values = {item.rectF.centerX(), item.rectF.centerY()};
            getImageMatrix().mapPoints(values);
            zoomTo(targetZoom, values[0], values[1], 300);
        }
        moveIntoBounds(item);
    }

    /**
     * State 0 draws every item in list order; state 1 draws only moveView, and any other state
     * draws no overlay.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (state) {
            case 0:
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).draw(canvas);
                }
                break;
            case 1:
                moveView.draw(canvas);
                break;

        }

    }

    /**
     * The item's imageMatrix is not set here; it is filled on the next layout, scale, reset or
     * settle callback.
     */
    public void addItem(StickerItem item) {

        items.add(item);
        invalidate();

    }

    public void lockAll() {

        for (int i = 0, count = items.size(); i < count; i++) {
            StickerItem item = items.get(i);
            item.setLocked(true);
        }
        invalidate();

    }

    public void setEditImage(EditImage editImage) {
        this.editImage = editImage;
    }

    /**
     * Values 0 and 1 select item handling or moveView handling in touch and draw; other values
     * make both do nothing.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setMoveView(MoveView moveView) {
        this.moveView = moveView;
        invalidate();

    }

}
