package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.BitmapCropListener;
import me.googleads.CropTask;
import me.googleads.DiySticker;
import me.googleads.OnStickerChangedListener;
import me.googleads.Sticker;
import me.googleads.StickerEntry;
import me.googleads.PuzzleLayout;

import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.ImageSticker;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.edit.background.BitmapBackground;
import photo.piceditor.beautymaker.collage.grid.edit.background.BlurBackground;
import photo.piceditor.beautymaker.collage.grid.edit.background.ColorBackground;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleFrameView;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleLayoutView;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.AppContextHolder;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;

/**
 * The collage canvas of the editor: a background image, the template grid (PuzzleLayoutView) over
 * it, and the sticker surface (StickerCanvasView) on top. In the freestyle ("diy") mode the photos
 * are stickers of the surface; in the one-photo mode the photo is the background.
 */
public class BgSelectorHost extends FrameLayout {

    /**
     * sqrt(width / height) of the canvas, set by the editor when the canvas ratio changes.
     */
    public static float sizeRatio = 1.0f;

    /**
     * Frame category the frame list opens at.
     */
    public int clickPosition = 0;

    private BgImageView bgImageView;
    private PuzzleLayoutView puzzleLayoutView;
    private StickerCanvasView surfaceView;
    private Handler handler = new Handler();

    private PuzzleLayout puzzle;
    private ArrayList<Uri> uriList = new ArrayList<Uri>();
    private ArrayList<Uri> diyImages;
    private ArrayList<Uri> loadedDiyImages;
    private boolean isDiyEditor = false;
    private boolean isOnePic = false;
    private boolean diyLoaded = false;
    private boolean editing = false;
    private boolean shadow = false;
    private boolean paddingMode = false;
    private float paddingLayout = 0f;
    private float layoutRound = 0f;

    private BackgroundItem backgroundRes;
    private Bitmap backgroundBitmap;
    private Bitmap blurSource;
    private Uri bguri;
    private int bgcolor = 0;
    private int bgLevel = 0;
    private int stickerPadding = 10;

    private BgLoadListener loadListener;
    private DiyEditorCallback diyEditorCallback;
    private OnPuzzleListener puzzleListener;

    /**
     * Told when a background starts and ends loading.
     */
    public interface BgLoadListener {
        void onLoadStart();

        void onLoadEnd();
    }

    /**
     * Reports the freestyle photo stickers to the editor.
     */
    public interface DiyEditorCallback {
        void onDiyEmpty();

        void onDiyClicked(PickerHelper pickerHelper);

        void onDiyHidden();

        void onDiyShown();

        void onImagesLoaded(ArrayList<Uri> images);

        void onImagesUpdated(ArrayList<Uri> images);
    }

    public BgSelectorHost(Context context) {
        this(context, null);
    }

