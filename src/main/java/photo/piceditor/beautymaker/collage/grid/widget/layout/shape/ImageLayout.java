package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.googleads.PuzzleLayout;

import photo.piceditor.beautymaker.collage.grid.drawing.BitmapPaintDrawable;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.LayoutDraw;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.StickerInfo;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.ZoomImageView;

/**
 * One collage cell: a photo that can be zoomed and panned inside the cell's location rect. The
 * view occupies the location rect shrunk by the padding (the content rect), placed by the margins
 * of its RelativeLayout params. The photo is drawn centre-cropped into the content rect (base
 * matrix) and then moved by the user's matrix (the display matrix). A LayoutDraw, when set,
 * draws the cell in a shape instead of the plain rectangle.
 */
public class ImageLayout extends ImageView implements EdgeDraggable {

    public interface SelectedLayoutListener {
        void onImageLayoutSelected(ImageLayout imageLayout);
    }

    private static final int DIM_COLOR = Color.parseColor("#99000000");

    protected RectF locationRect = new RectF();
    protected RectF contentRect = new RectF();
    private float paddingLayout;
    private float spacing;
    private float margin;
    private float cornerRadius;
    private float borderWidth;
    private String name;

    private Bitmap mBitmap;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private float minZoom = 1.0F;
    private float maxZoom = 4.0F;

    private LayoutDraw layoutDraw;
    private boolean isAvoid;
    private boolean isMaskColor;
    private int maskColor;

    private SelectedLayoutListener selectedLayoutListener;
    private EdgeDraggable layoutListener;
    private int pointerCount = 1;

