/*
 * Shows one picture as a mirror collage and renders it to a single bitmap for export. touchView
 * holds the movable, zoomable picture and reports the bitmap it shows through bitmapChangeListener
 * to setMirrorImageBitmap, which gives that bitmap to up to five mirror ImageViews, each flipped
 * or turned by a matrix. updateChildLayouts places touchView and those views in halves, quarters
 * or a two-by-three grid for the current LayoutType, and touches on the mirror views are turned
 * back into pans and zooms of touchView. Above the picture sit shapeMaskView, for a shape or a
 * per-layout overlay image, and the sticker layer, whose callbacks this class handles; below it
 * sits a background ImageView. setLayoutType only stores the type, so setCanvasSize must follow
 * before the screen matches, and the view recycles each picture, filter, mirror, shape, fill and
 * overlay bitmap it replaces.
 */
package photo.piceditor.beautymaker.collage.grid.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.BitmapUtils;
import me.googleads.ColorItem;
import me.googleads.FilterIconItem;
import me.googleads.ImageFilterUtils;
import me.googleads.ImageTransformPanel;
import me.googleads.OnStickerChangedListener;
import me.googleads.OnStickerOperationListener;
import me.googleads.Sticker;
import me.googleads.StickerEntry;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.effect.EffectFactory;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.mirror.BackgroundSource;
import photo.piceditor.beautymaker.collage.grid.share.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.ImageSticker;
import photo.piceditor.beautymaker.collage.grid.edit.background.BitmapBackground;
import photo.piceditor.beautymaker.collage.grid.edit.background.BlurBackground;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;

/**
 * Registered in initView as the sticker layer's listener, so selection, copy, delete and edit
 * events from stickerCanvasView arrive at the callbacks below.
 */
public class LayoutView extends RelativeLayout implements OnStickerChangedListener, OnStickerOperationListener {
    /**
     * Static, so a value set by setShapeAlpha on any instance applies to every LayoutView;
     * createLayoutBitmap paints the shape bitmap with it, in the range 0 to 255.
     */
    private static int shapeAlpha = 255;
    /**
     * Angle in degrees between the first two pointers, recorded when a pinch starts.
     */
    float touchRotation;
    /**
     * Latest bitmap reported by touchView; shared by all five mirror views and recycled by
     * setMirrorImageBitmap when a different one arrives.
     */
    Bitmap mirrorBitmap;
    /**
     * Position and settings of the last added image sticker, with x and y already moved by 8
     * pixels; onStickerCopy reuses them, so each copy lands 8 pixels down and right of the one
     * before.
     */
    float lastStickerX;
    float lastStickerY;
    boolean lastStickerEditable;
    int lastStickerScaleMode;
    /**
     * Holds what setRadius stores, as a float; -1 until set.
     */
    private float radius = -1.0F;
    /**
     * Output of the last setFilter run. Wherever the picture is loaded or exported, this is used
     * instead of pictureBitmap when non-null.
     */
    private Bitmap filteredBitmap;
    private FilterIconItem currentFilterRes;
    /**
     * Shape whose image, combined with the fill, becomes shapeBitmap; while null,
     * createLayoutBitmap draws no shape.
     */
    private BackgroundSource shapeRes;
    /**
     * Fill source chosen by setColorOrImageRes; read as an AssetSticker when fillType is 2.
     */
    private BackgroundItem fillRes;
    private Bitmap fillBitmap;
    /**
     * Square shapeSize x shapeSize result of createBackgroundBitmap, shown on shapeMaskView and
     * stretched over the export.
     */
    private Bitmap shapeBitmap;
    private StickerCanvasView stickerCanvasView;
    private SizeChangedListener sizeChangedListener;
    /**
     * Fetched again from stickerCanvasView each time it is needed; this view does not create it.
     */
    private ImageTransformPanel transformPanel;
    /**
     * Last image sticker added, selected or clicked; onStickerCopy duplicates its bitmap.
     */
    private ImageSticker currentImageSticker;
    /**
     * Text sticker chosen through onStickerSelected and returned by getselectsticker.
     */
    private TextBitmapLayer selectedTextSticker;
    /**
     * Text sticker whose text is being edited; refreshEditingSticker re-renders it.
     */
    private TextBitmapLayer editingTextSticker;
    private OnPuzzleListener puzzleListener;
    private BackgroundItem backgroundRes;
    /**
     * Bitmap currently shown behind the collage in bgImageView; it may be one built here, from a
     * color or by tiling, or the one a background item returned.
     */
    private Bitmap backgroundBitmap;
    private int backgroundColor;
    /**
     * Size last given to setCanvasSize or resetCanvasSize; createRotatedShape uses the ratio of
     * the two.
     */
    int canvasHeight;
    @BindView(photo.piceditor.beautymaker.collage.grid.R.id.img_bg)
    ImageView bgImageView;
    int canvasWidth;
    public AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Holds the user's picture and does the actual pan and zoom; every mirror view shows copies of
     * what it displays.
     */
    TouchImageView touchView;
    /**
     * 主要绘制的Bitmap
     */
    Bitmap pictureBitmap;
    /**
     * Shared by the shape bitmap and the overlay image of the THREE_ layouts, so whichever was set
     * last is the one on screen.
     */
    ImageView shapeMaskView;

    /**
     * Mirror cell beside, above or below touchView depending on the layout; the only mirror view
     * shown in two-cell layouts.
     */
    ImageView mirrorView1;

    ImageView mirrorView2;

    ImageView mirrorView3;

    ImageView mirrorView4;

    ImageView mirrorView5;

    FrameLayout imageLayout;
    /**
     * Told true on every touch of a mirror view and on each zoom of touchView.
     */
    public TouchStateListener touchStateListener;
    public String imagePath;
    Bitmap sourceBitmap;
    int layoutIndex;
    /**
     * Asset path of the overlay loaded last; createLayoutBitmap loads it again at export time.
     */
    String forwardImagePath;
    /**
     * Overlay loaded from forwardImagePath and scaled to the view width; recycled before each
     * reload.
     */
    Bitmap forwardBitmap;
    /**
     * Side length in pixels of the square shape bitmap built for on-screen display.
     */
    private int shapeSize = 960;
    /**
     * Makes fitBitmap tile the fill image instead of stretching it.
     */
    private boolean tileFill = true;
    /**
     * 1 fills the shape with fillColor, 2 with the fill image; set by setColorOrImageRes.
     */
    private int fillType = 1;
    /**
     * -1 is 0xFFFFFFFF, opaque white; createBackgroundBitmap paints this color first under every
     * fill.
     */
    public int fillColor = -1;
    final float defaultOffset;
    /**
     * Set back to 0 by setCanvasSize.
     */
    float scrollOffset;
    public boolean isLocked;
    /**
     * 1 is dragging, 2 means a pointer was lifted and the next move restarts the drag, 3 is pinch
     * zoom; 0 before the first touch.
     */
    int touchMode;
    /**
     * Position of the previous down or move, used to turn each move into a pan delta.
     */
    PointF lastTouchPoint;
    PointF touchMidPoint;
    /**
     * Pointer spacing at the previous pinch step; each move zooms by the new spacing divided by
     * this.
     */
    float oldDistance;
    /**
     * Transparent border in pixels added on each side of an image sticker's bitmap.
     */
    private int stickerPadding;
    /**
     * Bound to the looper of the thread that built the view; sticker touch results are posted
     * through it so they run after the current event has been handled.
     */
    private Handler handler;
    /**
     * Set to -1 by setBackgroundBitmap; resetBackground drops backgroundBitmap only while it is
     * -1.
     */
    private int backgroundIndex;
    @BindView(photo.piceditor.beautymaker.collage.grid.R.id.img_bg_filter)
    ImageView img_bg_filter;
    Context context;
    /**
     * 拼图的类型
     */
    LayoutType layoutType = LayoutType.LEFTRIGHT;
    public Boolean hasChanged = false;

    /**
     * All three constructors set the same defaults and then call initView, which must run before
     * any other method because every method uses the child views it looks up.
     */
    public LayoutView(Context context) {
        super(context);
        this.defaultOffset = 0.0F;
        this.scrollOffset = 0.0F;
        this.isLocked = false;
        this.touchMode = 0;
        this.lastTouchPoint = new PointF();
        this.touchMidPoint = new PointF();
        this.oldDistance = 1.0F;
        this.stickerPadding = 5;
        this.handler = new Handler();
        this.backgroundIndex = -1;
        this.context = context;
        this.initView();
    }