    public BgSelectorHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgImageView = new BgImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        puzzleLayoutView = new PuzzleLayoutView(context, null);
        addView(puzzleLayoutView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView = new StickerCanvasView(context);
        surfaceView.setStickerCallBack(new SurfaceListener());
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sticker events of the surface: a text sticker asks the screen to edit it, a freestyle photo
     * reports its click, and a deselection hides the freestyle toolbar.
     */
    private class SurfaceListener implements OnStickerChangedListener {
        @Override
        public void onStickerTouchBegin() {
        }

        @Override
        public void onStickerCopy() {
        }

        @Override
        public void onStickerBringToFront(StickerEntry entry) {
        }

        @Override
        public void onStickerDelete(Sticker sticker) {
            surfaceView.removeCurSelectedSticker();
            if (sticker instanceof DiySticker && countDiyStickers() == 0 && diyEditorCallback != null) {
                diyEditorCallback.onDiyEmpty();
            }
        }

        @Override
        public void onStickerCancel() {
            if (isDiyEditor && diyEditorCallback != null) {
                diyEditorCallback.onDiyHidden();
            }
        }

        @Override
        public void onStickerEdit(Sticker sticker) {
            if (sticker instanceof TextBitmapLayer && puzzleListener != null) {
                puzzleListener.onTextEdit(((TextBitmapLayer) sticker).getTextItem());
            }
        }

        @Override
        public void onStickerSelected(Sticker sticker) {
        }

        @Override
        public void onStickerClick(Sticker sticker) {
            if (sticker instanceof DiySticker && diyEditorCallback != null) {
                diyEditorCallback.onDiyClicked(new PickerHelper((DiySticker) sticker));
            } else if (sticker instanceof TextBitmapLayer && puzzleListener != null) {
                puzzleListener.onTextEdit(((TextBitmapLayer) sticker).getTextItem());
            }
        }
    }

    /**
     * The canvas takes the size the editor gave DisplayScaler (see adjustCanvasScale), within the
     * space it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler.screenWidth;
        float h = photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler.screenHeight;
        if (w > 0 && h > 0) {
            int maxW = MeasureSpec.getSize(widthMeasureSpec);
            int maxH = MeasureSpec.getSize(heightMeasureSpec);
            float scale = 1f;
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && maxW > 0 && w > maxW) {
                scale = maxW / w;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && maxH > 0 && h * scale > maxH) {
                scale = maxH / h;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w * scale), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (h * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ---- modes ----

    /**
     * In the one-photo mode this switches between the photo filling the canvas (false: its photo
     * sticker is hidden) and the photo as a sticker over a background (true).
     */
    public void setIsdiyeditor(boolean isDiyEditor) {
        this.isDiyEditor = isDiyEditor;
        puzzleLayoutView.setVisibility(isDiyEditor ? GONE : VISIBLE);
        if (isOnePic) {
            List<DiySticker> list = surfaceView.getDiyStickers();
            if (list != null) {
                for (DiySticker sticker : list) {
                    sticker.setAlpha(isDiyEditor ? 255 : 0);
                }
            }
            surfaceView.invalidate();
        }
    }

    public void setIsonpic(boolean isOnePic) {
        this.isOnePic = isOnePic;
    }

    public void setdiyimgs(ArrayList<Uri> images) {
        this.diyImages = images;
    }

    public void setUriList(ArrayList<Uri> uris) {
        ArrayList<Uri> old = this.loadedDiyImages;
        this.diyImages = uris;
        if (isDiyEditor && diyLoaded && uris != null) {
            // Photos added since the last load become new stickers.
            for (Uri uri : uris) {
                if (old == null || !old.contains(uri)) {
                    loadDiySticker(uri);
                }
            }
            loadedDiyImages = new ArrayList<Uri>(uris);
            if (diyEditorCallback != null) {
                diyEditorCallback.onImagesUpdated(uris);
            }
        }
    }

    /**
     * Loads the photos of the freestyle and one-photo modes: one photo sticker per image, or the
     * single photo as background.
     */
    public void refreshView() {
        if (!isDiyEditor || diyLoaded || diyImages == null) {
            return;
        }
        diyLoaded = true;
        loadedDiyImages = new ArrayList<Uri>(diyImages);
        if (isOnePic) {
            // The photo fills the canvas; it is also the (hidden) photo sticker the editor moves it
            // into when another canvas ratio is chosen, and the source of the blur background.
            if (diyImages.size() > 0) {
                bguri = diyImages.get(0);
                loadBitmap(diyImages.get(0), new BitmapCropListener() {
                    @Override
                    public void onBitmapCropped(Bitmap bitmap) {
                        if (bitmap != null) {
                            blurSource = bitmap;
                            showBitmap(bitmap, false);
                        }
                    }
                });
                loadDiySticker(diyImages.get(0));
            }
        } else {
            for (Uri uri : diyImages) {
                loadDiySticker(uri);
            }
        }
        if (diyEditorCallback != null) {
            diyEditorCallback.onImagesLoaded(diyImages);
        }
    }

    public void invalidateView() {
        puzzleLayoutView.invalidate();
        surfaceView.invalidate();
        invalidate();
    }

    private void loadDiySticker(final Uri uri) {
        loadBitmap(uri, new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                int index = countDiyStickers();
                DiySticker sticker = new DiySticker(getCanvasWidth());
                sticker.setBitmap(bitmap);
                if (isOnePic) {
                    sticker.setAlpha(0);
                }
                sticker.setImageUri(uri);
                // The photos are laid out in a loose diagonal so they do not cover each other.
                float scale = Math.min(getCanvasWidth() * 0.5f / bitmap.getWidth(), getCanvasHeight() * 0.5f / bitmap.getHeight());
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(scale, scale);
                Matrix translateMatrix = new Matrix();
                float step = Math.max(1, diyImages == null ? 1 : diyImages.size());
                translateMatrix.postTranslate(getCanvasWidth() * 0.1f + index * getCanvasWidth() * 0.3f / step,
                        getCanvasHeight() * 0.1f + index * getCanvasHeight() * 0.3f / step);
                surfaceView.addSticker(sticker, new Matrix(), translateMatrix, scaleMatrix);
                if (isOnePic) {
                    surfaceView.cancelSelected();
                }
                surfaceView.setVisibility(VISIBLE);
                surfaceView.invalidate();
            }
        });
    }

    private int countDiyStickers() {
        List<DiySticker> list = surfaceView.getDiyStickers();
        return list == null ? 0 : list.size();
    }

    private void loadBitmap(Uri uri, BitmapCropListener listener) {
        CropTask task = new CropTask();
        task.setSource(getContext(), uri, getSize());
        task.setOnBitmapCropListener(listener);
        task.start();
    }

    // ---- template ----

    public void setPuzzle(PuzzleLayout puzzle) {
        this.puzzle = puzzle;
        puzzleLayoutView.setLayoutPuzzle(puzzle);
        if (paddingLayout != 0f) {
            puzzleLayoutView.applyPadding(paddingLayout);
        }
        if (layoutRound != 0f) {
            puzzleLayoutView.setLayoutRound(layoutRound);
        }
    }

    public PuzzleLayout getPuzzle() {
        return puzzle;
    }

    /**
     * Puts the photos into the cells of the template, in order; a template with more cells than
     * photos repeats them. The first photo is also the source of the blur background.
     */
    public void setImages(ArrayList<Uri> images) {
        this.uriList = images;
        if (puzzle == null || images == null || images.size() == 0) {
            return;
        }
        bguri = images.get(0);
        if (loadListener != null) {
            loadListener.onLoadStart();
        }
        final List<ImageLayout> rects = puzzle.getRects();
        for (int i = 0; i < rects.size(); i++) {
            final ImageLayout layout = rects.get(i);
            final Uri uri = images.get(i % images.size());
            final boolean last = i == rects.size() - 1;
            layout.setOriImageUri(uri);
            layout.setOrder(i);
            loadCell(layout, uri, last);
        }
    }

    private void loadCell(final ImageLayout layout, final Uri uri, final boolean last) {
        CropTask task = new CropTask();
        task.setSource(getContext(), uri, layout.getImageSize() > 0 ? layout.getImageSize() : getSize());
        task.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    layout.setImageBitmap(bitmap);
                    if (uri.equals(bguri) && backgroundRes == null && backgroundBitmap == null) {
                        blurSource = bitmap;
                        applyBackground(bgLevel == 0 ? 13 : bgLevel, true);
                    }
                }
                if (last && loadListener != null) {
                    loadListener.onLoadEnd();
                }
            }
        });
        task.start();
    }

    public void replaceSelectedImage(Bitmap bitmap, Uri uri) {
        ImageLayout layout = getSelectedImageLayout();
        if (layout == null) {
            return;
        }
        layout.setOriImageUri(uri);
        layout.setImageBitmap(bitmap);
        layout.invalidate();
    }

    public PuzzleFrameView getSelectedLayout() {
        return puzzleLayoutView.getSelectedLayout();
    }

    private ImageLayout getSelectedImageLayout() {
        PuzzleFrameView frame = puzzleLayoutView.getSelectedLayout();
        return frame == null ? null : frame.getSelectedImageLayout();
    }

    /**
     * Bitmap and uri of every cell.
     */
    public ArrayList<AppContextHolder> getBitmaps() {
        ArrayList<AppContextHolder> list = new ArrayList<AppContextHolder>();
        if (puzzle != null) {
            for (ImageLayout layout : puzzle.getRects()) {
                list.add(new AppContextHolder(layout.getmBitmap(), layout.getOriImageUri()));
            }
        }
        return list;
    }

    public void setSelectedEditListener(PuzzleLayoutView.SelectedEditListener listener) {
        puzzleLayoutView.setSelectedEditListener(listener);
    }

    public void sethidesingle(PuzzleLayoutView.HideMenuListener listener) {
        puzzleLayoutView.setHidesingmenu(listener);
    }

    // ---- cell tools ----

    public void flipImage() {
        puzzleLayoutView.flipSelectedVertical();
    }

    public void mirrorImage() {
        puzzleLayoutView.flipSelectedHorizontal();
    }

    public void rotateImage() {
        puzzleLayoutView.rotateSelected();
    }

    public void zoomIn() {
        puzzleLayoutView.zoomInSelected();
    }

    public void zoomOut() {
        puzzleLayoutView.zoomOutSelected();
    }

    public void setImageMove(PuzzleLayoutView.Direction direction) {
        puzzleLayoutView.nudgeSelected(direction);
    }

    public void toggleCircular() {
        puzzleLayoutView.applyLayoutDraw();
    }

    /**
     * Ends the work on the selection: the selected freestyle photo is taken off the canvas, a
     * selected cell is let go.
     */
    public void breakLayout() {
        if (isDiyEditor && getSelectdiysticker() != null) {
            surfaceView.removeCurSelectedSticker();
            surfaceView.invalidate();
            if (countDiyStickers() == 0 && diyEditorCallback != null) {
                diyEditorCallback.onDiyEmpty();
            }
        } else {
            clearSelection();
        }
    }

    public void clearSelection() {
        puzzleLayoutView.hideSelection();
        surfaceView.cancelSelected();
        surfaceView.invalidate();
    }

    public void deselectAll() {
        clearSelection();
    }

    /** Hides the cell selection; a selected freestyle photo stays selected. */
    public void resetSelection() {
        puzzleLayoutView.hideSelection();
    }

    public void resetHandling() {
        surfaceView.cancelSelected();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    // ---- padding, roundness, shadow ----

    public void setAllpadding(float padding) {
        this.paddingLayout = padding;
        puzzleLayoutView.applyPadding(padding);
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public void startPaddingMode() {
        paddingMode = true;
    }

    public void stopPaddingMode() {
        paddingMode = false;
        invalidateView();
    }

    public void setLayoutRound(float round) {
        this.layoutRound = round;
        puzzleLayoutView.setLayoutRound(round);
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        if (puzzle != null) {
            for (ImageLayout layout : puzzle.getRects()) {
                layout.setElevation(shadow ? 8 * BeseApplication.unitSize : 0);
            }
        }
    }

    public boolean hasShadow() {
        return shadow;
    }

    // ---- background ----

    public BackgroundItem getcurBackgroundRes() {
        return backgroundRes;
    }

    public BackgroundItem getBackgroundRes() {
        return backgroundRes;
    }

    public BackgroundItem getBackGroundRes() {
        return backgroundRes;
    }

    public void setBackGroundRes(BackgroundItem res) {
        setBackgroundItem(res);
    }

    /**
     * A null item clears the background resource; the blur of the first photo shows again.
     */
    public void setBackgroundItem(BackgroundItem res) {
        this.backgroundRes = res;
        if (res == null) {
            if (blurSource != null) {
                applyBackground(bgLevel == 0 ? 13 : bgLevel, true);
            }
            return;
        }
        setBackground(res);
    }

    public void setBackground(BackgroundItem res) {
        if (res == null) {
            return;
        }
        this.backgroundRes = res;
        if (res instanceof ColorBackground) {
            applyBgColor(((ColorBackground) res).getColor());
        } else if (res instanceof me.googleads.ColorItem) {
            applyBgColor(((me.googleads.ColorItem) res).getColor());
        } else if (res instanceof BlurBackground) {
            Bitmap bitmap = ((BlurBackground) res).getBlurredBitmap();
            if (bitmap != null) {
                setBackgroundBitmap(bitmap, false);
            } else if (blurSource != null) {
                setBgLevel(bgLevel == 0 ? 13 : bgLevel, false);
            }
        } else if (res instanceof BitmapBackground) {
            Bitmap bitmap = ((BitmapBackground) res).getBitmap();
            if (bitmap != null) {
                setBackgroundBitmap(bitmap, false);
            }
        } else if (res instanceof AssetSticker) {
            Bitmap bitmap = ((AssetSticker) res).getLocalImageBitmap();
            if (bitmap != null) {
                setBackgroundBitmap(bitmap, false);
            }
        }
    }

    public void setBackground(Bitmap bitmap) {
        this.backgroundRes = null;
        setBackgroundBitmap(bitmap, true);
    }

    public void applyBackground(BackgroundItem res, boolean recycleOld) {
        setBackgroundItem(res);
    }

    /**
     * Blurs the background source (the first photo) at the given level.
     */
    public void applyBackground(int level, boolean recycleOld) {
        setBgLevel(level, recycleOld);
    }

    public void setBgLevel(int level, boolean recycleOld) {
        this.bgLevel = level;
        if (blurSource == null || blurSource.isRecycled()) {
            return;
        }
        setBackgroundBitmap(blur(blurSource, level), recycleOld);
    }

    /**
     * The bitmap to blur arrives already small (see applyBlurBackground).
     */
    public void setBlurBackground(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        blurSource = bitmap;
        setBackgroundBitmap(blur(bitmap, bgLevel == 0 ? 13 : bgLevel), true);
    }

    /**
     * A cheap blur: scale down by the level, then draw back up with filtering.
     */
    private static Bitmap blur(Bitmap source, int level) {
        int factor = Math.max(1, level);
        int w = Math.max(1, source.getWidth() / factor);
        int h = Math.max(1, source.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    public Uri getBguri() {
        return bguri;
    }

    public void applyBgColor(int color) {
        this.bgcolor = color;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        setBackgroundBitmap(bitmap, true);
    }

    public int getBgcolor() {
        return bgcolor;
    }

    public void setbgcolor(int color) {
        applyBgColor(color);
    }

    /**
     * Colours the selected freestyle photo's content (its border).
     */
    public void applyColor(int color) {
        DiySticker sticker = getSelectdiysticker();
        if (sticker != null) {
            sticker.getContent().setColor(color);
            surfaceView.invalidate();
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap, boolean resetOld) {
        this.backgroundBitmap = bitmap;
        bgImageView.setBackgroundColor(Color.TRANSPARENT);
        bgImageView.setImageBitmap(bitmap);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void showBitmap(Bitmap bitmap, boolean resetOld) {
        setBackgroundBitmap(bitmap, resetOld);
    }

    public void clearBackground() {
        backgroundBitmap = null;
        backgroundRes = null;
        bgImageView.setImageBitmap(null);
    }

    public BgImageView getBgImageView() {
        return bgImageView;
    }

    /**
     * Frames: category 0 the local frames, 1 the bundled ones; the frame colour borders the canvas.
     */
    public void selectFrame(int itemIndex, int catIndex) {
        clickPosition = itemIndex;
        List<BgItem> items = catIndex == 0 ? BgItem.getInstance().getLocalItems() : BgItem.getInstance().getAssetItems();
        if (items == null || itemIndex < 0 || itemIndex >= items.size()) {
            return;
        }
        bgImageView.setFrameColor(Color.parseColor(items.get(itemIndex).getColor()));
    }

    // ---- stickers ----

    public StickerCanvasView getSurfaceView() {
        return surfaceView;
    }

    public void setTextStickerInterface(OnPuzzleListener listener) {
        this.puzzleListener = listener;
    }

    public OnPuzzleListener getTextStickerInterface() {
        return puzzleListener;
    }

    public void setClickDiyEditor(DiyEditorCallback callback) {
        this.diyEditorCallback = callback;
    }

    public void setCollageLoadingListener(BgLoadListener listener) {
        this.loadListener = listener;
    }

    public DiySticker getSelectdiysticker() {
        for (StickerEntry entry : surfaceView.getStickers()) {
            if (entry.isSelected() && entry.getSticker() instanceof DiySticker) {
                return (DiySticker) entry.getSticker();
            }
        }
        return null;
    }

    /**
     * Selects the first freestyle photo when none is selected.
     */
    public void initSelectedSticker() {
        List<DiySticker> list = surfaceView.getDiyStickers();
        if (getSelectdiysticker() == null && list != null && list.size() > 0) {
            surfaceView.selectSticker(list.get(0));
        }
    }

    public void refreshSelectedSticker() {
        surfaceView.refreshCanvas();
        surfaceView.invalidate();
    }

    public void onStickerBitmapChanged() {
        refreshSelectedSticker();
    }

    public TextBitmapLayer getselectsticker() {
        return surfaceView.getSelectedTextSticker();
    }

    /**
     * Adds a picture sticker centred near (x, y); type 1 keeps its size, other types are fitted
     * to half the canvas.
     */
    public void addSticker(Bitmap bitmap, float x, float y, boolean editable, int type) {
        if (bitmap == null) {
            return;
        }
        ImageSticker sticker = new ImageSticker(getCanvasWidth());
        sticker.setEditable(editable);
        sticker.setSelected(true);
        Bitmap padded = Bitmap.createBitmap(bitmap.getWidth() + stickerPadding * 2, bitmap.getHeight() + stickerPadding * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(padded);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, stickerPadding, stickerPadding, null);
        sticker.setBitmap(padded);
        float scale = 1.0f;
        if (type != 1) {
            scale = getCanvasWidth() / 2.0f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        }
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        Matrix translateMatrix = new Matrix();
        translateMatrix.postTranslate(x - bitmap.getWidth() * scale / 2, y - bitmap.getHeight() * scale / 2);
        surfaceView.addSticker(sticker, new Matrix(), translateMatrix, scaleMatrix);
        surfaceView.setVisibility(VISIBLE);
        surfaceView.refreshCanvas();
        surfaceView.invalidate();
    }

    /**
     * Adds a sticker drawn on a refWidth x refHeight copy of the canvas at (x, y) of that copy.
     */
    public void addStickerInBounds(Bitmap bitmap, float x, float y, float refWidth, float refHeight) {
        if (bitmap == null) {
            return;
        }
        float fitScale = refWidth > 0 && refHeight > 0 ? Math.min(getWidth() / refWidth, getHeight() / refHeight) : 1.0f;
        ImageSticker sticker = new ImageSticker(getCanvasWidth());
        sticker.setEditable(false);
        sticker.setSelected(true);
        sticker.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(fitScale, fitScale);
        Matrix translateMatrix = new Matrix();
        translateMatrix.postTranslate(x * fitScale, y * fitScale);
        surfaceView.addSticker(sticker, new Matrix(), translateMatrix, scaleMatrix);
        surfaceView.setVisibility(VISIBLE);
        surfaceView.refreshCanvas();
        surfaceView.invalidate();
    }

    // ---- canvas size ----

    public void prepareCanvas() {
        surfaceView.cancelSelected();
    }

    /**
     * The canvas changed from oldW x oldH to newW x newH: it is measured again and the stickers
     * keep their relative place.
     */
    public void applyCanvasScale(float oldH, float oldW, float newH, float newW) {
        rescaleContent(oldH, oldW, newH, newW);
    }

    public void rescaleContent(float oldH, float oldW, float newH, float newW) {
        if (oldW > 0 && oldH > 0 && (oldW != newW || oldH != newH)) {
            surfaceView.scaleStickers(newW / oldW, newH / oldH);
        }
        requestLayout();
        invalidateView();
    }

    public void refreshCanvas() {
        surfaceView.refreshCanvas();
        invalidateView();
    }

    public void refreshLayout() {
        puzzleLayoutView.requestLayout();
        invalidateView();
    }

    public void resetLayout() {
        clearSelection();
        requestLayout();
    }

    public int getSize() {
        return Math.max(getCanvasWidth(), getCanvasHeight());
    }

    private int getCanvasWidth() {
        if (getWidth() > 0) {
            return getWidth();
        }
        float w = photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler.screenWidth;
        return w > 0 ? (int) w : getResources().getDisplayMetrics().widthPixels;
    }

    private int getCanvasHeight() {
        if (getHeight() > 0) {
            return getHeight();
        }
        float h = photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler.screenHeight;
        return h > 0 ? (int) h : getCanvasWidth();
    }

    // ---- output ----

    /**
     * Drops the selection frame, the guide lines and the sticker handles before a capture.
     */
    public void prepareCapture() {
        clearSelection();
        puzzleLayoutView.hideHintControl();
    }

    /**
     * Draws the whole canvas (background, cells, stickers) at the given width; the height keeps
     * the canvas ratio.
     */
    public Bitmap captureBitmap(int width) {
        int viewW = Math.max(1, getWidth());
        int viewH = Math.max(1, getHeight());
        if (width <= 0) {
            width = viewW;
        }
        int height = Math.round((float) width * viewH / viewW);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float scale = (float) width / viewW;
        canvas.scale(scale, scale);
        draw(canvas);
        return result;
    }

    public Bitmap getResultBitmap() {
        prepareCapture();
        return captureBitmap(Math.max(getWidth(), photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig.baseSize()));
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        bgImageView.setImageBitmap(null);
        backgroundBitmap = null;
        blurSource = null;
    }

    /**
     * The background picture. In use (collage mode) it shows the border type of the freestyle
     * photos around the canvas: 0 none, 1 thin, 2 middle, 3 wide; a chosen frame colours it.
     */
    public static class BgImageView extends ImageView {
        private boolean isuse = false;
        private int bordertype = 0;
        private int frameColor = Color.WHITE;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF rect = new RectF();

        public BgImageView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
        }

        public void setIsuse(boolean isuse) {
            this.isuse = isuse;
            invalidate();
        }

        public void setBordertype(int bordertype) {
            this.bordertype = bordertype;
            invalidate();
        }

        public void setFrameColor(int color) {
            this.frameColor = color;
            if (bordertype == 0) {
                bordertype = 1;
            }
            isuse = true;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isuse && bordertype > 0) {
                float width = bordertype * 4 * Math.max(1f, BeseApplication.unitSize);
                paint.setColor(frameColor);
                paint.setStrokeWidth(width);
                rect.set(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2);
                canvas.drawRect(rect, paint);
            }
        }
    }
}