    private Uri oriImageUri;
    private FilterType gpuFilterType = FilterType.NOFILTER;
    private int order;
    private BitmapWithUri bitwithuri = new BitmapWithUri();
    /**
     * False while the editor's filter pass works on this cell.
     */
    public boolean filterDone = true;
    private PuzzleLayout layoutPuzzle;
    private StickerInfo imageExtras;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ImageLayout(Context context) {
        this(context, null);
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (selectedLayoutListener != null) {
                    selectedLayoutListener.onImageLayoutSelected(ImageLayout.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (pointerCount < 2 && !scaleDetector.isInProgress()) {
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }

            /**
             * A long press lifts the photo into a floating container that the puzzle view drags
             * and drops onto another cell to swap the two.
             */
            @Override
            public void onLongPress(MotionEvent e) {
                if (pointerCount < 2 && layoutPuzzle != null && layoutPuzzle.getDivider() != null
                        && mBitmap != null && !mBitmap.isRecycled()) {
                    layoutPuzzle.placeImage(ImageLayout.this, new PointF(e.getX(), e.getY()));
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if (scale * factor > maxZoom) {
                    factor = maxZoom / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                onScaleChanged(getScale());
                return true;
            }
        });
    }

    // ---- picture ----

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageDrawable(bitmap == null ? null : new BitmapPaintDrawable(bitmap));
        updateBaseMatrix();
        applyMatrix();
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * Shows the bitmap moved by the given display matrix (identity when null).
     */
    public void setBitmapWithMatrix(Bitmap bitmap, Matrix matrix) {
        if (matrix != null) {
            suppMatrix.set(matrix);
        } else {
            suppMatrix.reset();
        }
        setImageBitmap(bitmap);
    }

    public void setBitmapWithZoom(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        setBitmapWithMatrix(bitmap, matrix);
    }

    /**
     * The full matrix the bitmap is drawn with: base (centre crop) then display (user) matrix.
     */
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        return m;
    }

    /**
     * The user's zoom, pan and flips on top of the centre crop.
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(suppMatrix);
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * Zooms about the centre of the cell. Only the maximum zoom is enforced, so a picture can be
     * made smaller than its cell. The change is applied at once; durationMs is the time the caller
     * allows for it.
     */
    public void zoomTo(float scale, int durationMs) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float current = getScale();
        if (scale <= 0 || current <= 0) {
            return;
        }
        float delta = scale / current;
        suppMatrix.postScale(delta, delta, contentRect.width() / 2.0F, contentRect.height() / 2.0F);
        applyMatrix();
        onScaleChanged(getScale());
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public void flipHorizontal() {
        suppMatrix.postScale(-1.0F, 1.0F, contentRect.width() / 2.0F, contentRect.height() / 2.0F);
        applyMatrix();
    }

    public void flipVertical() {
        suppMatrix.postScale(1.0F, -1.0F, contentRect.width() / 2.0F, contentRect.height() / 2.0F);
        applyMatrix();
    }

    /**
     * The longer side of the cell in pixels, which is the size its picture is cropped to.
     */
    public int getImageSize() {
        return (int) Math.max(contentRect.width(), contentRect.height());
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        float w = contentRect.width();
        float h = contentRect.height();
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        if (w <= 0 || h <= 0 || bw <= 0 || bh <= 0) {
            return;
        }
        float scale = Math.max(w / bw, h / bh);
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate((w - bw * scale) / 2.0F, (h - bh * scale) / 2.0F);
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    // ---- drawing ----

    public LayoutDraw getLayoutDraw() {
        return layoutDraw;
    }

    public void setLayoutDraw(LayoutDraw layoutDraw) {
        this.layoutDraw = layoutDraw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layoutDraw != null) {
            layoutDraw.draw(canvas);
            return;
        }
        super.onDraw(canvas);
        if (isSelectedState()) {
            canvas.drawColor(DIM_COLOR);
        }
        if (isMaskColor) {
            canvas.drawColor(maskColor);
        }
    }

    /**
     * True while the cell is dimmed: during a swap drag every cell but the one under the finger
     * is avoided.
     */
    public boolean isSelectedState() {
        return isAvoid;
    }

    public void setIsAvoid(boolean isAvoid) {
        this.isAvoid = isAvoid;
    }

    public boolean isMaskColor() {
        return isMaskColor;
    }

    public void setIsMaskColor(boolean isMaskColor) {
        this.isMaskColor = isMaskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    // ---- touch ----

    public void setSelectedLayoutListener(SelectedLayoutListener selectedLayoutListener) {
        this.selectedLayoutListener = selectedLayoutListener;
    }

    /**
     * The listener's edges follow this cell's edges (the selection frame).
     */
    public void setLayoutListener(EdgeDraggable layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Number of fingers on the puzzle; with two or more, taps, pans and long presses are ignored.
     */
    public void setPoint(int pointerCount) {
        this.pointerCount = pointerCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pointerCount = 1;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A floating copy of this cell's picture, half the cell's size, centred on the given point of
     * this cell, carrying the cell's state so a swap can hand it on.
     */
    public ZoomImageView createContainer(PointF point) {
        ZoomImageView container = new ZoomImageView(getContext());
        container.setImageLayout(this);
        container.setLocationRect(new RectF(contentRect));
        container.setBitmapWithZoom(mBitmap, getDisplayMatrix(), minZoom, maxZoom);
        container.setIsMaskColor(isMaskColor);
        container.setMaskColor(maskColor);
        container.setOriImageUri(oriImageUri);
        container.setGpuFilterType(gpuFilterType);
        container.setOrder(order);
        container.setBitwithuri(bitwithuri);
        container.displayWidth = contentRect.width() / 2.0F;
        container.displayHeight = contentRect.height() / 2.0F;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) container.displayWidth, (int) container.displayHeight);
        params.leftMargin = (int) (contentRect.left + point.x - container.displayWidth / 2.0F);
        params.topMargin = (int) (contentRect.top + point.y - container.displayHeight / 2.0F);
        container.setLayoutParams(params);
        return container;
    }

    // ---- swap state ----

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
        bitwithuri.setUri(oriImageUri);
    }

    public FilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(FilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public BitmapWithUri getBitwithuri() {
        return bitwithuri;
    }

    public void setBitwithuri(BitmapWithUri bitwithuri) {
        this.bitwithuri = bitwithuri;
    }

    public PuzzleLayout getLayoutPuzzle() {
        return layoutPuzzle;
    }

    public void setLayoutPuzzle(PuzzleLayout layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    /**
     * The template's description of this cell.
     */
    public StickerInfo getImageExtras() {
        return imageExtras;
    }

    public void setImageExtras(StickerInfo imageExtras) {
        this.imageExtras = imageExtras;
    }

    // ---- location and padding ----

    @Override
    public void setLocationRect(RectF rect) {
        float oldWidth = locationRect.width();
        locationRect.set(rect);
        updateContentRect();
        if (oldWidth > 0 && rect.width() != oldWidth) {
            onSizeChanged(rect.width() / oldWidth);
        }
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    /**
     * The rect the cell shows on the puzzle, in the puzzle view's coordinates.
     */
    public void getDisplayRect(RectF rect) {
        rect.set(contentRect);
    }

    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
        updateContentRect();
        onPaddingChanged(paddingLayout);
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        invalidate();
    }

    public float getSpacing() {
        return spacing;
    }

    public void setMargin(float margin) {
        this.margin = margin;
        invalidate();
    }

    public float getMargin() {
        return margin;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Content rect = location rect shrunk by the padding on every side; the view is placed there.
     */
    private void updateContentRect() {
        contentRect.set(locationRect);
        contentRect.inset(paddingLayout, paddingLayout);
        ViewGroup.LayoutParams lp = getLayoutParams();
        RelativeLayout.LayoutParams params = lp instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) lp
                : new RelativeLayout.LayoutParams(0, 0);
        params.leftMargin = Math.round(contentRect.left);
        params.topMargin = Math.round(contentRect.top);
        params.width = Math.max(0, Math.round(contentRect.width()));
        params.height = Math.max(0, Math.round(contentRect.height()));
        setLayoutParams(params);
        updateBaseMatrix();
        applyMatrix();
    }

    /**
     * Hooks for subclasses that build their shape from the cell's geometry.
     */
    public void onPaddingChanged(float padding) {
    }

    public void onScaleChanged(float scale) {
    }

    public void onRotate(float orientation) {
    }

    public void onSizeChanged(float sizeScale) {
    }

    // ---- EdgeDraggable ----

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void moveUp(float dy) {
        offsetLocation(0, dy);
    }

    @Override
    public void moveDown(float dy) {
        offsetLocation(0, dy);
    }

    @Override
    public void moveLeft(float dx) {
        offsetLocation(dx, 0);
    }

    @Override
    public void moveRight(float dx) {
        offsetLocation(dx, 0);
    }

    private void offsetLocation(float dx, float dy) {
        RectF rect = new RectF(locationRect);
        rect.offset(dx, dy);
        setLocationRect(rect);
    }

    @Override
    public void moveTopEdge(float dy) {
        RectF rect = new RectF(locationRect);
        rect.top += dy;
        setLocationRect(rect);
        if (layoutListener != null) {
            layoutListener.moveTopEdge(dy);
        }
    }

    @Override
    public void moveBottomEdge(float dy) {
        RectF rect = new RectF(locationRect);
        rect.bottom += dy;
        setLocationRect(rect);
        if (layoutListener != null) {
            layoutListener.moveBottomEdge(dy);
        }
    }

    @Override
    public void moveLeftEdge(float dx) {
        RectF rect = new RectF(locationRect);
        rect.left += dx;
        setLocationRect(rect);
        if (layoutListener != null) {
            layoutListener.moveLeftEdge(dx);
        }
    }

    @Override
    public void moveRightEdge(float dx) {
        RectF rect = new RectF(locationRect);
        rect.right += dx;
        setLocationRect(rect);
        if (layoutListener != null) {
            layoutListener.moveRightEdge(dx);
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return contentRect.contains(x, y);
    }

    @Override
    public float distanceTo(EdgeDraggable item) {
        RectF other = new RectF();
        item.getLocationRect(other);
        return (float) Math.hypot(other.centerX() - locationRect.centerX(), other.centerY() - locationRect.centerY());
    }

    /**
     * Cells are moved by their dividers; they hold no linked items of their own.
     */
    @Override
    public void addLeadingEdge(EdgeDraggable item) {
    }

    @Override
    public void addTrailingEdge(EdgeDraggable item) {
    }

    @Override
    public void removeLeadingEdge(EdgeDraggable item) {
    }

    @Override
    public void removeTrailingEdge(EdgeDraggable item) {
    }
}
