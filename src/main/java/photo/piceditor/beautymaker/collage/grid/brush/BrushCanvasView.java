package photo.piceditor.beautymaker.collage.grid.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Paint layer of the brush screen. Each finger stroke becomes a Brush made from the selected item
 * (shape stamps, dashed or solid colour lines, textured pens, tiled patterns; no item = eraser).
 * Strokes can be undone and redone; renderBitmap returns the painted part.
 */
public class BrushCanvasView extends View {

    public interface BrushCanvasListener {
        void onBrushStart();

        void onBrushChanged();
    }

    /**
     * Left and top of the last renderBitmap crop within this view.
     */
    public float topX, topY;

    private final List<Brush> strokes = new ArrayList<>();
    private final List<Brush> undone = new ArrayList<>();
    private Brush current;
    private BrushItem selectedItem;
    private BrushCanvasListener listener;
    private int brushSize = 20;
    private Bitmap layer;
    private Canvas layerCanvas;
    private float downX, downY;

    public BrushCanvasView(Context context) {
        this(context, null);
    }

    public BrushCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setBrushSize(int size) {
        this.brushSize = size;
    }

    public void setClickListener(BrushCanvasListener listener) {
        this.listener = listener;
    }

    /**
     * Null selects the eraser.
     */
    public void setSelectBrushRes(BrushItem item) {
        this.selectedItem = item;
    }

    /**
     * Shrinks the view to the largest size with the source's aspect ratio that fits its current
     * size, so the painting lines up with the picture shown under it.
     */
    public void setSourceSize(int width, int height) {
        int w = getWidth();
        int h = getHeight();
        if (width <= 0 || height <= 0 || w <= 0 || h <= 0) {
            return;
        }
        float scale = Math.min(w / (float) width, h / (float) height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = Math.round(width * scale);
            lp.height = Math.round(height * scale);
            setLayoutParams(lp);
        }
    }

    public boolean isDrawing() {
        return current != null;
    }

    public boolean isUndoEmpty() {
        return strokes.isEmpty();
    }

    public boolean isRedoEmpty() {
        return undone.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redrawLayer();
            changed();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redrawLayer();
            changed();
        }
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onBrushChanged();
        }
    }

    private Brush createBrush(BrushItem item) {
        if (item == null) {
            return new EraserBrush();
        }
        if (item instanceof BitmapHolder) {
            return new StampBrush(item);
        }
        if (item instanceof DrawingView) {
            // PenBrush sizes: 0..100 maps to 0.2..3.8 times the pen's base size.
            float penSize = Math.max(0, Math.min(100, (brushSize / ((DrawingView) item).getBaseSize() - 0.2f) / 3.6f * 100));
            return new PenBrush(item, penSize);
        }
        if (item instanceof IconBrushItem) {
            return new BitmapBrush(item);
        }
        if (item instanceof BrushColor) {
            // Dashes three stroke widths long.
            return new DashBrush(item, getWidth());
        }
        if (item instanceof ColorSwatch) {
            // Dash length 0: a solid line.
            return new DashBrush(item, 0);
        }
        return new EraserBrush();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        redrawLayer();
    }

    private void redrawLayer() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (layer == null || layer.isRecycled() || layer.getWidth() != getWidth() || layer.getHeight() != getHeight()) {
            if (layer != null && !layer.isRecycled()) {
                layer.recycle();
            }
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
        }
        layer.eraseColor(Color.TRANSPARENT);
        for (Brush brush : strokes) {
            brush.draw(layerCanvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer == null || layer.isRecycled()) {
            return;
        }
        if (current instanceof EraserBrush) {
            // An eraser stroke in progress is drawn over a copy of the layer, so it shows what it
            // clears.
            Bitmap preview = layer.copy(Bitmap.Config.ARGB_8888, true);
            current.draw(new Canvas(preview));
            canvas.drawBitmap(preview, 0, 0, null);
            preview.recycle();
        } else {
            canvas.drawBitmap(layer, 0, 0, null);
            if (current != null) {
                current.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null) {
            redrawLayer();
            if (layer == null) {
                return false;
            }
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = createBrush(selectedItem);
                current.setWidthRatio(brushSize / (float) getWidth());
                current.moveTo(x, y);
                downX = x;
                downY = y;
                if (listener != null) {
                    listener.onBrushStart();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // PenBrush adds the point itself when it is far enough from the last one.
                    if (current.isAccepted(x, y, event.getPressure()) && !(current instanceof PenBrush)) {
                        current.quadTo(x, y);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    if (!(current instanceof PenBrush)) {
                        // A tap leaves a dot: the path gets a length of one pixel.
                        if (x == downX && y == downY && current.getPoints().size() == 1) {
                            x += 1;
                        }
                        current.quadTo(x, y);
                    }
                    current.draw(layerCanvas);
                    strokes.add(current);
                    undone.clear();
                    current = null;
                    changed();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The painted part cropped to its bounds plus padding (topX/topY give its place in the view);
     * a blank bitmap of the view's size when nothing is painted; null before layout.
     */
    public Bitmap renderBitmap(int padding) {
        if (layer == null || layer.isRecycled()) {
            return null;
        }
        int w = layer.getWidth();
        int h = layer.getHeight();
        int[] pixels = new int[w * h];
        layer.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((pixels[y * w + x] >>> 24) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0) {
            topX = 0;
            topY = 0;
            return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        left = Math.max(0, left - padding);
        top = Math.max(0, top - padding);
        right = Math.min(w - 1, right + padding);
        bottom = Math.min(h - 1, bottom + padding);
        topX = left;
        topY = top;
        return Bitmap.createBitmap(layer, left, top, right - left + 1, bottom - top + 1);
    }

    public void release() {
        strokes.clear();
        undone.clear();
        current = null;
        if (layer != null && !layer.isRecycled()) {
            layer.recycle();
        }
        layer = null;
        layerCanvas = null;
    }

    /**
     * Clears along its path, as wide as the brush.
     */
    private static class EraserBrush extends Brush {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EraserBrush() {
            super(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        public void draw(Canvas canvas) {
            paint.setStrokeWidth(canvas.getWidth() * widthRatio);
            canvas.drawPath(path, paint);
        }

        @Override
        public Brush scaled(float ratio, float targetWidth, float targetHeight) {
            return this;
        }
    }
}
