package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import me.googleads.DiySticker;
import me.googleads.ImageTransformPanel;
import me.googleads.OnStickerChangedListener;
import me.googleads.OnStickerOperationListener;
import me.googleads.Sticker;
import me.googleads.StickerEntry;

import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;

/**
 * The sticker surface over a canvas: picture, photo and text stickers that are moved with one
 * finger, scaled and rotated with two fingers or the corner handle, and deleted, copied or edited
 * with the handles of the selected sticker. Hosts may hide the handles (transform panel
 * disabled); they show again when a sticker is added or touched. Touches that hit no sticker pass through to the views
 * below unless the touch result is set, in which case they only end the selection.
 */
public class StickerCanvasView extends View {

    /**
     * The draw order of the stickers; later entries are drawn on top.
     */
    public static class StickersRenderer {
        private final List<StickerEntry> entries = new ArrayList<>();

        public void addSticker(StickerEntry entry) {
            entries.add(entry);
        }

        public void removeSticker(StickerEntry entry) {
            entries.remove(entry);
        }

        public List<StickerEntry> getEntries() {
            return entries;
        }

        public void draw(Canvas canvas) {
            for (StickerEntry entry : entries) {
                entry.getSticker().draw(canvas);
            }
        }
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_TRANSFORM = 2;
    private static final int MODE_PINCH = 3;
    private static final int MODE_PINCH_RELEASED = 4;

    private final StickersRenderer renderer = new StickersRenderer();
    private ImageTransformPanel transformPanel;
    private OnStickerChangedListener changedListener;
    private OnStickerOperationListener operationListener;
    private StickerEntry selected;
    private Sticker curRemoveSticker;
    private boolean touchResult;

    private int mode = MODE_NONE;
    private final PointF lastPoint = new PointF();
    private final PointF downPoint = new PointF();
    private float lastDistance;
    private float lastAngle;
    private boolean moved;
    private long downTime;
    private long lastClickTime;
    private Sticker lastClickSticker;
    private int touchSlop;

    public StickerCanvasView(Context context) {
        super(context);
        initCanvas();
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCanvas();
    }