    public LayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultOffset = 0.0F;
        this.scrollOffset = 0.0F;
        this.isLocked = false;
        this.touchMode = 0;
        this.lastTouchPoint = new PointF();
        this.touchMidPoint = new PointF();
        this.oldDistance = 1.0F;
        this.stickerPadding = 5;
        this.handler = new Handler();
        this.backgroundIndex = -1;
        this.context = context;
        this.initView();
    }

    public LayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.defaultOffset = 0.0F;
        this.scrollOffset = 0.0F;
        this.isLocked = false;
        this.touchMode = 0;
        this.lastTouchPoint = new PointF();
        this.touchMidPoint = new PointF();
        this.oldDistance = 1.0F;
        this.stickerPadding = 5;
        this.handler = new Handler();
        this.backgroundIndex = -1;
        this.context = context;
        this.initView();
    }

    /**
     * Replaces the picture. An old picture that differs is detached from touchView before it is
     * recycled, so the view never draws a recycled bitmap, and any filter result is recycled and
     * dropped because it was made from the old picture. Passing the current picture keeps it and
     * only clears the filter result.
     */
    public void setPictureImageBitmap(Bitmap bitmap) {

        if (bitmap != pictureBitmap && pictureBitmap != null && !pictureBitmap.isRecycled()) {
            touchView.setImageBitmap(null);
            pictureBitmap.recycle();
            pictureBitmap = null;
        }

        if (filteredBitmap != null && filteredBitmap != pictureBitmap && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
        }

        filteredBitmap = null;
        pictureBitmap = bitmap;
        // The last three arguments are the same everywhere this class loads a bitmap into
        // touchView.
        touchView.loadImageBitmap(bitmap, true, null, 2.5F);
    }

    /**
     * Reloads a bitmap with the same arguments as setPictureImageBitmap but takes no ownership:
     * neither pictureBitmap nor filteredBitmap is changed or recycled.
     */
    private void setPictureWithMirrStyleChange(Bitmap bitmap) {
        touchView.loadImageBitmap(bitmap, true, null, 2.5F);
    }

    /**
     * Refreshes touchView after a filter finishes: touchView is emptied, then applyMirrorMode
     * reloads the bitmap it prefers, which is filteredBitmap when set, so the filter result
     * reaches the screen through that field.
     */
    private void setFilterBitmapNoReset(Bitmap bitmap) {
        touchView.setImageBitmapWithStatKeep(null);
        this.applyMirrorMode(layoutType, true);
        touchView.invalidate();
    }

    /**
     * Releases every bitmap this view owns and sets each field to null, so later calls see null
     * rather than a recycled bitmap; the mask view is emptied before its bitmap is recycled.
     * forwardBitmap and backgroundBitmap are not touched here.
     */
    public void recycleBitmaps() {

        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
        }

        pictureBitmap = null;
        touchView.loadImageBitmap(sourceBitmap, true, null, 2.5F);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        sourceBitmap = null;
        if (mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
            mirrorBitmap.recycle();
        }

        mirrorBitmap = null;
        if (filteredBitmap != null && filteredBitmap != pictureBitmap && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
        }

        filteredBitmap = null;
        shapeMaskView.setImageBitmap(null);
        if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
            shapeBitmap.recycle();
        }

        shapeBitmap = null;
        if (fillBitmap != null && !fillBitmap.isRecycled()) {
            fillBitmap.recycle();
        }

        fillBitmap = null;
    }

    /**
     * Takes no bitmap: it re-applies the given mode's flips to touchView and reloads the current
     * picture. The mode is not stored in layoutType.
     */
    public void setPictureImageBitmap(LayoutType mode) {
        this.applyMirrorMode(mode, false);
    }

    /**
     * Clears both mirror flags on touchView, sets them for the four- and six-cell modes that need
     * them, then reloads the preferred bitmap (filtered if present) so the flags take effect.
     * FOURRIGHTLEFT and FOURBOTTOMBOTTOM flip left-right, FOURTOPBOTTOM top-bottom, FOURBOTTOMTOP
     * both ways, and of the remaining modes only SIXRIGHTLEFT flips left-right. A null or recycled
     * picture leaves touchView as it was.
     */
    private void applyMirrorMode(LayoutType mode, boolean isFilter) {
        Bitmap bitmap = this.pictureBitmap;
        if (this.filteredBitmap != null) {
            bitmap = this.filteredBitmap;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            this.touchView.setIsHorizontalMirror(false);
            this.touchView.setIsVerticalMirror(false);
            new Matrix();
            if (mode != LayoutType.FOURRIGHTLEFT && mode != LayoutType.FOURBOTTOMBOTTOM) {
                if (mode == LayoutType.FOURTOPBOTTOM) {
                    this.touchView.setIsVerticalMirror(true);
                } else if (mode == LayoutType.FOURBOTTOMTOP) {
                    this.touchView.setIsHorizontalMirror(true);
                    this.touchView.setIsVerticalMirror(true);
                } else if (mode != LayoutType.FOURLEFTRIGHT && mode != LayoutType.FOURTOPTOP && mode != LayoutType.SIXLEFTRIGHT && mode == LayoutType.SIXRIGHTLEFT) {
                    this.touchView.setIsHorizontalMirror(true);
                }
            } else {
                this.touchView.setIsHorizontalMirror(true);
            }

            this.touchView.loadImageBitmap(bitmap, true, null, 2.5F);
        }

    }

    /**
     * True for the overlay layouts whose picture sits in the left half; they are placed and
     * exported like LEFTRIGHT.
     */
    private boolean isThreeLayout() {
        return this.layoutType == LayoutType.THREE_HEART || this.layoutType == LayoutType.THREE_CIRCLE || this.layoutType == LayoutType.THREE_DOUBLE_CIRCLE || this.layoutType == LayoutType.THREE_TRIANGLE || this.layoutType == LayoutType.THREE_SCREEN || this.layoutType == LayoutType.THREE_SHIELD || this.layoutType == LayoutType.THREE_APPLE || this.layoutType == LayoutType.THREE_PAGES || this.layoutType == LayoutType.THREE_COVER || this.layoutType == LayoutType.THREE_WINDOW || this.layoutType == LayoutType.THREE_SIYE || this.layoutType == LayoutType.THREE_CLOCK || this.layoutType == LayoutType.THREE_FLY || this.layoutType == LayoutType.THREE_BOOK || this.layoutType == LayoutType.THREE_HEART2 || this.layoutType == LayoutType.THREE_DOUBLE_HEART || this.layoutType == LayoutType.THREE_YEZI;
    }

    /**
     * The 16 _R members of LayoutType, placed and exported like RIGHTLEFT; THREE_SIYE has no _R
     * counterpart.
     */
    private boolean isThreeReversedLayout() {
        return this.layoutType == LayoutType.THREE_HEART_R || this.layoutType == LayoutType.THREE_CIRCLE_R || this.layoutType == LayoutType.THREE_DOUBLE_CIRCLE_R || this.layoutType == LayoutType.THREE_TRIANGLE_R || this.layoutType == LayoutType.THREE_SCREEN_R || this.layoutType == LayoutType.THREE_SHIELD_R || this.layoutType == LayoutType.THREE_APPLE_R || this.layoutType == LayoutType.THREE_PAGES_R || this.layoutType == LayoutType.THREE_COVER_R || this.layoutType == LayoutType.THREE_WINDOW_R || this.layoutType == LayoutType.THREE_CLOCK_R || this.layoutType == LayoutType.THREE_FLY_R || this.layoutType == LayoutType.THREE_BOOK_R || this.layoutType == LayoutType.THREE_HEART2_R || this.layoutType == LayoutType.THREE_DOUBLE_HEART_R || this.layoutType == LayoutType.THREE_YEZI_R;
    }

    /**
     * Called by touchView's bitmapChangeListener with the bitmap it now shows. A different
     * previous bitmap is detached from all five views before it is recycled, and a null argument
     * empties the views. Every matrix pivots on the bitmap's own center.
     */
    public void setMirrorImageBitmap(Bitmap bitmap) {
        if (mirrorBitmap != bitmap && mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
            mirrorView1.setImageBitmap(null);
            mirrorView2.setImageBitmap(null);
            mirrorView3.setImageBitmap(null);
            mirrorView4.setImageBitmap(null);
            mirrorView5.setImageBitmap(null);
            mirrorBitmap.recycle();
        }

        mirrorBitmap = null;
        if (bitmap != null) {
            mirrorBitmap = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float centerX = width / 2.0F;
            float centerY = height / 2.0F;
            Matrix matrix;
            // Scaling y by -1 and then turning 180 degrees about the center gives a left-right
            // flip: (x, y) goes to (x, h - y) and then to (w - x, y).
            if (this.layoutType == LayoutType.LEFTRIGHT || isThreeLayout()) {
                matrix = new Matrix();
                matrix.postScale(1.0F, -1.0F, centerX, centerY);
                matrix.postRotate(180.0F, centerX, centerY);
                mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                mirrorView1.setImageMatrix(matrix);
                mirrorView1.setImageBitmap(bitmap);
            } else if (this.layoutType != LayoutType.RIGHTLEFT && !isThreeReversedLayout()) {
                // Top-bottom flip for the stacked layouts, where the mirror cell sits below or
                // above the picture.
                if (this.layoutType == LayoutType.TOPBOTTOM) {
                    matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F, centerX, centerY);
                    mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                    mirrorView1.setImageMatrix(matrix);
                    mirrorView1.setImageBitmap(bitmap);
                } else if (this.layoutType == LayoutType.BOTTOMTOP) {
                    matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F, centerX, centerY);
                    mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                    mirrorView1.setImageMatrix(matrix);
                    mirrorView1.setImageBitmap(bitmap);
                } else if (this.layoutType == LayoutType.LEFTBOTTOM) {
                    matrix = new Matrix();
                    matrix.postRotate(180.0F, centerX, centerY);
                    mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                    mirrorView1.setImageMatrix(matrix);
                    mirrorView1.setImageBitmap(bitmap);
                } else if (this.layoutType == LayoutType.TOPRIGHT) {
                    matrix = new Matrix();
                    matrix.postRotate(180.0F, centerX, centerY);
                    mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                    mirrorView1.setImageMatrix(matrix);
                    mirrorView1.setImageBitmap(bitmap);
                } else if (this.layoutType != LayoutType.FOURLEFTRIGHT && this.layoutType != LayoutType.FOURRIGHTLEFT && this.layoutType != LayoutType.FOURTOPBOTTOM && this.layoutType != LayoutType.FOURBOTTOMTOP) {
                    if (this.layoutType != LayoutType.FOURTOPTOP && this.layoutType != LayoutType.FOURBOTTOMBOTTOM) {
                        // Two-by-three grid: views 1, 3 and 5 fill the right column and get the
                        // left-right flip, while views 2 and 4 in the left column show the bitmap
                        // as it is.
                        if (this.layoutType == LayoutType.SIXLEFTRIGHT) {
                            matrix = new Matrix();
                            matrix.postScale(1.0F, -1.0F, centerX, centerY);
                            matrix.postRotate(180.0F, centerX, centerY);
                            mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView1.setImageMatrix(matrix);
                            mirrorView1.setImageBitmap(bitmap);
                            matrix = new Matrix();
                            mirrorView2.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView2.setImageMatrix(matrix);
                            mirrorView2.setImageBitmap(bitmap);
                            matrix = new Matrix();
                            matrix.postScale(1.0F, -1.0F, centerX, centerY);
                            matrix.postRotate(180.0F, centerX, centerY);
                            mirrorView3.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView3.setImageMatrix(matrix);
                            mirrorView3.setImageBitmap(bitmap);
                            matrix = new Matrix();
                            mirrorView4.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView4.setImageMatrix(matrix);
                            mirrorView4.setImageBitmap(bitmap);
                            matrix = new Matrix();
                            matrix.postScale(1.0F, -1.0F, centerX, centerY);
                            matrix.postRotate(180.0F, centerX, centerY);
                            mirrorView5.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView5.setImageMatrix(matrix);
                            mirrorView5.setImageBitmap(bitmap);
                        } else if (this.layoutType == LayoutType.SIXRIGHTLEFT) {
                            matrix = new Matrix();
                            matrix.postScale(1.0F, -1.0F, centerX, centerY);
                            matrix.postRotate(180.0F, centerX, centerY);
                            mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView1.setImageMatrix(matrix);
                            mirrorView1.setImageBitmap(bitmap);
                            matrix = new Matrix();
                            mirrorView2.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView2.setImageMatrix(matrix);
                            mirrorView2.setImageBitmap(bitmap);
                            matrix = new Matrix();
                            matrix.postScale(1.0F, -1.0F, centerX, centerY);
                            matrix.postRotate(180.0F, centerX, centerY);
                            mirrorView3.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView3.setImageMatrix(matrix);
                            mirrorView3.setImageBitmap(bitmap);
                            matrix = new Matrix();
                            mirrorView4.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView4.setImageMatrix(matrix);
                            mirrorView4.setImageBitmap(bitmap);
                            matrix = new Matrix();
                            matrix.postScale(1.0F, -1.0F, centerX, centerY);
                            matrix.postRotate(180.0F, centerX, centerY);
                            mirrorView5.setScaleType(ImageView.ScaleType.MATRIX);
                            mirrorView5.setImageMatrix(matrix);
                            mirrorView5.setImageBitmap(bitmap);
                        }
                    } else {
                        // FOURTOPTOP and FOURBOTTOMBOTTOM: the top-right and bottom-left views
                        // share one left-right flip matrix, and the bottom-right view shows the
                        // bitmap unchanged.
                        matrix = new Matrix();
                        matrix.postScale(1.0F, -1.0F, centerX, centerY);
                        matrix.postRotate(180.0F, centerX, centerY);
                        mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                        mirrorView1.setImageMatrix(matrix);
                        mirrorView1.setImageBitmap(bitmap);
                        mirrorView2.setScaleType(ImageView.ScaleType.MATRIX);
                        mirrorView2.setImageMatrix(matrix);
                        mirrorView2.setImageBitmap(bitmap);
                        matrix = new Matrix();
                        mirrorView3.setScaleType(ImageView.ScaleType.MATRIX);
                        mirrorView3.setImageMatrix(matrix);
                        mirrorView3.setImageBitmap(bitmap);
                    }
                } else {
                    // Four-cell layouts: top-right flips left-right, bottom-left flips top-bottom
                    // and bottom-right turns 180 degrees, so the cells mirror each other across
                    // both center lines.
                    matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F, centerX, centerY);
                    matrix.postRotate(180.0F, centerX, centerY);
                    mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                    mirrorView1.setImageMatrix(matrix);
                    mirrorView1.setImageBitmap(bitmap);
                    matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F, centerX, centerY);
                    mirrorView2.setScaleType(ImageView.ScaleType.MATRIX);
                    mirrorView2.setImageMatrix(matrix);
                    mirrorView2.setImageBitmap(bitmap);
                    matrix = new Matrix();
                    matrix.postRotate(180.0F, centerX, centerY);
                    mirrorView3.setScaleType(ImageView.ScaleType.MATRIX);
                    mirrorView3.setImageMatrix(matrix);
                    mirrorView3.setImageBitmap(bitmap);
                }
            } else {
                // RIGHTLEFT and the _R overlay layouts: the copy in the left half flips
                // left-right.
                matrix = new Matrix();
                matrix.postScale(1.0F, -1.0F, centerX, centerY);
                matrix.postRotate(180.0F, centerX, centerY);
                mirrorView1.setScaleType(ImageView.ScaleType.MATRIX);
                mirrorView1.setImageMatrix(matrix);
                mirrorView1.setImageBitmap(bitmap);
            }
        } else {
            // Null input: every view is emptied; mirrorBitmap was already set to null above.
            mirrorView1.setImageBitmap(null);
            mirrorView2.setImageBitmap(null);
            mirrorView3.setImageBitmap(null);
            mirrorView4.setImageBitmap(null);
            mirrorView5.setImageBitmap(null);
        }

    }

    /**
     * Only stores the type; call setCanvasSize afterwards so child placement and the overlay image
     * follow it.
     */
    public void setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType;
    }

    public LayoutType getLayoutType() {
        return this.layoutType;
    }

    /**
     * Inflates the child views into this layout and wires them; every view field used elsewhere is
     * looked up here.
     */
    private void initView() {

        ((LayoutInflater) this.getContext().getSystemService("layout_inflater")).inflate(photo.piceditor.beautymaker.collage.grid.R.layout.activity_layout_view_jingx, this, true);
        // no LayoutView_ViewBinding exists, so bind() finds nothing: the two @BindView fields are
        // looked up here like the other views
        ButterKnife.bind(this);
        this.bgImageView = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.img_bg);
        this.img_bg_filter = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.img_bg_filter);
        this.imageLayout = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.imgvwlayout);
        this.shapeMaskView = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.imgShapeMask);
        this.mirrorView1 = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.img_try_use);
        // Each mirror view gets its own handler instance, but all handlers read and write this
        // view's shared touch fields.
        this.mirrorView1.setOnTouchListener(new TouchHandler());
        this.mirrorView2 = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.imageView2);
        this.mirrorView2.setOnTouchListener(new TouchHandler());
        this.mirrorView3 = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.imageView3);
        this.mirrorView3.setOnTouchListener(new TouchHandler());
        this.mirrorView4 = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.imageView4);
        this.mirrorView4.setOnTouchListener(new TouchHandler());
        this.mirrorView5 = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.imageView5);
        this.mirrorView5.setOnTouchListener(new TouchHandler());
        this.touchView = this.findViewById(photo.piceditor.beautymaker.collage.grid.R.id.mainTouchView);
        // A zoom inside touchView counts as a touch for touchStateListener.
        this.touchView.zoomListener = new TouchImageView.OnZoomListener() {
            @Override
            public void onZoom(int zoom) {
                if (LayoutView.this.touchStateListener != null) {
                    LayoutView.this.touchStateListener.onTouchStateChanged(true);
                }

            }
        };
        // Keeps the mirror views in step with touchView: each bitmap it reports replaces the
        // mirror bitmap and the old one is recycled.
        this.touchView.bitmapChangeListener = new TouchImageView.OnBitmapChangeListener() {
            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                LayoutView.this.setMirrorImageBitmap(bitmap);
            }
        };
        this.touchView.setDoubleTapToZoomEnabled(false);
        this.stickerCanvasView = findViewById(photo.piceditor.beautymaker.collage.grid.R.id.sticker_canvas_view);
        // The sticker layer is prepared and shown at once, with this view as its listener.
        this.stickerCanvasView.initCanvas();
        this.stickerCanvasView.setVisibility(View.VISIBLE);
        this.stickerCanvasView.setStickerCallBack(this);
    }

    public float getRadius() {
        return this.radius;
    }

    public void setRadius(int radius) {
        this.radius = (float) radius;
    }

    /**
     * Applies a new collage size: pan state and scrollOffset are cleared, children are placed
     * again for layoutType, the picture is reloaded to fit, and the overlay image is refreshed.
     * The mask view is hidden first and only updateForwardImage shows it again, so for layouts
     * other than the THREE_ ones the mask view stays invisible after this call.
     */
    public void setCanvasSize(int width, int height) {
        this.scrollOffset = 0.0F;
        this.touchView.clearState();
        this.canvasHeight = height;
        this.canvasWidth = width;
        this.updateChildLayouts(this.canvasWidth, this.canvasHeight);
        this.requestLayout();
        this.touchView.resetImageMatrix();
        this.touchView.setFitToScreen(true);
        this.touchView.setVisibility(View.VISIBLE);
        this.shapeMaskView.setVisibility(View.INVISIBLE);
        this.invalidate();
        // The filter result, when present, is what gets reloaded, so a size change keeps the
        // filter.
        Bitmap bitmap = this.pictureBitmap;
        if (this.filteredBitmap != null) {
            bitmap = this.filteredBitmap;
        }

        this.setPictureWithMirrStyleChange(bitmap);
        this.updateForwardImage();
    }

    /**
     * Picks the overlay asset for a THREE_ layout, and each normal and _R pair shares one image.
     * For any other layout nothing is loaded and forwardImagePath keeps its previous value.
     */
    public void updateForwardImage() {
        if (this.layoutType == LayoutType.THREE_HEART || this.layoutType == LayoutType.THREE_HEART_R) {
            this.setForwardImage("mirror/s/img_3d_heart.png");
        } else if (this.layoutType == LayoutType.THREE_APPLE) {
            this.setForwardImage("mirror/s/img_3d_apple.png");
        } else if (this.layoutType == LayoutType.THREE_APPLE_R) {
            this.setForwardImage("mirror/s/img_3d_apple.png");
        } else if (this.layoutType == LayoutType.THREE_PAGES) {
            this.setForwardImage("mirror/s/img_3d_pages.png");
        } else if (this.layoutType == LayoutType.THREE_PAGES_R) {
            this.setForwardImage("mirror/s/img_3d_pages.png");
        } else if (this.layoutType == LayoutType.THREE_COVER) {
            this.setForwardImage("mirror/s/img_3d_cover.png");
        } else if (this.layoutType == LayoutType.THREE_COVER_R) {
            this.setForwardImage("mirror/s/img_3d_cover.png");
        } else if (this.layoutType == LayoutType.THREE_WINDOW) {
            this.setForwardImage("mirror/s/img_3d_window.png");
        } else if (this.layoutType == LayoutType.THREE_WINDOW_R) {
            this.setForwardImage("mirror/s/img_3d_window.png");
        } else if (this.layoutType == LayoutType.THREE_SIYE) {
            this.setForwardImage("mirror/s/img_3d_siye.png");
        } else if (this.layoutType == LayoutType.THREE_CLOCK) {
            this.setForwardImage("mirror/s/img_3d_clock.png");
        } else if (this.layoutType == LayoutType.THREE_CLOCK_R) {
            this.setForwardImage("mirror/s/img_3d_clock.png");
        } else if (this.layoutType == LayoutType.THREE_FLY) {
            this.setForwardImage("mirror/s/img_3d_fly.png");
        } else if (this.layoutType == LayoutType.THREE_FLY_R) {
            this.setForwardImage("mirror/s/img_3d_fly.png");
        } else if (this.layoutType == LayoutType.THREE_BOOK) {
            this.setForwardImage("mirror/s/img_3d_book.png");
        } else if (this.layoutType == LayoutType.THREE_BOOK_R) {
            this.setForwardImage("mirror/s/img_3d_book.png");
        } else if (this.layoutType == LayoutType.THREE_HEART2) {
            this.setForwardImage("mirror/s/img_3d_heart2.png");
        } else if (this.layoutType == LayoutType.THREE_HEART2_R) {
            this.setForwardImage("mirror/s/img_3d_heart2.png");
        } else if (this.layoutType != LayoutType.THREE_DOUBLE_HEART && this.layoutType != LayoutType.THREE_DOUBLE_HEART_R) {
            if (this.layoutType != LayoutType.THREE_YEZI && this.layoutType != LayoutType.THREE_YEZI_R) {
                if (this.layoutType != LayoutType.THREE_CIRCLE && this.layoutType != LayoutType.THREE_CIRCLE_R) {
                    if (this.layoutType != LayoutType.THREE_DOUBLE_CIRCLE && this.layoutType != LayoutType.THREE_DOUBLE_CIRCLE_R) {
                        if (this.layoutType != LayoutType.THREE_TRIANGLE && this.layoutType != LayoutType.THREE_TRIANGLE_R) {
                            if (this.layoutType != LayoutType.THREE_SCREEN && this.layoutType != LayoutType.THREE_SCREEN_R) {
                                if (this.layoutType == LayoutType.THREE_SHIELD || this.layoutType == LayoutType.THREE_SHIELD_R) {
                                    this.setForwardImage("mirror/s/img_3d_shield.png");
                                }
                            } else {
                                this.setForwardImage("mirror/s/img_3d_screen.png");
                            }
                        } else {
                            this.setForwardImage("mirror/s/img_3d_triangle.png");
                        }
                    } else {
                        this.setForwardImage("mirror/s/img_3d_double_circle.png");
                    }
                } else {
                    this.setForwardImage("mirror/s/img_3d_circle.png");
                }
            } else {
                this.setForwardImage("mirror/s/img_3d_yezi.png");
            }
        } else {
            this.setForwardImage("mirror/s/img_3d_double_heart.png");
        }

    }

    /**
     * Loads an asset overlay into shapeMaskView at the view's current width and makes the mask
     * view visible. The mask view is emptied before the old overlay is recycled, the asset is
     * copied to a mutable ARGB_8888 bitmap, and each intermediate bitmap that differs from the
     * kept one is recycled, so only forwardBitmap remains. The asset must load, since loaded.copy
     * is called on the result directly.
     */
    private void setForwardImage(String path) {
        this.forwardImagePath = path;
        this.shapeMaskView.setImageBitmap(null);
        if (this.forwardBitmap != null && !this.forwardBitmap.isRecycled()) {
            this.forwardBitmap.recycle();
            this.forwardBitmap = null;
        }

        Bitmap loaded = BitmapUtils.loadAssetBitmap(this.getResources(), path);
        Bitmap mutableCopy = loaded.copy(Bitmap.Config.ARGB_8888, true);
        if (mutableCopy != loaded) {
            loaded.recycle();
        }

        this.forwardBitmap = BitmapUtils.scaleToWidth(mutableCopy, this.getWidth());
        if (mutableCopy != this.forwardBitmap && mutableCopy != null && !mutableCopy.isRecycled()) {
            mutableCopy.recycle();
        }

        this.shapeMaskView.setImageBitmap(this.forwardBitmap);
        this.shapeMaskView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a width x height bitmap: the asset is stretched to that size, turned by degrees and
     * shrunk slightly, then drawn over a light-grey ground whose area along the turned rectangle,
     * a few pixels inside its edges, is cleared to transparent, and the whole is centered in the
     * result. Each intermediate bitmap is recycled as soon as the next step holds its own copy.
     */
    public Bitmap createRotatedShape(int width, int height, float degrees, String path) {
        Bitmap loaded = BitmapUtils.loadAssetBitmap(this.getResources(), path);
        Bitmap widthScaled = BitmapUtils.scaleToWidth(loaded, width);
        if (widthScaled != loaded && loaded != null && !loaded.isRecycled()) {
            loaded.recycle();
        }

        Bitmap sized = scaleBitmapTo(widthScaled, width, height);
        if (widthScaled != sized) {
            widthScaled.recycle();
        }

        Math.cos(Math.toRadians((double) (-degrees)));
        // A 1000 x 1000 canvas has a difference of 0 and keeps 0.999; 1080 x 1920 has ratio
        // 0.5625, a difference of 0.4375, and gets 0.92. A canvasHeight of 0 gives an infinite or
        // NaN ratio, which fails every test and also yields 0.92.
        float ratioDiff = (float) this.canvasWidth / (float) this.canvasHeight - 1.0F;

        float scale;
        if (Math.abs(ratioDiff) < 0.1D) {
            scale = 0.999F;
        } else if (Math.abs(ratioDiff) < 0.2D) {
            scale = 0.96F;
        } else if (Math.abs(ratioDiff) < 0.3D) {
            scale = 0.94F;
        } else {
            scale = 0.92F;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        matrix.postScale(scale, scale);
        // createBitmap sizes the result to the bounding box of the turned and scaled rectangle, so
        // for angles that are not multiples of 90 degrees it is larger than scaledWidth x
        // scaledHeight.
        Bitmap rotated = Bitmap.createBitmap(sized, 0, 0, sized.getWidth(), sized.getHeight(), matrix, true);
        float scaledWidth = (float) sized.getWidth() * scale;
        float scaledHeight = (float) sized.getHeight() * scale;
        float inset = 2.0F;
        // Corners of the scaled, unturned rectangle, 2 pixels in from its edges; turning them
        // about its center finds where the picture's edges land inside the rotated bitmap.
        PointF topLeft = new PointF(2.0F, 2.0F);
        PointF bottomLeft = new PointF(inset, scaledHeight - inset);
        PointF bottomRight = new PointF(scaledWidth - inset, scaledHeight - inset);
        PointF topRight = new PointF(scaledWidth - inset, inset);
        PointF center = new PointF(scaledWidth / 2.0F - 1.0F, scaledHeight / 2.0F - 1.0F);
        Point rotatedTopLeft = this.rotatePoint(topLeft, center, (double) degrees);
        Point rotatedBottomLeft = this.rotatePoint(bottomLeft, center, (double) degrees);
        Point rotatedBottomRight = this.rotatePoint(bottomRight, center, (double) degrees);
        Point rotatedTopRight = this.rotatePoint(topRight, center, (double) degrees);
        // Offset that moves the turned corners into the rotated bitmap's coordinates. At 0 degrees
        // the corners stay put, origin is (2, 2), and the path runs from (5, 5) to about
        // (scaledWidth - 9, scaledHeight - 9). For a negative angle the turned top-left corner is
        // the leftmost point and the turned top-right corner the topmost, so origin is the
        // top-left of their bounding box.
        PointF origin = new PointF((float) rotatedTopLeft.x, (float) rotatedTopRight.y);
        Path path2 = new Path();
        path2.moveTo(5.0F, (float) rotatedTopLeft.y - origin.y + 5.0F);
        path2.lineTo((float) rotatedBottomLeft.x - origin.x + 5.0F, (float) rotatedBottomLeft.y - origin.y - 5.0F);
        path2.lineTo((float) rotatedBottomRight.x - origin.x - 5.0F, (float) rotatedBottomRight.y - origin.y - 5.0F);
        path2.lineTo((float) rotatedTopRight.x - origin.x - 5.0F, (float) rotatedTopRight.y - origin.y + 5.0F);
        path2.close();
        if (sized != rotated) {
            sized.recycle();
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR punches the path out of the grey ground to full transparency before the picture is
        // laid over it with SRC_OVER.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Bitmap framed = Bitmap.createBitmap(rotated.getWidth(), rotated.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas framedCanvas = new Canvas(framed);
        int frameColor = Color.rgb(234, 233, 233);
        framedCanvas.drawColor(frameColor);
        framedCanvas.drawPath(path2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        framedCanvas.drawBitmap(rotated, 0.0F, 0.0F, paint);
        if (rotated != framed) {
            rotated.recycle();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Negative offsets center the larger framed bitmap on the result and crop equal amounts
        // from each side: a framed width of 1100 on a width of 1000 draws at x = -50.
        float left = -((float) (framed.getWidth() - width) / 2.0F);
        float top = -((float) (framed.getHeight() - height) / 2.0F);
        resultCanvas.drawBitmap(framed, left, top, paint);
        if (result != framed) {
            framed.recycle();
        }

        return result;
    }

    /**
     * Stretches to exactly width x height with separate x and y factors, ignoring the aspect
     * ratio: 200 x 100 to 400 x 400 uses factors 2 and 4. The source is neither changed nor
     * recycled, and with factors of 1 Bitmap.createBitmap may hand back the source itself, which
     * is why callers compare before recycling.
     */
    public static Bitmap scaleBitmapTo(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleX = (float) width / (float) srcWidth;
        float scaleY = (float) height / (float) srcHeight;
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * Turns point about center by degrees with the standard rotation formulas; with y growing
     * downward, positive angles turn clockwise, the same sense as Matrix.setRotate. Results are
     * truncated toward zero: (10, 0) about (0, 0) by 90 degrees gives x of about 6e-16, truncated
     * to 0, and y of 10, so (0, 10).
     */
    private Point rotatePoint(PointF point, PointF center, double degrees) {
        double radians = Math.toRadians(degrees);
        float x = point.x;
        float y = point.y;
        float centerX = center.x;
        float centerY = center.y;
        float dx = x - centerX;
        float rotatedDx = (float) Math.cos(radians) * dx;
        float dy = y - centerY;
        float newX = rotatedDx - (float) Math.sin(radians) * dy + centerX;
        float newY = dx * (float) Math.sin(radians) + dy * (float) Math.cos(radians) + centerY;
        return new Point((int) newX, (int) newY);
    }

    /**
     * Lighter form of setCanvasSize: stores the size, places the children again and reloads the
     * picture, but keeps scrollOffset, requests no layout, and leaves the mask view's visibility
     * and the overlay as they were.
     */
    public void resetCanvasSize(int width, int height) {
        this.touchView.clearState();
        this.canvasHeight = height;
        this.canvasWidth = width;
        this.updateChildLayouts(this.canvasWidth, this.canvasHeight);
        Bitmap bitmap = this.pictureBitmap;
        if (this.filteredBitmap != null) {
            bitmap = this.filteredBitmap;
        }

        this.setPictureWithMirrStyleChange(bitmap);
    }

    /**
     * Applies a filter to the unfiltered picture; a null item only clears currentFilterRes and
     * keeps any earlier filter result on screen. Each filter from EffectFactory's group gets the
     * intensity and is copied into a new group, so EffectFactory.createFilter must return a
     * GPUImageFilterGroup here or the cast throws. Filters never stack, because the source is
     * always pictureBitmap.
     */
    public void setFilter(FilterIconItem filterRes, float intensity) {
        this.currentFilterRes = filterRes;
        if (this.currentFilterRes != null) {
            GPUImageFilterGroup effects = new GPUImageFilterGroup();
            GPUImageFilterGroup source = (GPUImageFilterGroup) EffectFactory.createFilter(this.getContext(), this.currentFilterRes.getFilterType());
            for (GPUImageFilter item : source.getFilters()) {
                EffectFactory.setIntensity(item, intensity);
                effects.addFilter(item);
            }

            // The previous result is recycled only when it is a separate bitmap from the picture,
            // then the new result is stored and shown through setFilterBitmapNoReset.
            ImageFilterUtils.processBitmapWithCallback(pictureBitmap, effects, new FilterCallback() {
                @Override
                public void onFilterFinished(Bitmap bitmap) {
                    if (LayoutView.this.filteredBitmap != null && LayoutView.this.filteredBitmap != LayoutView.this.pictureBitmap && !LayoutView.this.filteredBitmap.isRecycled()) {
                        LayoutView.this.filteredBitmap.recycle();
                    }

                    LayoutView.this.filteredBitmap = null;
                    LayoutView.this.filteredBitmap = bitmap;
                    LayoutView.this.setFilterBitmapNoReset(LayoutView.this.filteredBitmap);
                }
            });
        }

    }

    public FilterIconItem getCurrentFilterRes() {
        return this.currentFilterRes;
    }

    /**
     * Renders the collage for export at width x round(width * ratio): touchView draws its picture
     * at the size of one cell, the cell is copied with the same flips and turns the mirror views
     * use, then the overlay image, the shape bitmap and the sticker layer are drawn over the whole
     * result in that order. Width 1080 with ratio 1.25 gives 1080 x 1350, and a LEFTRIGHT cell of
     * 540 x 1350.
     */
    public Bitmap createLayoutBitmap(final int width, float ratio) {
        final Paint paint = new Paint();
        float widthF = width;
        double scaledHeight = (double) (widthF * ratio);
        final int height = (int) (scaledHeight + 0.5D);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        if (this.layoutType == LayoutType.LEFTRIGHT || isThreeLayout()) {
            int halfWidth = (int) (widthF / 2.0F + 0.5F);
            Bitmap part = this.touchView.getDisplayBitmap(halfWidth, height);
            if (part != null) {
                canvas.drawBitmap(part, 0.0F, 0.0F, paint);
                // With no pivot the flip and turn land at negative coordinates, but createBitmap
                // moves the result back to start at 0, which leaves a plain left-right mirror.
                Matrix matrix = new Matrix();
                matrix.postScale(1.0F, -1.0F);
                matrix.postRotate(180.0F);
                int partWidth = part.getWidth();
                int partHeight = part.getHeight();
                Bitmap mirrored;
                // retry with smaller sizes when the mirrored copy cannot be created
                try {
                    mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, partHeight, matrix, true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        // The smaller retries copy only the top-left part of part, half or a
                        // quarter of each side, not a shrunken whole.
                        mirrored = Bitmap.createBitmap(part, 0, 0, partWidth / 2, partHeight / 2, matrix, true);
                    } catch (Exception e2) {
                        try {
                            mirrored = Bitmap.createBitmap(part, 0, 0, partWidth / 4, partHeight / 4, matrix, true);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            mirrored = null;
                        }
                    }
                }
                // The mirrored copy goes directly right of the picture; part and the copy are
                // recycled only when a copy was made.
                if (mirrored != null) {
                    canvas.drawBitmap(mirrored, (float) partWidth, 0.0F, paint);
                    part.recycle();
                    mirrored.recycle();
                }
            }

            // Loads the overlay again at the view's width and stretches a copy to the export size;
            // this also puts the overlay back into shapeMaskView and makes it visible, replacing
            // any shape bitmap shown there. The stretched copy is recycled after drawing and
            // forwardBitmap is kept.
            if (this.isThreeLayout()) {
                this.setForwardImage(this.forwardImagePath);
                Bitmap forward = BitmapUtils.resizeBitmap(this.forwardBitmap, width, height, false, 0);
                canvas.drawBitmap(forward, 0.0F, 0.0F, paint);
                if (this.forwardBitmap != forward && forward != null && !forward.isRecycled()) {
                    forward.recycle();
                }
            }
        } else if (this.layoutType == LayoutType.RIGHTLEFT || isThreeReversedLayout()) {
            int halfWidth = (int) (widthF / 2.0F + 0.5F);
            Bitmap part = this.touchView.getDisplayBitmap(halfWidth, height);
            if (part != null) {
                // Here the picture goes in the right half and its mirror at x = 0, as RIGHTLEFT is
                // placed on screen.
                canvas.drawBitmap(part, (float) halfWidth, 0.0F, paint);
                Matrix matrix = new Matrix();
                matrix.postScale(1.0F, -1.0F);
                matrix.postRotate(180.0F);
                int partWidth = part.getWidth();
                int partHeight = part.getHeight();
                Bitmap mirrored;
                // retry with smaller sizes when the mirrored copy cannot be created
                try {
                    mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, partHeight, matrix, true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        mirrored = Bitmap.createBitmap(part, 0, 0, partWidth / 2, partHeight / 2, matrix, true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            mirrored = Bitmap.createBitmap(part, 0, 0, partWidth / 4, partHeight / 4, matrix, true);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            try {
                                // The last fallback copies a fixed 100 x 100 corner of part.
                                mirrored = Bitmap.createBitmap(part, 0, 0, 100, 100, matrix, true);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                mirrored = null;
                            }
                        }
                    }
                }
                if (mirrored != null) {
                    canvas.drawBitmap(mirrored, 0.0F, 0.0F, paint);
                }
                part.recycle();
                if (mirrored != null) {
                    mirrored.recycle();
                }
            }

            if (this.isThreeReversedLayout()) {
                this.setForwardImage(this.forwardImagePath);
                Bitmap forward = BitmapUtils.resizeBitmap(this.forwardBitmap, width, height, false, 0);
                canvas.drawBitmap(forward, 0.0F, 0.0F, paint);
                if (this.forwardBitmap != forward && forward != null && !forward.isRecycled()) {
                    forward.recycle();
                }
            }
        } else {
            // TOPBOTTOM: picture on top and its top-bottom flip directly below at partHeight; a
            // height of 1350 gives cells of 1080 x 675.
            if (this.layoutType == LayoutType.TOPBOTTOM) {
                Bitmap part = this.touchView.getDisplayBitmap(width, (int) ((float) height / 2.0F + 0.5F));
                if (part != null) {
                    canvas.drawBitmap(part, 0.0F, 0.0F, paint);
                    Matrix matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F);
                    int partWidth = part.getWidth();
                    int partHeight = part.getHeight();
                    Bitmap mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, partHeight, matrix, true);
                    canvas.drawBitmap(mirrored, 0.0F, (float) partHeight, paint);
                    part.recycle();
                    mirrored.recycle();
                }
            } else if (this.layoutType == LayoutType.BOTTOMTOP) {
                // BOTTOMTOP draws the picture in the lower half at halfHeight and the flipped copy
                // at the top.
                int halfHeight = (int) ((float) height / 2.0F + 0.5F);
                Bitmap part = this.touchView.getDisplayBitmap(width, halfHeight);
                if (part != null) {
                    canvas.drawBitmap(part, 0.0F, (float) halfHeight, paint);
                    Matrix matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F);
                    Bitmap mirrored = Bitmap.createBitmap(part, 0, 0, part.getWidth(), part.getHeight(), matrix, true);
                    canvas.drawBitmap(mirrored, 0.0F, 0.0F, paint);
                    part.recycle();
                    mirrored.recycle();
                }
            } else if (this.layoutType == LayoutType.LEFTBOTTOM) {
                // LEFTBOTTOM: picture on the left and a copy turned 180 degrees to its right;
                // TOPRIGHT below does the same with the copy underneath.
                Bitmap part = this.touchView.getDisplayBitmap((int) (widthF / 2.0F + 0.5F), height);
                if (part != null) {
                    canvas.drawBitmap(part, 0.0F, 0.0F, paint);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180.0F);
                    int partWidth = part.getWidth();
                    Bitmap mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, part.getHeight(), matrix, true);
                    canvas.drawBitmap(mirrored, (float) partWidth, 0.0F, paint);
                    part.recycle();
                    mirrored.recycle();
                }
            } else if (this.layoutType == LayoutType.TOPRIGHT) {
                Bitmap part = this.touchView.getDisplayBitmap(width, (int) ((float) height / 2.0F + 0.5F));
                if (part != null) {
                    canvas.drawBitmap(part, 0.0F, 0.0F, paint);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180.0F);
                    int partWidth = part.getWidth();
                    int partHeight = part.getHeight();
                    Bitmap mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, partHeight, matrix, true);
                    canvas.drawBitmap(mirrored, 0.0F, (float) partHeight, paint);
                    part.recycle();
                    mirrored.recycle();
                }
            } else if (this.layoutType != LayoutType.FOURLEFTRIGHT && this.layoutType != LayoutType.FOURRIGHTLEFT && this.layoutType != LayoutType.FOURTOPBOTTOM && this.layoutType != LayoutType.FOURBOTTOMTOP) {
                if (this.layoutType != LayoutType.FOURTOPTOP && this.layoutType != LayoutType.FOURBOTTOMBOTTOM) {
                    // Six cells of width/2 by height/3: the picture fills the left column three
                    // times and its left-right mirror the right column, as on screen. A height of
                    // 1350 gives cells 450 high at y = 0, 450 and 900.
                    if (this.layoutType == LayoutType.SIXLEFTRIGHT || this.layoutType == LayoutType.SIXRIGHTLEFT) {
                        int cellWidth = (int) (widthF / 2.0F + 0.5F);
                        int cellHeight = (int) ((float) height / 3.0F + 0.5F);
                        Bitmap part = this.touchView.getDisplayBitmap(cellWidth, cellHeight);
                        if (part != null) {
                            canvas.drawBitmap(part, 0.0F, 0.0F, paint);
                            Matrix matrix = new Matrix();
                            matrix.postScale(-1.0F, 1.0F);
                            int partWidth = part.getWidth();
                            Bitmap mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, part.getHeight(), matrix, true);
                            canvas.drawBitmap(mirrored, (float) partWidth, 0.0F, paint);
                            canvas.drawBitmap(part, 0.0F, (float) cellHeight, paint);
                            canvas.drawBitmap(mirrored, (float) partWidth, (float) cellHeight, paint);
                            canvas.drawBitmap(part, 0.0F, (float) (cellHeight * 2), paint);
                            canvas.drawBitmap(mirrored, (float) partWidth, (float) (cellHeight * 2), paint);
                            mirrored.recycle();
                            part.recycle();
                        }
                    }
                } else {
                    // FOURTOPTOP and FOURBOTTOMBOTTOM: the mirror fills top-right and bottom-left
                    // and the picture itself repeats bottom-right, matching the two shared
                    // matrices used on screen.
                    int cellWidth = (int) (widthF / 2.0F + 0.5F);
                    int cellHeight = (int) ((float) height / 2.0F + 0.5F);
                    Bitmap part = this.touchView.getDisplayBitmap(cellWidth, cellHeight);
                    if (part != null) {
                        canvas.drawBitmap(part, 0.0F, 0.0F, paint);
                        Matrix matrix = new Matrix();
                        matrix.postScale(1.0F, -1.0F);
                        matrix.postRotate(180.0F);
                        int partWidth = part.getWidth();
                        int partHeight = part.getHeight();
                        Bitmap mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, partHeight, matrix, true);
                        canvas.drawBitmap(mirrored, (float) partWidth, 0.0F, paint);
                        canvas.drawBitmap(mirrored, 0.0F, (float) partHeight, paint);
                        mirrored.recycle();
                        canvas.drawBitmap(part, (float) partWidth, (float) partHeight, paint);
                        part.recycle();
                    }
                }
            } else {
                // Four-cell layouts: a left-right copy top-right, a top-bottom copy bottom-left
                // and a 180-degree copy bottom-right, each built and recycled in turn so at most
                // one copy exists at a time.
                int cellWidth = (int) (widthF / 2.0F + 0.5F);
                int cellHeight = (int) ((float) height / 2.0F + 0.5F);
                Bitmap part = this.touchView.getDisplayBitmap(cellWidth, cellHeight);
                if (part != null) {
                    canvas.drawBitmap(part, 0.0F, 0.0F, paint);
                    Matrix matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F);
                    matrix.postRotate(180.0F);
                    int partWidth = part.getWidth();
                    int partHeight = part.getHeight();
                    Bitmap mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, partHeight, matrix, true);
                    canvas.drawBitmap(mirrored, (float) partWidth, 0.0F, paint);
                    mirrored.recycle();
                    matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F);
                    mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, partHeight, matrix, true);
                    canvas.drawBitmap(mirrored, 0.0F, (float) partHeight, paint);
                    mirrored.recycle();
                    matrix = new Matrix();
                    matrix.postRotate(180.0F);
                    mirrored = Bitmap.createBitmap(part, 0, 0, partWidth, partHeight, matrix, true);
                    canvas.drawBitmap(mirrored, (float) partWidth, (float) partHeight, paint);
                    mirrored.recycle();
                    part.recycle();
                }
            }

        }

        // The shape is stretched over the full export with the static shapeAlpha. Without a ready
        // shapeBitmap one is built at width x width; the callback draws into this same canvas, so
        // the shape reaches the returned bitmap only if shapeRes delivers its image before this
        // method returns.
        if (this.shapeRes != null) {
            paint.setAlpha(shapeAlpha);
            if (this.shapeBitmap != null && !this.shapeBitmap.isRecycled()) {
                canvas.drawBitmap(this.shapeBitmap, null, new Rect(0, 0, width, height), paint);
            } else {
                this.createBackgroundBitmap(width, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }

                        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                    }
                });
            }
        }

        // The sticker layer's bitmap is stretched to the export size without the filtering paint
        // used above.
        Bitmap stickerBitmap = this.stickerCanvasView.getResultBitmap();

        canvas.drawBitmap(stickerBitmap, new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight()), new Rect(0, 0, width, height), null);
        return result;
    }

    /**
     * Forces view to lay out at width x height and draws it into a new ARGB_8888 bitmap; the view
     * keeps that layout afterwards. The log line reads the view's LayoutParams, so view must have
     * them.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Log.v("lb", "LayoutParams width = " + view.getLayoutParams().width + " height = " + view.getLayoutParams().height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * children are placed by left and top margins with gravity 3 (Gravity.LEFT). Views 2 to 5 are
     * hidden first; 2 and 3 are shown again by four- and six-cell layouts, 4 and 5 only by six-cell
     * layouts. Halves round up, so a width
     * of 1081 gives 541
     */
    private void updateChildLayouts(int width, int height) {
        FrameLayout.LayoutParams mainParams;
        FrameLayout.LayoutParams params;
        int half;
        // Every extra cell is hidden up front, so switching from a grid to a two-cell layout
        // leaves no stale copies on screen.
        this.mirrorView2.setVisibility(View.INVISIBLE);
        this.mirrorView3.setVisibility(View.INVISIBLE);
        this.mirrorView4.setVisibility(View.INVISIBLE);
        this.mirrorView5.setVisibility(View.INVISIBLE);
        if (this.layoutType == LayoutType.LEFTRIGHT || isThreeLayout()) {
            half = (int) ((float) width / 2.0F + 0.5F);
            mainParams = new FrameLayout.LayoutParams(half, height);
            mainParams.setMargins(0, 0, 0, 0);
            mainParams.gravity = 3;
            this.touchView.setLayoutParams(mainParams);
            // After each new LayoutParams the picture's matrix is reset and fitted again to the
            // new cell.
            this.touchView.resetImageMatrix();
            this.touchView.setFitToScreen(true);
            params = new FrameLayout.LayoutParams(half, height);
            params.setMargins(half, 0, 0, 0);
            params.gravity = 3;
            this.mirrorView1.setLayoutParams(params);
        } else if (this.layoutType != LayoutType.RIGHTLEFT && !isThreeReversedLayout()) {
            if (this.layoutType == LayoutType.TOPBOTTOM) {
                half = (int) ((float) height / 2.0F + 0.5F);
                mainParams = new FrameLayout.LayoutParams(width, half);
                mainParams.setMargins(0, 0, 0, 0);
                mainParams.gravity = 3;
                this.touchView.setLayoutParams(mainParams);
                this.touchView.resetImageMatrix();
                this.touchView.setFitToScreen(true);
                params = new FrameLayout.LayoutParams(width, half);
                params.setMargins(0, half, 0, 0);
                params.gravity = 3;
                this.mirrorView1.setLayoutParams(params);
            } else if (this.layoutType == LayoutType.BOTTOMTOP) {
                half = (int) ((float) height / 2.0F + 0.5F);
                mainParams = new FrameLayout.LayoutParams(width, half);
                mainParams.setMargins(0, half, 0, 0);
                mainParams.gravity = 3;
                this.touchView.setLayoutParams(mainParams);
                this.touchView.resetImageMatrix();
                this.touchView.setFitToScreen(true);
                params = new FrameLayout.LayoutParams(width, half);
                params.setMargins(0, 0, 0, 0);
                params.gravity = 3;
                this.mirrorView1.setLayoutParams(params);
            } else if (this.layoutType == LayoutType.LEFTBOTTOM) {
                half = (int) ((float) width / 2.0F + 0.5F);
                mainParams = new FrameLayout.LayoutParams(half, height);
                mainParams.setMargins(0, 0, 0, 0);
                mainParams.gravity = 3;
                this.touchView.setLayoutParams(mainParams);
                this.touchView.resetImageMatrix();
                this.touchView.setFitToScreen(true);
                params = new FrameLayout.LayoutParams(half, height);
                params.setMargins(half, 0, 0, 0);
                params.gravity = 3;
                this.mirrorView1.setLayoutParams(params);
            } else if (this.layoutType == LayoutType.TOPRIGHT) {
                half = (int) ((float) height / 2.0F + 0.5F);
                mainParams = new FrameLayout.LayoutParams(width, half);
                mainParams.setMargins(0, 0, 0, 0);
                mainParams.gravity = 3;
                this.touchView.setLayoutParams(mainParams);
                this.touchView.resetImageMatrix();
                this.touchView.setFitToScreen(true);
                params = new FrameLayout.LayoutParams(width, half);
                params.setMargins(0, half, 0, 0);
                params.gravity = 3;
                this.mirrorView1.setLayoutParams(params);
            } else if (this.layoutType != LayoutType.FOURLEFTRIGHT && this.layoutType != LayoutType.FOURRIGHTLEFT && this.layoutType != LayoutType.FOURTOPBOTTOM && this.layoutType != LayoutType.FOURBOTTOMTOP && this.layoutType != LayoutType.FOURTOPTOP && this.layoutType != LayoutType.FOURBOTTOMBOTTOM) {
                // Two-by-three grid: rows start at 0, third and 2 * third, so a height of 1350
                // gives 0, 450 and 900, the same cells createLayoutBitmap uses.
                if (this.layoutType == LayoutType.SIXLEFTRIGHT || this.layoutType == LayoutType.SIXRIGHTLEFT) {
                    this.mirrorView2.setVisibility(View.VISIBLE);
                    this.mirrorView3.setVisibility(View.VISIBLE);
                    this.mirrorView4.setVisibility(View.VISIBLE);
                    this.mirrorView5.setVisibility(View.VISIBLE);
                    half = (int) ((float) width / 2.0F + 0.5F);
                    int third = (int) ((float) height / 3.0F + 0.5F);
                    mainParams = new FrameLayout.LayoutParams(half, third);
                    mainParams.setMargins(0, 0, 0, 0);
                    mainParams.gravity = 3;
                    this.touchView.setLayoutParams(mainParams);
                    this.touchView.resetImageMatrix();
                    this.touchView.setFitToScreen(true);
                    params = new FrameLayout.LayoutParams(half, third);
                    params.setMargins(half, 0, 0, 0);
                    params.gravity = 3;
                    this.mirrorView1.setLayoutParams(params);
                    params = new FrameLayout.LayoutParams(half, third);
                    params.setMargins(0, third, 0, 0);
                    params.gravity = 3;
                    this.mirrorView2.setLayoutParams(params);
                    params = new FrameLayout.LayoutParams(half, third);
                    params.setMargins(half, third, 0, 0);
                    params.gravity = 3;
                    this.mirrorView3.setLayoutParams(params);
                    params = new FrameLayout.LayoutParams(half, third);
                    params.setMargins(0, 2 * third, 0, 0);
                    params.gravity = 3;
                    this.mirrorView4.setLayoutParams(params);
                    params = new FrameLayout.LayoutParams(half, third);
                    params.setMargins(half, 2 * third, 0, 0);
                    params.gravity = 3;
                    this.mirrorView5.setLayoutParams(params);
                }
            } else {
                // Two-by-two grid for all six FOUR layouts, each cell half the width by half the
                // height, rounded up.
                this.mirrorView2.setVisibility(View.VISIBLE);
                this.mirrorView3.setVisibility(View.VISIBLE);
                half = (int) ((float) width / 2.0F + 0.5F);
                int halfHeight = (int) ((float) height / 2.0F + 0.5F);
                mainParams = new FrameLayout.LayoutParams(half, halfHeight);
                mainParams.setMargins(0, 0, 0, 0);
                mainParams.gravity = 3;
                this.touchView.setLayoutParams(mainParams);
                this.touchView.resetImageMatrix();
                this.touchView.setFitToScreen(true);
                params = new FrameLayout.LayoutParams(half, halfHeight);
                params.setMargins(half, 0, 0, 0);
                params.gravity = 3;
                this.mirrorView1.setLayoutParams(params);
                params = new FrameLayout.LayoutParams(half, halfHeight);
                params.setMargins(0, halfHeight, 0, 0);
                params.gravity = 3;
                this.mirrorView2.setLayoutParams(params);
                params = new FrameLayout.LayoutParams(half, halfHeight);
                params.setMargins(half, halfHeight, 0, 0);
                params.gravity = 3;
                this.mirrorView3.setLayoutParams(params);
            }
        } else {
            // RIGHTLEFT and the _R overlay layouts: the picture moves to the right half and the
            // mirror cell to x = 0.
            half = (int) ((float) width / 2.0F + 0.5F);
            mainParams = new FrameLayout.LayoutParams(half, height);
            mainParams.setMargins(half, 0, 0, 0);
            mainParams.gravity = 3;
            this.touchView.setLayoutParams(mainParams);
            this.touchView.resetImageMatrix();
            this.touchView.setFitToScreen(true);
            params = new FrameLayout.LayoutParams(half, height);
            params.setMargins(0, 0, 0, 0);
            params.gravity = 3;
            this.mirrorView1.setLayoutParams(params);
        }

    }

    /**
     * Draws overlay with paint alpha 240, then source over it with XOR, so the two cancel where
     * both have pixels: an opaque source pixel on an overlay pixel of alpha 240/255 leaves alpha
     * 15/255. Where only one of them has pixels, that one remains. The result has the source's
     * size, so overlay parts beyond it are cut off.
     */
    public Bitmap combineBitmaps(Bitmap source, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.argb(240, 255, 255, 255));
        paint.setDither(false);
        Canvas canvas = new Canvas(result);
        paint.setAntiAlias(true);
        canvas.drawBitmap(overlay, 0.0F, 0.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        return result;
    }

    /**
     * The public pan and zoom entry points pass straight to touchView, without the per-cell sign
     * changes the touch handler applies.
     */
    public void moveTouchView(float dx, float dy) {
        this.touchView.panBy(dx, dy);
    }

    public void zoomTouchView(float scale) {
        this.touchView.zoomBy(scale);
    }

    /**
     * Distance between the first two pointers, so the event must hold at least two; pointers at
     * (0, 0) and (3, 4) give 5.
     */
    private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Writes the midpoint of the first two pointers into point rather than allocating a new one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        point.set(sumX / 2.0F, sumY / 2.0F);
    }

    /**
     * Angle in degrees of the line from the second pointer to the first, from atan2, so between
     * -180 and 180.
     */
    private float rotation(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), dx));
    }

    /**
     * Sets the shape; res must be a BackgroundSource or the cast throws, and a null res changes
     * nothing. The mask view is emptied before the old shapeBitmap is recycled, then a new
     * shapeSize square is built from the current fill and shown when ready; a failed load leaves
     * the mask view empty.
     */
    public void setImageRes(BackgroundItem res, String type) {
        if (res != null) {
            this.shapeRes = (BackgroundSource) res;
            shapeMaskView.setImageBitmap(null);
            if (this.shapeBitmap != null && !this.shapeBitmap.isRecycled()) {
                this.shapeBitmap.recycle();
                this.shapeBitmap = null;
            }

            this.createBackgroundBitmap(this.shapeSize, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    LayoutView.this.shapeBitmap = bitmap;
                    LayoutView.this.shapeMaskView.setImageBitmap(LayoutView.this.shapeBitmap);
                }
            });
        }
    }

    /**
     * Chooses the fill under the shape: "ColorRes" needs a ColorItem and sets fillType 1 with its
     * color, "ImageRes" sets fillType 2, and any other type keeps the previous fillType while
     * still storing res. The old fillBitmap is recycled, and when a shape is set it is rebuilt
     * with the new fill.
     */
    public void setColorOrImageRes(BackgroundItem res, String type) {
        if (res != null) {
            this.fillRes = res;
            if ("ColorRes".equals(type)) {
                this.fillType = 1;
                this.fillColor = ((ColorItem) this.fillRes).getColor();
            } else if ("ImageRes".equals(type)) {
                this.fillType = 2;
            }

            if (this.fillBitmap != null && !this.fillBitmap.isRecycled()) {
                this.fillBitmap.recycle();
                this.fillBitmap = null;
            }

            if (this.shapeRes != null) {
                this.shapeMaskView.setImageBitmap(null);
                if (this.shapeBitmap != null && !this.shapeBitmap.isRecycled()) {
                    this.shapeBitmap.recycle();
                    this.shapeBitmap = null;
                }

                this.createBackgroundBitmap(this.shapeSize, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        LayoutView.this.shapeBitmap = bitmap;
                        LayoutView.this.shapeMaskView.setImageBitmap(LayoutView.this.shapeBitmap);
                    }
                });
            }

        }
    }

    /**
     * Makes a size x size square from bitmap without changing it: tiled at the bitmap's own scale
     * when tileFill is set, stretched otherwise.
     */
    public Bitmap fitBitmap(Bitmap bitmap, int size) {
        return this.tileFill ? this.tileBitmap(bitmap, size) : Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    /**
     * columns and rows are ceiling divisions, so the tiles cover the whole square and the last
     * ones are cut at its edge: a 300 x 200 tile for size 960 gives (960 + 299) / 300 = 4 columns
     * and (960 + 199) / 200 = 5 rows.
     */
    private Bitmap tileBitmap(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int columns = (size + width - 1) / width;
        int rows = (size + height - 1) / height;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        for (int column = 0; column < columns; ++column) {
            float left = (float) (column * width);
            // Row 0 of each column is drawn here; the inner loop adds rows 1 onward.
            canvas.drawBitmap(bitmap, left, 0.0F, null);

            for (int row = 1; row < rows; ++row) {
                canvas.drawBitmap(bitmap, left, (float) (row * height), null);
            }
        }

        return result;
    }

    /**
     * Sets the export alpha for every LayoutView, since shapeAlpha is static, and applies it at
     * once to this view's mask, in the range 0 to 255.
     */
    public void setShapeAlpha(int alpha) {
        shapeAlpha = alpha;
        this.shapeMaskView.setAlpha(shapeAlpha);
    }

    /**
     * Builds a size x size square in which the fill, a color or a fitted image, is masked by
     * shapeRes's image stretched to the same square, and hands it to callback; shapeRes must be
     * set before calling. With an OPAQUE alpha mode the shape is drawn with XOR, which clears the
     * fill where the shape is opaque and keeps it where the shape is clear; otherwise DST_IN keeps
     * the fill only where the shape has alpha.
     */
    public void createBackgroundBitmap(final int size, final BitmapCallback callback) {
        this.shapeRes.getImageBitmap(getContext(), new AssetSticker.OnImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onBitmapReady(null);
                    }
                    return;
                }

                Paint paint = new Paint();
                paint.setDither(false);
                paint.setAntiAlias(true);
                Canvas canvas = new Canvas(result);
                // fillColor is painted first for every fill type, so an image fill with
                // transparent areas shows the color beneath.
                canvas.drawColor(LayoutView.this.fillColor);
                if (LayoutView.this.fillType == 1) {
                    canvas.drawColor(LayoutView.this.fillColor);
                } else if (LayoutView.this.fillType == 2) {
                    if (LayoutView.this.fillRes != null) {
                        Bitmap localImageBitmap = ((AssetSticker) LayoutView.this.fillRes).getLocalImageBitmap();
                        Bitmap fitted = LayoutView.this.fitBitmap(localImageBitmap, size);
                        // The bitmap from getLocalImageBitmap is recycled right after fitBitmap
                        // has made its own square from it.
                        localImageBitmap.recycle();
                        canvas.drawBitmap(fitted, 0.0F, 0.0F, paint);
                        fitted.recycle();
                    }
                } else {
                    // crop the centered square of the fill bitmap
                    int right = LayoutView.this.fillBitmap.getWidth();
                    int bottom = LayoutView.this.fillBitmap.getHeight();
                    int left;
                    int top;
                    // A 400 x 300 fill gives left 50, right 350, top 0 and bottom 300, a 300 x 300
                    // square stretched to shapeSize.
                    if (right >= bottom) {
                        left = (right - bottom) / 2;
                        right = left + bottom;
                        top = 0;
                    } else {
                        top = (bottom - right) / 2;
                        bottom = top + right;
                        left = 0;
                    }

                    canvas.drawBitmap(LayoutView.this.fillBitmap, new Rect(left, top, right, bottom), new Rect(0, 0, LayoutView.this.shapeSize, LayoutView.this.shapeSize), paint);
                }

                if (LayoutView.this.shapeRes != null && bitmap != null) {
                    // createScaledBitmap returns the loaded image itself when it is already size x
                    // size, and the loaded image is recycled only when a separate copy was made.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, false);
                    if (scaled != bitmap) {
                        bitmap.recycle();
                    }

                    if (LayoutView.this.shapeRes.getAlphaMode() == BackgroundSource.BackgroundAlphaMode.OPAQUE) {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                    } else {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    }

                    canvas.drawBitmap(scaled, 0.0F, 0.0F, paint);
                    scaled.recycle();
                }

                if (callback != null) {
                    callback.onBitmapReady(result);
                }

            }

            @Override
            public void onImageLoadFailed() {
                if (callback != null) {
                    callback.onBitmapReady(null);
                }

            }
        });
    }

    public SizeChangedListener getSizeChanged() {
        return this.sizeChangedListener;
    }

    public void setSizeChanged(SizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    /**
     * Only forwards the size change to the listener; child placement is not updated here, that
     * takes setCanvasSize.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onSizeChanged(width, height, oldWidth, oldHeight);
        }

    }

    public StickerCanvasView getStickerCanvasView() {
        return this.stickerCanvasView;
    }


    /**
     * Replaces the reference only; the new view is not initialized or registered as this view's
     * sticker listener the way initView does it.
     */
    public void setStickerCanvasView(StickerCanvasView stickerCanvasView) {
        this.stickerCanvasView = stickerCanvasView;
    }


    /**
     * Enables or disables the sticker transform panel, always leaves edit mode, and redraws the
     * sticker layer.
     */
    private void applyTransformPanelState(boolean enabled) {
        ImageTransformPanel panel = this.stickerCanvasView.getImageTransformPanel();
        panel.setTransformEnabled(enabled);
        panel.setEditMode(false);
        this.stickerCanvasView.invalidate();
    }

    /**
     * Passes the inverse of active: true disables transforms and false enables them.
     */
    public void setTransformPanelActive(boolean active) {
        this.applyTransformPanelState(!active);
    }

    /**
     * Listener asked in onStickerEdit to edit a text sticker's item.
     */
    public void setTextStickerInterface(OnPuzzleListener listener) {
        this.puzzleListener = listener;
    }

    public TextBitmapLayer getselectsticker() {
        return this.selectedTextSticker;
    }

    /**
     * Switches the transform panel out of image and edit modes without changing the selection.
     */
    public void hideTransformPanel() {
        this.transformPanel = this.stickerCanvasView.getImageTransformPanel();
        this.transformPanel.setImageMode(false);
        this.transformPanel.setEditMode(false);
    }

    @Override
    public void onStickerTouchBegin() {
        // Posted so the touch result is set after the current touch dispatch has returned.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                LayoutView.this.stickerCanvasView.setTouchResult(true);
            }
        });
    }

    @Override
    public void onStickerCopy() {
        // Adds the bitmap again at the last stored position, which addImageSticker moves a further
        // 8 pixels each time, so repeated copies step diagonally.
        if (this.currentImageSticker != null) {
            this.addImageSticker(this.currentImageSticker.getBitmap(), this.lastStickerX, this.lastStickerY, this.lastStickerEditable, this.lastStickerScaleMode);
        }

    }

    @Override
    public void onStickerBringToFront(StickerEntry item) {
        if (item != null) {
            // Removing and re-adding hands the sticker to the renderer as if it were newly added.
            this.stickerCanvasView.getStickersRenderer().removeSticker(item);
            this.stickerCanvasView.getStickersRenderer().addSticker(item);
        }
    }

    @Override
    public void onStickerDelete(Sticker sticker) {
        // A null sticker means the canvas's pending removal is used instead.
        if (sticker == null) {
            sticker = this.stickerCanvasView.getCurRemoveSticker();
        }

        // Image stickers only lose their reference here, while a text sticker also releases its
        // rendered bitmap. Removal itself goes through removeCurSelectedSticker, so it acts on the
        // canvas's selected sticker.
        if (sticker instanceof ImageSticker) {
            this.currentImageSticker = (ImageSticker) sticker;
            this.currentImageSticker.getBitmap();
            this.currentImageSticker = null;
        } else if (sticker instanceof TextBitmapLayer) {
            ((TextBitmapLayer) sticker).releaseBitmap();
            this.editingTextSticker = null;
            this.selectedTextSticker = null;
        }

        this.stickerCanvasView.removeCurSelectedSticker();
        this.stickerCanvasView.setTouchResult(false);
        this.deselectAllStickers();
    }

    @Override
    public void onStickerCancel() {
        this.stickerCanvasView.cancelSelected();
        // The touch result is cleared 200 ms later, while the selection and the references are
        // cleared at once.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LayoutView.this.stickerCanvasView.setTouchResult(false);
            }
        }, 200L);
        this.currentImageSticker = null;
        this.selectedTextSticker = null;
        this.deselectAllStickers();
    }

    @Override
    public void onStickerEdit(Sticker sticker) {
        // Only text stickers are edited, and only when a puzzle listener is set; the listener
        // receives the sticker's text item.
        if (sticker instanceof TextBitmapLayer && this.puzzleListener != null) {
            this.editingTextSticker = (TextBitmapLayer) sticker;
            this.puzzleListener.onTextEdit(this.editingTextSticker.getTextItem());
        }

    }

    /**
     * Call after the text item has changed: the sticker renders a new bitmap first, then the
     * canvas swaps the old bitmap for the new one. Errors are printed and not passed on.
     */
    public void refreshEditingSticker() {
        try {
            if (this.editingTextSticker != null) {
                this.editingTextSticker.renderBitmap();
                this.stickerCanvasView.replaceStickerBitmap(this.editingTextSticker.getOldBitmap(), this.editingTextSticker.getNewBitmap());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // Edit mode is switched off for any selection; image mode follows the sticker kind, and
        // other kinds of sticker leave it as it was.
        this.transformPanel = this.stickerCanvasView.getImageTransformPanel();
        this.transformPanel.setEditMode(false);
        if (sticker instanceof ImageSticker) {
            this.transformPanel.setImageMode(true);
            this.currentImageSticker = (ImageSticker) sticker;
        } else if (sticker instanceof TextBitmapLayer) {
            this.transformPanel.setImageMode(false);
            this.selectedTextSticker = (TextBitmapLayer) sticker;
        }

    }

    @Override
    public void onStickerClick(Sticker sticker) {
        // Clicking an image sticker toggles it: all image stickers are deselected, then the
        // clicked one is cancelled if it was selected or selected if not, with the canvas touch
        // result posted to match.
        if (sticker instanceof ImageSticker) {
            this.currentImageSticker = (ImageSticker) sticker;
            boolean wasSelected = this.currentImageSticker.isSelected();
            for (StickerEntry item : this.stickerCanvasView.getStickers()) {
                Sticker other = item.getSticker();
                if (other instanceof ImageSticker) {
                    ((ImageSticker) other).setSelected(false);
                }
            }

            if (wasSelected) {
                this.stickerCanvasView.cancelSelected();
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LayoutView.this.stickerCanvasView.setTouchResult(false);
                    }
                });
            } else {
                this.currentImageSticker.setSelected(true);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LayoutView.this.stickerCanvasView.setTouchResult(true);
                    }
                });
            }
        } else if (sticker instanceof TextBitmapLayer) {
            // A click on a text sticker marks it for editing and claims the touch.
            this.editingTextSticker = (TextBitmapLayer) sticker;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    LayoutView.this.stickerCanvasView.setTouchResult(true);
                }
            });
        }

    }

    /**
     * Adds bitmap as a new selected image sticker near (x, y): it is shrunk if too big for the
     * sticker canvas, padded by stickerPadding, scaled according to scaleMode, and the canvas is
     * refreshed with focus and the touch result posted. The position plus 8 pixels and the
     * settings are kept for onStickerCopy, errors are printed, and the transform panel is put in
     * image mode in every case.
     */
    public void addImageSticker(Bitmap bitmap, float x, float y, boolean editable, int scaleMode) {
        this.lastStickerX = x + 8.0F;
        this.lastStickerY = y + 8.0F;
        this.lastStickerEditable = editable;
        this.lastStickerScaleMode = scaleMode;
        try {
            this.deselectAllStickers();
            ImageSticker sticker = new ImageSticker(this.getWidth());
            sticker.setEditable(editable);
            sticker.setSelected(true);
            double widthScale = 1.0D;
            double heightScale = 1.0D;
            // shrink the sticker step by step while its padded size exceeds the canvas
            if ((bitmap.getWidth() + this.stickerPadding * 2) * widthScale > sticker.getCanvasWidth()) {
                widthScale = 0.8D;
                if ((bitmap.getWidth() + this.stickerPadding * 2) * widthScale > sticker.getCanvasWidth()) {
                    widthScale = 0.6D;
                }
            }
            if ((bitmap.getHeight() + this.stickerPadding * 2) * heightScale > sticker.getCanvasHeight()) {
                heightScale = 0.8D;
                if ((bitmap.getHeight() + this.stickerPadding * 2) * heightScale > sticker.getCanvasHeight()) {
                    heightScale = 0.6D;
                }
            }

            Bitmap scaledBitmap;
            // One factor, the product of both, is used for both sides: a 1200 x 500 bitmap on a
            // 1000 x 1000 sticker canvas pads to 1210 wide, too wide, then 968 at 0.8, so
            // widthScale 0.8, heightScale 1 and a factor of 0.8. The factor passes through a
            // string to turn the double into a float.
            if (Float.valueOf("" + widthScale * heightScale).floatValue() < 1.0) {
                scaledBitmap = BitmapUtils.scaleBitmap(bitmap, Float.valueOf("" + widthScale * heightScale).floatValue());
            } else {
                scaledBitmap = bitmap;
            }

            Bitmap padded = Bitmap.createBitmap(scaledBitmap.getWidth() + this.stickerPadding * 2, scaledBitmap.getHeight() + this.stickerPadding * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(padded);
            // Flags 3 are Paint.ANTI_ALIAS_FLAG and Paint.FILTER_BITMAP_FLAG, added to every draw
            // on this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.drawBitmap(scaledBitmap, (float) this.stickerPadding, (float) this.stickerPadding, null);
            sticker.setBitmap(padded);
            float scale = 1.0F;
            // Any scaleMode other than 1 fits the longer side to half the canvas: a 400 x 200
            // bitmap on a 1000-wide canvas gets 500 / 400 = 1.25.
            if (scaleMode != 1) {
                if (scaledBitmap.getWidth() > scaledBitmap.getHeight()) {
                    scale = sticker.getCanvasWidth() / 2.0F / (float) scaledBitmap.getWidth();
                } else {
                    scale = sticker.getCanvasHeight() / 2.0F / (float) scaledBitmap.getHeight();
                }
            }

            // Small stickers, with a padded width under 300, are always shown at 1.4, overriding
            // scaleMode.
            if (padded.getWidth() < 300) {
                scale = 1.4F;
            }

            Matrix matrix = new Matrix();
            Matrix translateMatrix = new Matrix();
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
            // Integer halves of the scaled bitmap's size are subtracted from x and y; a width of
            // 401 subtracts 200.
            translateMatrix.postTranslate(x - (float) (scaledBitmap.getWidth() / 2), y - (float) (scaledBitmap.getHeight() / 2));
            this.currentImageSticker = sticker;
            this.stickerCanvasView.addSticker(sticker, matrix, translateMatrix, scaleMatrix);
            if (this.stickerCanvasView.getVisibility() != View.VISIBLE) {
                this.stickerCanvasView.setVisibility(View.VISIBLE);
            }

            this.stickerCanvasView.refreshCanvas();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    LayoutView.this.stickerCanvasView.invalidate();
                    LayoutView.this.stickerCanvasView.findFocus();
                    LayoutView.this.stickerCanvasView.setSelected(true);
                    LayoutView.this.stickerCanvasView.setTouchResult(true);
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Runs even after an exception, so the panel switches to image mode whether or not the
            // sticker was added.
            this.transformPanel = this.stickerCanvasView.getImageTransformPanel();
            this.transformPanel.setImageMode(true);
            this.transformPanel.setEditMode(false);
        }

    }

    /**
     * Adds a non-editable "brush" sticker whose position and size were measured on a reference
     * area of refWidth x refHeight, scaled to fit this view; a refWidth of -1 means no reference
     * and a factor of 1. A 1080 x 1080 view and a 540 x 720 reference give fitScale min(2, 1.5) =
     * 1.5. Unlike addImageSticker no padding is added, and the sticker always gets a copy rather
     * than the source bitmap.
     */
    public void addScaledSticker(Bitmap bitmap, float x, float y, float refWidth, float refHeight) {
        float offsetX = x + 8.0F;

        try {
            this.lastStickerX = offsetX;
            this.lastStickerY = 8.0F + y;
            this.deselectAllStickers();
            ImageSticker sticker = new ImageSticker(this.getWidth());
            sticker.setEditable(false);
            sticker.setSelected(true);
            float fitScale;
            if (refWidth != -1.0F) {
                fitScale = Math.min((float) this.getWidth() / refWidth, (float) this.getHeight() / refHeight);
            } else {
                fitScale = 1.0F;
            }

            // large bitmaps are stored at half size
            float storeScale;
            // Halving applies above 1,000,000 pixels or when both sides exceed 240 times
            // BeseApplication.unitSize; a 1200 x 900 bitmap has 1,080,000 pixels and is halved.
            if (bitmap.getWidth() * bitmap.getHeight() <= 1000000 && (!((float) bitmap.getWidth() > BeseApplication.unitSize * 240.0F) || !((float) bitmap.getHeight() > BeseApplication.unitSize * 240.0F))) {
                storeScale = fitScale;
            } else {
                storeScale = fitScale / 2.0F;
            }

            Bitmap stickerBitmap;
            // when not halved, the stored copy keeps the original size, and the matrix scales it
            // and its position by fitScale
            if (storeScale == fitScale) {
                stickerBitmap = bitmap.copy(bitmap.getConfig(), true);
            } else {
                // At fitScale 1.5 a 1200 x 900 source is stored at 0.75 as 900 x 675; the scale of
                // 2 below then shows it at 1800 x 1350, the same as 1200 x 900 at 1.5.
                stickerBitmap = Bitmap.createBitmap((int) ((float) bitmap.getWidth() * storeScale), (int) ((float) bitmap.getHeight() * storeScale), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(stickerBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                Matrix scaleDown = new Matrix();
                scaleDown.postScale(storeScale, storeScale);
                canvas.drawBitmap(bitmap, scaleDown, null);
            }

            if (stickerBitmap != null) {
                sticker.setBitmap(stickerBitmap);
                sticker.stickerType = "brush";
                Matrix matrix = new Matrix();
                Matrix translateMatrix = new Matrix();
                Matrix scaleMatrix = new Matrix();
                float left;
                float top;
                // The branches also place the sticker differently: a halved copy is offset from
                // (x, y) by half its stored size, while a full copy has x and y multiplied by
                // fitScale.
                if (storeScale == fitScale / 2.0F) {
                    // scaled back up by 2, so it shows at fitScale as the unhalved copy does
                    float doubleScale = 2.0F;
                    scaleMatrix.postScale(doubleScale, doubleScale);
                    left = x + (float) (stickerBitmap.getWidth() / 2);
                    top = y + (float) (stickerBitmap.getHeight() / 2);
                } else {
                    scaleMatrix.postScale(fitScale, fitScale);
                    left = x * fitScale;
                    top = y * fitScale;
                }

                translateMatrix.postTranslate(left, top);
                this.currentImageSticker = sticker;
                this.stickerCanvasView.addSticker(sticker, matrix, translateMatrix, scaleMatrix);
                if (this.stickerCanvasView.getVisibility() != View.VISIBLE) {
                    this.stickerCanvasView.setVisibility(View.VISIBLE);
                }

                this.stickerCanvasView.refreshCanvas();
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LayoutView.this.stickerCanvasView.invalidate();
                        LayoutView.this.stickerCanvasView.findFocus();
                        LayoutView.this.stickerCanvasView.setSelected(true);
                        LayoutView.this.stickerCanvasView.setTouchResult(true);
                    }
                });
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Only image stickers have their selected flag cleared here; text stickers are left as they
     * are.
     */
    private void deselectAllStickers() {
        for (StickerEntry item : this.stickerCanvasView.getStickers()) {
            Sticker sticker = item.getSticker();
            if (sticker instanceof ImageSticker) {
                ((ImageSticker) sticker).setSelected(false);
            }
        }

    }

    /**
     * Stores res first, because setBackground acts only while backgroundRes is non-null.
     */
    public void setBackGroundRes(BackgroundItem res) {
        this.backgroundRes = res;
        this.setBackground(this.backgroundRes);
    }

    public BackgroundItem getBackGroundRes() {
        return this.backgroundRes;
    }

    /**
     * Overload for BackgroundItem, separate from View.setBackground(Drawable). Each branch tests
     * the stored backgroundRes rather than res, so with no stored item only the tint overlay is
     * hidden. Colors go through setBackgroundColor, asset images through setImageBackground, and
     * blur and bitmap backgrounds show the bitmap the item returns.
     */
    public void setBackground(BackgroundItem res) {
        if (img_bg_filter != null) {
            img_bg_filter.setVisibility(View.GONE);
        }

        if (null != this.backgroundRes && res instanceof ColorItem) {
            this.setBackgroundColor((ColorItem) res);
        } else if (null != this.backgroundRes && res instanceof AssetSticker) {
            this.setImageBackground((AssetSticker) res, true);
        } else if (null != this.backgroundRes && res instanceof BlurBackground) {
            BlurBackground blurBackground = (BlurBackground) res;
            this.backgroundBitmap = blurBackground.getBlurredBitmap();
            if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
                this.bgImageView.setBackgroundColor(0);
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }
            if (blurBackground.getColorItem() != null) {
                // ANDing with 0x55ffffff keeps the color and limits alpha to the bits of 0x55:
                // opaque red 0xFFFF0000 becomes 0x55FF0000, about a third opaque, while an alpha
                // of 0x80 becomes 0.
                int color = blurBackground.getColorItem().getColor() & 0x55ffffff;
                img_bg_filter.setBackgroundColor(color);
                img_bg_filter.setVisibility(View.VISIBLE);
            }
        } else if (null != this.backgroundRes && res instanceof BitmapBackground) {
            this.backgroundBitmap = ((BitmapBackground) res).getBitmap();
            if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
                this.bgImageView.setBackgroundColor(0);
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }
        }

    }

    /**
     * overload taking a ColorItem, separate from View.setBackgroundColor(int). Fills a 200 x 200
     * bitmap with the color and replaces the old background
     */
    public void setBackgroundColor(ColorItem colorRes) {
        // Falls back to the smaller RGB_565 config when ARGB_8888 runs out of memory.
        try {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e1) {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }

        if (this.backgroundBitmap != null) {
            this.backgroundColor = colorRes.getColor();
        }

        // The field is assigned before setBackgroundBitmap runs, so that call sees the same bitmap
        // and skips resetBackground.
        this.backgroundBitmap.eraseColor(this.backgroundColor);
        this.setBackgroundBitmap(this.backgroundBitmap, true);
    }

    /**
     * Like tileBitmap but fills a bitmap of the view's current size, so the view must already be
     * laid out: Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap tileToView(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int columns = (this.getWidth() + width - 1) / width;
        int rows = (this.getHeight() + height - 1) / height;
        Bitmap result = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        for (int column = 0; column < columns; ++column) {
            float left = (float) (column * width);
            canvas.drawBitmap(bitmap, left, 0.0F, null);

            for (int row = 1; row < rows; ++row) {
                canvas.drawBitmap(bitmap, left, (float) (row * height), null);
            }
        }

        return result;
    }

    /**
     * Tiling fit (ScaleType.TITLE) repeats the image over the view's size; any other fit shows the
     * item's bitmap itself and clears bgImageView's background color. A null or recycled bitmap
     * leaves bgImageView unchanged.
     */
    public void setImageBackground(AssetSticker res, boolean recycleOld) {
        Bitmap localImageBitmap = res.getLocalImageBitmap();
        if (res.getFitType() == AssetSticker.ScaleType.TITLE) {
            if (localImageBitmap != null && !localImageBitmap.isRecycled()) {
                this.backgroundBitmap = this.tileToView(localImageBitmap);
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }
        } else {
            this.backgroundBitmap = localImageBitmap;
            if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
                this.bgImageView.setBackgroundColor(0);
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }
        }

    }

    /**
     * Shows bitmap in bgImageView. A different bitmap with resetOld first clears the view through
     * resetBackground; the grey color that sets is removed again by setBackground(null) below, so
     * only the new bitmap shows.
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean resetOld) {
        this.backgroundIndex = -1;
        if (this.backgroundBitmap != bitmap) {
            if (resetOld) {
                this.resetBackground();
            }

            this.backgroundBitmap = bitmap;
        }

        this.bgImageView.setBackground(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setImageBitmap(this.backgroundBitmap);
    }

    /**
     * Releases what bgImageView shows through BitmapUtils and falls back to the grey color
     * resource; backgroundBitmap is dropped while backgroundIndex is -1.
     */
    private void resetBackground() {
        BitmapUtils.releaseImageView(this.bgImageView);
        this.bgImageView.setImageBitmap(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setBackgroundColor(this.getContext().getResources().getColor(photo.piceditor.beautymaker.collage.grid.R.color.grey));
        if (this.backgroundIndex == -1) {
            this.backgroundBitmap = null;
        }

    }

    /**
     * The remaining sticker callbacks need no action in this view.
     */
    @Override
    public void onStickerTouchDown(Sticker sticker) {
    }

    @Override
    public void onStickerTouchUp(Sticker sticker) {
    }

    @Override
    public void onStickerMoving(Sticker sticker) {
    }

    @Override
    public void onStickerDoubleClick(Sticker sticker) {
    }

    public interface BitmapResultListener {
        void onResult(Bitmap bitmap);
    }

    /**
     * Receives this view's onSizeChanged arguments unchanged.
     */
    public interface SizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    /**
     * Result of createBackgroundBitmap; null when the shape image failed to load.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Turns touches on a mirror view into pans and zooms of touchView, so the picture can be moved
     * from any cell. It reports a touch to touchStateListener first and always consumes the event,
     * even when an exception is caught and printed.
     */
    private class TouchHandler implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (touchStateListener != null) {
                touchStateListener.onTouchStateChanged(true);
            }

            try {
                // Masks off the pointer index so multi-touch actions compare equal to their base
                // values.
                int action = event.getAction() & 0xff;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        switch (action) {
                            case MotionEvent.ACTION_POINTER_DOWN:
                                break;
                            // Lifting one of two fingers ends the pinch; mode 2 makes the next
                            // move restart dragging from that move's own position, so the picture
                            // does not jump.
                            case MotionEvent.ACTION_POINTER_UP:
                                touchMode = 2;
                                return true;
                            // Up, cancel and any other action leave the state as it is.
                            default:
                                return true;
                        }
                    } else {
                        // Dragging: each cell negates the axes its copy is flipped on, so the
                        // picture follows the finger. On LEFTRIGHT's left-right mirror a drag 10
                        // pixels to the right gives panBy(-10, 0), while an unflipped cell such as
                        // a left cell of the six-cell grid passes +10.
                        if (touchMode == 1) {
                            if (layoutType == LayoutType.LEFTRIGHT) {
                                touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                            } else if (layoutType == LayoutType.RIGHTLEFT) {
                                touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                            } else if (layoutType == LayoutType.TOPBOTTOM) {
                                touchView.panBy(event.getX() - lastTouchPoint.x, lastTouchPoint.y - event.getY());
                            } else if (layoutType == LayoutType.BOTTOMTOP) {
                                touchView.panBy(event.getX() - lastTouchPoint.x, lastTouchPoint.y - event.getY());
                            } else if (layoutType == LayoutType.LEFTBOTTOM) {
                                // Cells turned 180 degrees negate both axes.
                                touchView.panBy(lastTouchPoint.x - event.getX(), lastTouchPoint.y - event.getY());
                            } else if (layoutType == LayoutType.TOPRIGHT) {
                                touchView.panBy(lastTouchPoint.x - event.getX(), lastTouchPoint.y - event.getY());
                            } else if (layoutType != LayoutType.FOURLEFTRIGHT && layoutType != LayoutType.FOURRIGHTLEFT && layoutType != LayoutType.FOURTOPBOTTOM && layoutType != LayoutType.FOURBOTTOMTOP) {
                                if (layoutType != LayoutType.FOURTOPTOP && layoutType != LayoutType.FOURBOTTOMBOTTOM) {
                                    if (layoutType == LayoutType.SIXLEFTRIGHT || layoutType == LayoutType.SIXRIGHTLEFT) {
                                        if (view == mirrorView1) {
                                            touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                                        } else if (view == mirrorView2) {
                                            touchView.panBy(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
                                        } else if (view == mirrorView3) {
                                            touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                                        } else if (view == mirrorView3) {
                                            touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                                        } else if (view == mirrorView4) {
                                            touchView.panBy(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
                                        } else if (view == mirrorView5) {
                                            touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                                        }
                                    }
                                } else if (view == mirrorView1) {
                                    touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                                } else if (view == mirrorView2) {
                                    touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                                } else if (view == mirrorView3) {
                                    touchView.panBy(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
                                }
                            } else if (view == mirrorView1) {
                                touchView.panBy(lastTouchPoint.x - event.getX(), event.getY() - lastTouchPoint.y);
                            } else if (view == mirrorView2) {
                                touchView.panBy(event.getX() - lastTouchPoint.x, lastTouchPoint.y - event.getY());
                            } else if (view == mirrorView3) {
                                touchView.panBy(lastTouchPoint.x - event.getX(), lastTouchPoint.y - event.getY());
                            }

                            // The new position becomes the base for the next move's delta.
                            lastTouchPoint.set(event.getX(), event.getY());
                        }

                        if (touchMode == 2) {
                            touchMode = 1;
                            lastTouchPoint.set(event.getX(), event.getY());
                        }

                        // Zooms by the ratio of new to previous spacing, so 300 to 330 pixels
                        // zooms by 1.1; dropping to one pointer returns to dragging.
                        if (touchMode == 3) {
                            float distance = spacing(event);
                            float scale = distance / oldDistance;
                            if (event.getPointerCount() > 1) {
                                touchView.zoomBy(scale);
                            } else {
                                touchMode = 1;
                            }

                            oldDistance = distance;
                            return true;
                        }
                    }

                    // start pinch zoom; a move outside zoom mode also reaches this point
                    oldDistance = spacing(event);
                    touchRotation = rotation(event);
                    touchMode = 3;
                    midPoint(touchMidPoint, event);
                } else {
                    // The first finger down starts a drag from this point.
                    touchMode = 1;
                    lastTouchPoint.set(event.getX(), event.getY());
                }
            } catch (Exception e1) {
                System.out.println("error:" + e1.getMessage());
            }

            return true;
        }
    }

    /**
     * Told true whenever a mirror view is touched or touchView zooms; nothing in this class sends
     * false.
     */
    public interface TouchStateListener {
        void onTouchStateChanged(boolean touched);
    }

    /**
     * Cell arrangement of the collage. LEFTRIGHT, RIGHTLEFT, TOPBOTTOM, BOTTOMTOP, LEFTBOTTOM and
     * TOPRIGHT split it into two cells, with the picture left, right, top, bottom, left and top
     * respectively; the six FOUR types use a two-by-two grid and the SIX types a two-by-three
     * grid, both with the picture top-left; the THREE_ types are placed like LEFTRIGHT, or like
     * RIGHTLEFT for _R, with an overlay image on top.
     */
    public static enum LayoutType {
        LEFTRIGHT,
        RIGHTLEFT,
        TOPBOTTOM,
        BOTTOMTOP,
        LEFTBOTTOM,
        TOPRIGHT,
        FOURLEFTRIGHT,
        FOURRIGHTLEFT,
        FOURTOPBOTTOM,
        FOURBOTTOMTOP,
        FOURTOPTOP,
        FOURBOTTOMBOTTOM,
        SIXLEFTRIGHT,
        SIXRIGHTLEFT,
        THREE_HEART,
        THREE_HEART_R,
        THREE_CIRCLE,
        THREE_CIRCLE_R,
        THREE_DOUBLE_CIRCLE,
        THREE_DOUBLE_CIRCLE_R,
        THREE_TRIANGLE,
        THREE_TRIANGLE_R,
        THREE_SCREEN,
        THREE_SCREEN_R,
        THREE_SHIELD,
        THREE_SHIELD_R,
        THREE_APPLE,
        THREE_APPLE_R,
        THREE_PAGES,
        THREE_PAGES_R,
        THREE_COVER,
        THREE_COVER_R,
        THREE_WINDOW,
        THREE_WINDOW_R,
        THREE_SIYE,
        THREE_CLOCK,
        THREE_CLOCK_R,
        THREE_FLY,
        THREE_FLY_R,
        THREE_BOOK,
        THREE_BOOK_R,
        THREE_HEART2,
        THREE_HEART2_R,
        THREE_DOUBLE_HEART,
        THREE_DOUBLE_HEART_R,
        THREE_YEZI,
        THREE_YEZI_R;
    }
}
