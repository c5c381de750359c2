package photo.piceditor.beautymaker.collage.grid.share.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BrushSticker;

/**
 * Canvas of the brush-sticker screen: a background picture fitted into the given size, with
 * BrushStickers over it. Outside brush mode a touch selects a sticker and drags it (two fingers
 * scale it); in brush mode the finger paints the selected sticker's mask. getreslutbitmap renders
 * the whole at the background's own resolution.
 */
public class StickerEditView extends View {

    public interface OnStickerChangeListener {
        void onStickerDeselected();

        void onStickerSelected();
    }

    private final List<BrushSticker> stickers = new ArrayList<>();
    /**
     * each sticker's user scale (1.0..3.0) set by setsize, kept apart from its matrix
     */
    private final List<Float> scales = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private int maxWidth;
    private int maxHeight;
    private BrushSticker selected;
    private boolean isBrush;
    private boolean touching;
    private BrushSticker.OnStepChangeListener stepListener;
    private OnStickerChangeListener stickerChangeListener;
    private float lastX;
    private float lastY;
    private float lastDistance;

    public StickerEditView(Context context) {
        super(context);
        init();
    }

    public StickerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3.0F);
        framePaint.setColor(0xFFFFFFFF);
    }

    /**
     * the background, shown as large as fits in maxWidth x maxHeight
     */
    public void setImage(Bitmap bitmap, int maxWidth, int maxHeight) {
        this.image = bitmap;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        invalidate();
    }

    /**
     * where the background is drawn in this view
     */
    private RectF imageRect() {
        if (image == null || image.isRecycled()) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        float boxWidth = maxWidth > 0 ? Math.min(maxWidth, getWidth() > 0 ? getWidth() : maxWidth) : getWidth();
        float boxHeight = maxHeight > 0 ? Math.min(maxHeight, getHeight() > 0 ? getHeight() : maxHeight) : getHeight();
        float scale = Math.min(boxWidth / image.getWidth(), boxHeight / image.getHeight());
        float width = image.getWidth() * scale;
        float height = image.getHeight() * scale;
        float viewWidth = getWidth() > 0 ? getWidth() : boxWidth;
        float viewHeight = getHeight() > 0 ? getHeight() : boxHeight;
        float left = (viewWidth - width) / 2.0F;
        float top = (viewHeight - height) / 2.0F;
        return new RectF(left, top, left + width, top + height);
    }

    public void setBtShow(BrushSticker.OnStepChangeListener listener) {
        this.stepListener = listener;
    }

    public void setOnstickerchange(OnStickerChangeListener listener) {
        this.stickerChangeListener = listener;
    }

    public BrushSticker getSeletedSticker() {
        return selected;
    }

    public StickerEditView getSurfaceView() {
        return this;
    }

    public List<BrushSticker> getStickers() {
        return stickers;
    }

    public void setisbrush(boolean brush) {
        this.isBrush = brush;
    }

    /**
     * true while a finger is on the canvas
     */
    public boolean isTouchable() {
        return touching;
    }

    /**
     * before the picker opens: leaves the current selection, so the added picture becomes the
     * selected one
     */
    public void prepareForAdd() {
        select(null);
    }

    /**
     * adds a picture a third as wide as the background, centred, and selects it
     */
    public void addBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        BrushSticker sticker = new BrushSticker(bitmap);
        RectF rect = imageRect();
        float base = rect.width() / 3.0F / bitmap.getWidth();
        sticker.getMatrix().postScale(base, base);
        sticker.getMatrix().postTranslate(rect.centerX() - bitmap.getWidth() * base / 2.0F, rect.centerY() - bitmap.getHeight() * base / 2.0F);
        stickers.add(sticker);
        scales.add(1.0F);
        select(sticker);
        invalidate();
    }

    /**
     * sets the selected sticker's scale (1.0..3.0) about its centre
     */
    public void setsize(float scale) {
        if (selected == null) {
            return;
        }
        int index = stickers.indexOf(selected);
        float old = scales.get(index);
        float[] center = centerOf(selected);
        selected.getMatrix().postScale(scale / old, scale / old, center[0], center[1]);
        scales.set(index, scale);
        invalidate();
    }

    private float[] centerOf(BrushSticker sticker) {
        float[] point = {sticker.getWidth() / 2.0F, sticker.getHeight() / 2.0F};
        sticker.getMatrix().mapPoints(point);
        return point;
    }

    private float scaleOf(BrushSticker sticker) {
        float[] values = new float[9];
        sticker.getMatrix().getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void select(BrushSticker sticker) {
        boolean changed = sticker != selected;
        selected = sticker;
        if (changed && stickerChangeListener != null) {
            if (sticker == null) {
                stickerChangeListener.onStickerDeselected();
            } else {
                stickerChangeListener.onStickerSelected();
            }
        }
        notifySteps();
        invalidate();
    }

    private void notifySteps() {
        if (stepListener != null) {
            stepListener.onStepChanged(selected != null && selected.canRedo(), selected != null && selected.canUndo());
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // undo and redo on the selected sticker are followed by invalidate(); the arrows follow
        if (stepListener != null && selected != null) {
            notifySteps();
        }
    }

    private BrushSticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            BrushSticker sticker = stickers.get(i);
            Matrix inverse = new Matrix();
            if (sticker.getMatrix().invert(inverse)) {
                float[] point = {x, y};
                inverse.mapPoints(point);
                if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                    return sticker;
                }
            }
        }
        return null;
    }

    private float[] toSticker(BrushSticker sticker, float x, float y) {
        Matrix inverse = new Matrix();
        sticker.getMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (isBrush && selected != null) {
                    float[] point = toSticker(selected, x, y);
                    selected.startStroke(point[0], point[1], scaleOf(selected));
                    notifySteps();
                } else {
                    select(stickerAt(x, y));
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    lastDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (isBrush) {
                    float[] point = toSticker(selected, x, y);
                    selected.moveStroke(point[0], point[1]);
                } else if (event.getPointerCount() >= 2) {
                    float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    if (lastDistance > 0) {
                        float[] center = centerOf(selected);
                        selected.getMatrix().postScale(distance / lastDistance, distance / lastDistance, center[0], center[1]);
                    }
                    lastDistance = distance;
                } else {
                    selected.getMatrix().postTranslate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (selected != null) {
                    selected.endStroke();
                }
                notifySteps();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, null, imageRect(), paint);
        }
        for (BrushSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selected != null && !isBrush) {
            RectF frame = new RectF(0, 0, selected.getWidth(), selected.getHeight());
            selected.getMatrix().mapRect(frame);
            canvas.drawRect(frame, framePaint);
        }
    }

    /**
     * the background with the stickers, at the background's own size
     */
    public Bitmap getreslutbitmap() {
        if (image == null || image.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, paint);
        RectF rect = imageRect();
        float scale = image.getWidth() / rect.width();
        canvas.scale(scale, scale);
        canvas.translate(-rect.left, -rect.top);
        for (BrushSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return result;
    }

    public void release() {
        for (BrushSticker sticker : stickers) {
            sticker.release();
        }
        stickers.clear();
        scales.clear();
        selected = null;
    }
}