    /**
     * Empties the surface and resets the handle modes.
     */
    public void initCanvas() {
        renderer.getEntries().clear();
        selected = null;
        curRemoveSticker = null;
        transformPanel = new ImageTransformPanel(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        invalidate();
    }

    /**
     * The listener gets the sticker events; if it also implements OnStickerOperationListener it
     * gets the touch progress too.
     */
    public void setStickerCallBack(OnStickerChangedListener listener) {
        this.changedListener = listener;
        this.operationListener = listener instanceof OnStickerOperationListener
                ? (OnStickerOperationListener) listener : null;
    }

    /**
     * True: touches outside every sticker are consumed (they end the selection); false: they pass
     * through.
     */
    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    public ImageTransformPanel getImageTransformPanel() {
        return transformPanel;
    }

    public StickersRenderer getStickersRenderer() {
        return renderer;
    }

    public List<StickerEntry> getStickers() {
        return renderer.getEntries();
    }

    public int getStickersCount() {
        return renderer.getEntries().size();
    }

    /**
     * The photo stickers of the freestyle collage, bottom first.
     */
    public List<DiySticker> getDiyStickers() {
        List<DiySticker> list = new ArrayList<>();
        for (StickerEntry entry : renderer.getEntries()) {
            if (entry.getSticker() instanceof DiySticker) {
                list.add((DiySticker) entry.getSticker());
            }
        }
        return list;
    }

    /**
     * The selected sticker if it is a text sticker, else null.
     */
    public TextBitmapLayer getSelectedTextSticker() {
        if (selected != null && selected.getSticker() instanceof TextBitmapLayer) {
            return (TextBitmapLayer) selected.getSticker();
        }
        return null;
    }

    /**
     * Places a sticker: its matrix becomes matrix, then scale, then translate, and it becomes the
     * selected one.
     */
    public void addSticker(Sticker sticker, Matrix matrix, Matrix translateMatrix, Matrix scaleMatrix) {
        Matrix m = new Matrix(matrix != null ? matrix : new Matrix());
        if (scaleMatrix != null) {
            m.postConcat(scaleMatrix);
        }
        if (translateMatrix != null) {
            m.postConcat(translateMatrix);
        }
        sticker.setMatrix(m);
        StickerEntry entry = new StickerEntry(sticker);
        renderer.addSticker(entry);
        select(entry);
        transformPanel.setTransformEnabled(true);
        invalidate();
    }

    /**
     * The sticker of the last delete request, or the selected one if there was none.
     */
    public Sticker getCurRemoveSticker() {
        if (curRemoveSticker != null) {
            return curRemoveSticker;
        }
        return selected != null ? selected.getSticker() : null;
    }

    public void removeCurSelectedSticker() {
        if (selected != null) {
            renderer.removeSticker(selected);
            selected = null;
        }
        curRemoveSticker = null;
        invalidate();
    }

    /**
     * Makes this sticker the selected one (the collage canvas selects a freestyle photo this way).
     */
    public void selectSticker(Sticker sticker) {
        for (StickerEntry entry : renderer.getEntries()) {
            if (entry.getSticker() == sticker) {
                select(entry);
                invalidate();
                return;
            }
        }
    }

    public void cancelSelected() {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = null;
        invalidate();
    }

    /**
     * A re-rendered text sticker changed its bitmap: keep its centre where it was and drop the
     * old bitmap.
     */
    public void replaceStickerBitmap(Bitmap oldBitmap, Bitmap newBitmap) {
        for (StickerEntry entry : renderer.getEntries()) {
            Sticker sticker = entry.getSticker();
            if (sticker instanceof TextBitmapLayer && ((TextBitmapLayer) sticker).getNewBitmap() == newBitmap
                    && oldBitmap != null) {
                Matrix m = sticker.getMatrix();
                float[] pts = {oldBitmap.getWidth() / 2.0F, oldBitmap.getHeight() / 2.0F,
                        sticker.getWidth() / 2.0F, sticker.getHeight() / 2.0F};
                m.mapPoints(pts);
                m.postTranslate(pts[0] - pts[2], pts[1] - pts[3]);
            }
        }
        if (oldBitmap != null && oldBitmap != newBitmap && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
        invalidate();
    }

    public void refreshCanvas() {
        invalidate();
    }

    /**
     * Scales every sticker's placement, for a canvas resized by (sx, sy).
     */
    public void scaleStickers(float sx, float sy) {
        for (StickerEntry entry : renderer.getEntries()) {
            entry.getSticker().getMatrix().postScale(sx, sy);
        }
        invalidate();
    }

    /**
     * All stickers drawn at the view's size on a transparent bitmap, without the handles.
     */
    public Bitmap getResultBitmap() {
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        renderer.draw(new Canvas(result));
        return result;
    }

    private void select(StickerEntry entry) {
        if (selected != null && selected != entry) {
            selected.setSelected(false);
        }
        selected = entry;
        if (entry != null) {
            entry.setSelected(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        renderer.draw(canvas);
        if (selected != null && renderer.getEntries().contains(selected)) {
            transformPanel.draw(canvas, selected);
        }
    }

    private StickerEntry findEntry(float x, float y) {
        List<StickerEntry> entries = renderer.getEntries();
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).contains(x, y)) {
                return entries.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                downTime = event.getEventTime();
                downPoint.set(x, y);
                lastPoint.set(x, y);
                mode = MODE_NONE;
                if (selected != null) {
                    int handle = transformPanel.hitHandle(selected, x, y);
                    if (handle != ImageTransformPanel.HANDLE_NONE) {
                        notifyTouchBegin();
                        Sticker sticker = selected.getSticker();
                        if (handle == ImageTransformPanel.HANDLE_DELETE) {
                            curRemoveSticker = sticker;
                            if (changedListener != null) {
                                changedListener.onStickerDelete(sticker);
                            } else {
                                removeCurSelectedSticker();
                            }
                        } else if (handle == ImageTransformPanel.HANDLE_EDIT) {
                            if (changedListener != null) {
                                changedListener.onStickerEdit(sticker);
                            }
                        } else if (handle == ImageTransformPanel.HANDLE_COPY) {
                            if (changedListener != null) {
                                changedListener.onStickerCopy();
                            }
                        } else {
                            mode = MODE_TRANSFORM;
                            PointF center = selected.getCenter();
                            lastDistance = distance(center.x, center.y, x, y);
                            lastAngle = angle(center.x, center.y, x, y);
                        }
                        invalidate();
                        return true;
                    }
                }
                StickerEntry hit = findEntry(x, y);
                if (hit != null) {
                    notifyTouchBegin();
                    select(hit);
                    transformPanel.setTransformEnabled(true);
                    if (changedListener != null) {
                        changedListener.onStickerBringToFront(hit);
                        changedListener.onStickerSelected(hit.getSticker());
                    }
                    if (operationListener != null) {
                        operationListener.onStickerTouchDown(hit.getSticker());
                    }
                    mode = MODE_DRAG;
                    invalidate();
                    return true;
                }
                if (selected != null) {
                    cancelSelected();
                    if (changedListener != null) {
                        changedListener.onStickerCancel();
                    }
                }
                return touchResult;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (selected != null && event.getPointerCount() >= 2) {
                    mode = MODE_PINCH;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (selected == null) {
                    return touchResult;
                }
                if (!moved && distance(downPoint.x, downPoint.y, x, y) > touchSlop) {
                    moved = true;
                }
                Matrix m = selected.getSticker().getMatrix();
                if (mode == MODE_DRAG && moved && transformPanel.isDragMode()) {
                    m.postTranslate(x - lastPoint.x, y - lastPoint.y);
                } else if (mode == MODE_TRANSFORM) {
                    PointF center = selected.getCenter();
                    rotateScale(m, center.x, center.y, distance(center.x, center.y, x, y),
                            angle(center.x, center.y, x, y));
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    moved = true;
                    PointF center = selected.getCenter();
                    rotateScale(m, center.x, center.y,
                            distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                lastPoint.set(x, y);
                if (moved && operationListener != null) {
                    operationListener.onStickerMoving(selected.getSticker());
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (mode == MODE_PINCH) {
                    mode = MODE_PINCH_RELEASED;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (selected != null && mode != MODE_NONE) {
                    Sticker sticker = selected.getSticker();
                    if (operationListener != null) {
                        operationListener.onStickerTouchUp(sticker);
                    }
                    if (!moved && mode == MODE_DRAG && event.getActionMasked() == MotionEvent.ACTION_UP
                            && event.getEventTime() - downTime < ViewConfiguration.getTapTimeout() * 3L) {
                        long now = event.getEventTime();
                        if (lastClickSticker == sticker && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            lastClickSticker = null;
                            if (operationListener != null) {
                                operationListener.onStickerDoubleClick(sticker);
                            }
                        } else {
                            lastClickSticker = sticker;
                            lastClickTime = now;
                            if (changedListener != null) {
                                changedListener.onStickerClick(sticker);
                            }
                        }
                    }
                }
                mode = MODE_NONE;
                invalidate();
                return true;
            }
            default:
                return true;
        }
    }

    private void notifyTouchBegin() {
        if (changedListener != null) {
            changedListener.onStickerTouchBegin();
        }
    }

    private void rotateScale(Matrix m, float cx, float cy, float distance, float angle) {
        if (lastDistance > 0 && distance > 0) {
            float scale = distance / lastDistance;
            m.postScale(scale, scale, cx, cy);
        }
        m.postRotate(angle - lastAngle, cx, cy);
        lastDistance = distance;
        lastAngle = angle;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
