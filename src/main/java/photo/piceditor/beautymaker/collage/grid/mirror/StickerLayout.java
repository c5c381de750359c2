/*
 * Puts a sticker editing surface over a background image view, and a picture view that is fed
 * bitmaps from outside. The sticker surface reports touches back to this layout through the
 * listener interfaces. Those callbacks keep track of which image or text sticker is current and
 * switch the surface's touch-result flag, mostly through runnables posted to the handler. Image
 * stickers are padded, scaled to fit and passed to the surface. Background items become the bitmap
 * shown behind the stickers. The export path draws that background first and then the surface's
 * own bitmap, at a width read from preferences.
 */
package photo.piceditor.beautymaker.collage.grid.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.BitmapUtils;
import me.googleads.ColorItem;
import me.googleads.ImageTransformPanel;
import me.googleads.OnStickerChangedListener;
import me.googleads.OnStickerOperationListener;
import me.googleads.PrefsHelper;
import me.googleads.Sticker;
import me.googleads.StickerEntry;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;
import photo.piceditor.beautymaker.collage.grid.share.BackgroundImageView;
import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.share.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.layout.LayoutView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.ImageSticker;
import photo.piceditor.beautymaker.collage.grid.edit.background.BlurBackground;
import photo.piceditor.beautymaker.collage.grid.edit.background.BitmapBackground;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Three fields share the sticker state. pictureSticker holds the image sticker last added,
 * selected or clicked. selectedSticker holds the text layer from the last selection, and
 * focusedSticker the one from the last click or edit.
 */
public class StickerLayout extends RelativeLayout
        implements OnStickerChangedListener, OnStickerOperationListener {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view. Posted
     * runnables therefore run on that thread after the current touch callback has returned.
     */
    private Handler handler = new Handler();

    @BindView(R.id.surface_view)
    StickerCanvasView surfaceView;

    @BindView(R.id.bg_image)
    BackgroundImageView bgImageView;

    @BindView(R.id.img_bg_filter)
    ImageView img_bg_filter;

    @BindView(R.id.mirror_view)
    LayoutView mirror_view;


    /**
     * Only setBackGroundRes assigns this field. setBackground tests this field rather than its
     * argument, so no branch there runs while it is null.
     */
    private BackgroundItem backGroundRes;
    private ImageTransformPanel transformPanel;

    private int backgroundColor;
    /**
     * This is the bitmap that renderResultBitmap stretches under the stickers, so whatever
     * background path ran last decides the export.
     */
    private Bitmap backgroundBitmap;
    /**
     * setBackgroundBitmap sets this to -1, and resetBackground drops backgroundBitmap only while
     * it is -1.
     */
    private int backgroundType = -1;
    private TextBitmapLayer focusedSticker, selectedSticker;
    private ImageSticker pictureSticker;
    private OnPuzzleListener stickerListener;
    /**
     * Padding in pixels added to each side of an image sticker by addSticker, so a 100x80 bitmap
     * is stored as 110x90.
     */
    private int margin = 5;

    /**
     * The other two constructors chain into this one, so initView runs exactly once for any way
     * the view is built.
     */
    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout has to be inflated and attached before ButterKnife binds, because binding looks
     * up the inflated children by id. After that the surface is set up, this layout is registered
     * for its callbacks, and the panel starts in image mode.
     */
    void initView(Context context) {

        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_jingx_operation, this, true);
        ButterKnife.bind(this);

        surfaceView.initCanvas();
        surfaceView.setVisibility(VISIBLE);
        surfaceView.setStickerCallBack(this);
        transformPanel = surfaceView.getImageTransformPanel();
        transformPanel.setImageMode(true);
    }

    public void setPictureImageBitmap(Bitmap b) {
        mirror_view.setPictureImageBitmap(b);
    }

    public StickerCanvasView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Returns the text layer from the last onStickerSelected. It is null before any selection, and
     * after a text delete or a cancel.
     */
    public TextBitmapLayer getselectsticker() {
        return selectedSticker;
    }

    /**
     * Turns off both image mode and drag mode on the surface's current panel, which it fetches
     * again each time.
     */
    public void resetTransform() {
        transformPanel = surfaceView.getImageTransformPanel();
        transformPanel.setImageMode(false);
        transformPanel.setDragMode(false);
    }


    @Override
    public void onStickerTouchBegin() {
        // Posting sets the flag after the surface has finished dispatching the current touch, not
        // in the middle of it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(true);
            }
        });
    }

    // Adds the current picture sticker's bitmap once more as a new sticker
    @Override
    public void onStickerCopy() {
        if (pictureSticker != null) {
            // The fields hold the offset of the last add plus 8, and addSticker centres at the
            // offset it is given. A sticker added at 100 is drawn around 100 and stores 108, the
            // copy lands at 108 and stores 116, and each further copy shifts a further 8.
            addSticker(pictureSticker.getBitmap(), offsetX, offsetY, flipped, sizeMode);
        }
    }


    // Removes and re-adds the sticker so it is drawn on top
    @Override
    public void onStickerBringToFront(StickerEntry sticker) {
        if (sticker != null) {
            surfaceView.getStickersRenderer().removeSticker(sticker);
            surfaceView.getStickersRenderer().addSticker(sticker);
        }
    }

    /**
     * A null argument falls back to the sticker the surface marked for removal. Every path then
     * removes the surface's current selection, clears the touch result and deselects all image
     * stickers.
     */
    @Override
    public void onStickerDelete(Sticker s) {
        if (s == null) {
            s = surfaceView.getCurRemoveSticker();
        }
            if (s instanceof ImageSticker) {
                pictureSticker = (ImageSticker) s;
                pictureSticker.getBitmap();
                pictureSticker = null;
            } else {
                if (s instanceof TextBitmapLayer) {
                    TextBitmapLayer textBitmapSticker = (TextBitmapLayer) s;
                    // A deleted text layer frees its bitmap and clears both text references, so
                    // getselectsticker returns null afterwards.
                    textBitmapSticker.releaseBitmap();
                    focusedSticker = null;
                    selectedSticker = null;
                }
            }
        surfaceView.removeCurSelectedSticker();
        surfaceView.setTouchResult(false);
        clearStickerSelection();
    }

    /**
     * The selection references are cleared at once, but the touch result is reset only 200 ms
     * later on the handler. focusedSticker is left as it was.
     */
    @Override
    public void onStickerCancel() {
        surfaceView.cancelSelected();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(false);
            }
        }, 200);
            pictureSticker = null;
            selectedSticker = null;
        clearStickerSelection();
    }

    @Override
    public void onStickerEdit(Sticker s) {
        // Editing is forwarded only for text layers, and only while a listener is set. The layer
        // is kept as focusedSticker.
        if ((s instanceof TextBitmapLayer) && stickerListener != null) {
            focusedSticker = (TextBitmapLayer) s;
            stickerListener.onTextEdit(focusedSticker.getTextItem());
        }
    }

    @Override
    public void onStickerSelected(Sticker s) {
        // Drag mode is switched off for every selection. Image mode goes on for pictures and off
        // for text, and stays as it was for any other sticker type.
        transformPanel = surfaceView.getImageTransformPanel();
        transformPanel.setDragMode(false);
        if (s instanceof ImageSticker) {
            transformPanel.setImageMode(true);
            pictureSticker = (ImageSticker) s;
        } else if (s instanceof TextBitmapLayer) {
            transformPanel.setImageMode(false);
            selectedSticker = (TextBitmapLayer) s;
        }
    }

    /**
     * Clicking an image sticker toggles it. Its old selected state is read before all image
     * stickers are deselected. If it was selected, the surface cancels the selection and the touch
     * result goes false. If not, it alone becomes selected and the touch result goes true.
     */
    @Override
    public void onStickerClick(Sticker s) {
        if (s instanceof ImageSticker) {
            pictureSticker = (ImageSticker) s;
            boolean isSelected = pictureSticker.isSelected();
            List<StickerEntry> passivities = surfaceView.getStickers();
                for (StickerEntry sticker : passivities) {
                    Sticker content = sticker.getSticker();
                    if (content instanceof ImageSticker) {
                        ((ImageSticker) content).setSelected(false);
                }
            }
            if (isSelected) {
                surfaceView.cancelSelected();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setTouchResult(false);
                    }
                });
                return;
            }
            pictureSticker.setSelected(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });
        } else if (s instanceof TextBitmapLayer) {
            focusedSticker = (TextBitmapLayer) s;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });
        }
    }

    /**
     * These fields keep the arguments of the last addSticker or addScaledSticker, with 8 added to
     * the offsets, so that onStickerCopy can repeat them.
     */
    float offsetX;
    float offsetY;
    boolean flipped;
    int sizeMode;

    /**
     * Steps each dimension's scale from 1 to 0.8 to 0.6 while the padded size is too big for the
     * sticker canvas, then multiplies the two scales. Take a 1000x500 bitmap on a canvas 900 wide
     * and 1600 tall. The padded width 1010 needs 0.8, since 808 fits, while the height scale stays
     * 1, so the product is 0.8.
     */
    public void addSticker(Bitmap bitmap, float offsetX, float offsetY, boolean flipped, int sizeMode) {
        this.offsetX = offsetX + 8;
        this.offsetY = offsetY + 8;
        this.flipped = flipped;
        this.sizeMode = sizeMode;

        try {
            clearStickerSelection();
            ImageSticker sticker = new ImageSticker(getWidth());
            sticker.setFlipped(flipped);
            sticker.setSelected(true);

            double scaleSticker = 1.0;
            double scaleSticker2 = 1.0;
            if ((bitmap.getWidth() + margin * 2) * scaleSticker > sticker.getCanvasWidth()) {
                scaleSticker = 0.8;
                if ((bitmap.getWidth() + margin * 2) * scaleSticker > sticker.getCanvasWidth()) {
                    scaleSticker = 0.6;
                }
            }
            if ((bitmap.getHeight() + margin * 2) * scaleSticker2 > sticker.getCanvasHeight()) {
                scaleSticker2 = 0.8;
                if ((bitmap.getHeight() + margin * 2) * scaleSticker2 > sticker.getCanvasHeight()) {
                    scaleSticker2 = 0.6;
                }
            }
            // The string round trip turns the double product into a float, which ranges from 0.36
            // to 1. The bitmap is rescaled only when that value is below 1.
            if (Float.valueOf(scaleSticker * scaleSticker2 + "").floatValue() < 1) {
                bitmap = BitmapUtils.scaleBitmap(bitmap, Float.valueOf(scaleSticker * scaleSticker2 + "").floatValue());
            }
            // The padded bitmap is transparent ARGB_8888, and the source is drawn at the margin
            // offset, which leaves a clear border of margin pixels on each side.
            Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth() + margin * 2, bitmap.getHeight() + margin * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, margin, margin, null);
            sticker.setBitmap(outBitmap);
            // With sizeMode 1 the display scale stays 1. Any other mode fits the longer side of
            // the bitmap to half the canvas: an 800x400 bitmap on a canvas 1080 wide gets 1080 / 2
            // / 800 = 0.675.
            float showSticker = 1;
            if (sizeMode != 1) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    showSticker = (sticker.getCanvasWidth() / 2.0F / bitmap.getWidth());
                } else {
                    showSticker = (sticker.getCanvasHeight() / 2.0F / bitmap.getHeight());
                }
            }

            // A padded bitmap narrower than 300 pixels overrides the choice above and always shows
            // at 1.4, whatever sizeMode is.
            if (outBitmap.getWidth() < 300)
                showSticker = (float) 1.4;

            Matrix matrix = new Matrix();
            Matrix moveMatrix = new Matrix();
            Matrix flipMatrix = new Matrix();
            flipMatrix.postScale(showSticker, showSticker);
            // Centres the unpadded bitmap on the offset that was passed in, not on the stored
            // offset with 8 added. The halving uses integer division before the subtraction.
            moveMatrix.postTranslate(offsetX - bitmap.getWidth() / 2, offsetY - bitmap.getHeight() / 2);
            pictureSticker = sticker;
            // The display scale is passed in the matrix named flipMatrix, while the mirroring
            // itself comes from setFlipped.
            surfaceView.addSticker(sticker, matrix, moveMatrix, flipMatrix);

            if (surfaceView.getVisibility() != VISIBLE) {
                surfaceView.setVisibility(VISIBLE);
            }
            surfaceView.refreshCanvas();

            // The focus, selection and touch-result updates are deferred to the handler so they
            // happen after the surface has taken in the new sticker.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                    surfaceView.findFocus();
                    surfaceView.setSelected(true);
                    surfaceView.setTouchResult(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike: it leaves the panel in image mode with drag off.
            transformPanel = surfaceView.getImageTransformPanel();
            transformPanel.setImageMode(true);
            transformPanel.setDragMode(false);
        }
    }

    /**
     * A w of -1 keeps scale1 at 1. Otherwise the layout's size is fitted against w x h: a
     * 1080x1920 view with w 540 and h 960 gives min(2, 2) = 2.
     */
    public void addScaledSticker(Bitmap bitmap, float startX, float startY, float w, float h) {
        try {
            this.offsetX = startX + 8;
            this.offsetY = startY + 8;
            clearStickerSelection();
            ImageSticker sticker = new ImageSticker(getWidth());
            sticker.setFlipped(false);
            sticker.setSelected(true);
            float scale1 = 1;
            if (w != -1) {
                scale1 = Math.min(getWidth() / w, getHeight() / h);
            }
            float scaleSticker = scale1;
            // Large bitmaps are stored at half size and scaled back up by the sticker matrix
            if (bitmap.getWidth() * bitmap.getHeight() > 1000000
                    || (bitmap.getWidth() > 240 * BeseApplication.unitSize
                      && bitmap.getHeight() > 240 * BeseApplication.unitSize)) {
                scaleSticker /= 2;
            }
            Bitmap outBitmap;
            // Unhalved bitmaps are stored as a mutable copy at their own size, and the matrix
            // scales them by scale1. Halved ones are redrawn at scaleSticker.
            if (scaleSticker == scale1) {
                outBitmap = bitmap.copy(bitmap.getConfig(), true);
            } else {
                outBitmap = Bitmap.createBitmap((int)(bitmap.getWidth() * scaleSticker), (int)(bitmap.getHeight() * scaleSticker), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Matrix scale = new Matrix();
                scale.postScale(scaleSticker, scaleSticker);
                canvas.drawBitmap(bitmap, scale, null);
            }
            // When the copy yields null the method returns without adding anything, but the offset
            // fields have already been updated.
            if (outBitmap == null) {
                return;
            }
            sticker.setBitmap(outBitmap);
            // Tags this sticker with the type "brush"; addSticker sets no type.
            sticker.stickerType="brush";

            Matrix translateMatrix = new Matrix();
            Matrix flipMatrix = new Matrix();
            Matrix scaleMatrix = new Matrix();
            // Halving by 2 is exact in floating point, so this matches exactly when the halving
            // branch ran. With scale1 1.5 the bitmap is drawn at 0.75 and the matrix scales by 2,
            // so both branches show the bitmap at scale1.
            if (scaleSticker == scale1 / 2) {
                float scale2 = 2;
                scaleMatrix.postScale(scale2, scale2);
                // In the halved branch the translation is the start point plus half the stored
                // bitmap size. In the other branch the start point is multiplied by scale1.
                translateMatrix.postTranslate(startX + outBitmap.getWidth()/ 2, startY + outBitmap.getHeight() / 2);
            }else{
                scaleMatrix.postScale(scale1, scale1);
                translateMatrix.postTranslate(startX * scale1, startY * scale1);
            }
            pictureSticker = sticker;
            // The argument order differs from addSticker: an identity matrix comes first, then the
            // translation, then the scale.
            surfaceView.addSticker(sticker, flipMatrix, translateMatrix, scaleMatrix);
            if (surfaceView.getVisibility() != VISIBLE) {
                surfaceView.setVisibility(VISIBLE);
            }
            surfaceView.refreshCanvas();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                    surfaceView.findFocus();
                    surfaceView.setSelected(true);
                    surfaceView.setTouchResult(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only image stickers carry a selection flag here; text layers are left untouched. Add calls
     * this first so that the new sticker ends up as the only selected image.
     */
    private void clearStickerSelection() {
        List<StickerEntry> allStickers = surfaceView.getStickers();
            for (StickerEntry sticker : allStickers) {
                Sticker content = sticker.getSticker();
                if (content instanceof ImageSticker) {
                    ((ImageSticker) content).setSelected(false);
            }
        }
    }

    /**
     * Returns 0 while the surface is not bound.
     */
    public int getStickerCount() {
        if (surfaceView != null) {
            return surfaceView.getStickersCount();
        }
        return 0;
    }

    /**
     * Hides the surface only when it holds at least one sticker.
     */
    public void hideSurfaceIfStickers() {
        if (getStickerCount() > 0)
            hideView(surfaceView);
    }

    public void showSurfaceIfHidden() {
        if (surfaceView != null && surfaceView.getVisibility() != VISIBLE)
            showView(surfaceView);
    }

    /**
     * clearAnimation drops any animation still running before the new one is attached. The
     * visibility changes at once, and the animation plays over that change.
     */
    public void hideView(View view) {
        if (view != null) {
            Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.gxyusdvg_bcsdbsj);
            view.clearAnimation();
            view.setAnimation(animHide);
            view.setVisibility(INVISIBLE);
        }
    }

    public void showView(View view) {
        if (view != null) {
            Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.vbfdkbj_bfdbj);
            view.clearAnimation();
            view.setAnimation(animShow);
            view.setVisibility(VISIBLE);
        }
    }


    /**
     * Sets the panel's edit mode, always turns drag mode off, and invalidates the surface so the
     * change is redrawn.
     */
    private void applyTransformMode(boolean editMode) {
        StickerCanvasView surface = surfaceView;
        ImageTransformPanel panel = surface.getImageTransformPanel();
        panel.setEditMode(editMode);
        panel.setDragMode(false);
        surface.invalidate();
    }

    /**
     * The flag is inverted: passing true turns edit mode off.
     */
    public void setTransformLocked(boolean disable) {
        applyTransformMode(!disable);
    }

    /**
     * Stores the item before calling setBackground, because setBackground tests the field, not its
     * argument.
     */
    public void setBackGroundRes(BackgroundItem backGroundRes) {
        this.backGroundRes = backGroundRes;
        setBackground(this.backGroundRes);
    }

    public BackgroundItem getBackGroundRes() {
        return backGroundRes;
    }

    public void setBackground(BackgroundItem bgRes) {
        if (img_bg_filter != null) {
            // The tint overlay is hidden on every call, and only the blur branch can show it
            // again.
            img_bg_filter.setVisibility(GONE);
        }
        if ((backGroundRes != null) && (bgRes instanceof ColorItem)) {
            setBackgroundColor((ColorItem) bgRes);
        } else if ((backGroundRes != null) && (bgRes instanceof AssetSticker)) {
            setBackgroundImage((AssetSticker) bgRes, true);
        } else if ((backGroundRes != null) && bgRes instanceof BlurBackground) {
            BlurBackground blurBackground = (BlurBackground) bgRes;
            backgroundBitmap = blurBackground.getBlurredBitmap();
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(0);
                bgImageView.setImageBitmap(backgroundBitmap);
            }
            if (blurBackground.getColorItem() != null) {
                int colorInt = blurBackground.getColorItem().getColor();
                // The mask caps the alpha byte at 0x55 and keeps the RGB bytes, so an opaque
                // colour becomes a translucent tint over the blurred image.
                colorInt = colorInt & 0x55ffffff;
                img_bg_filter.setBackgroundColor(colorInt);
                img_bg_filter.setVisibility(VISIBLE);
            }
        } else if ((backGroundRes != null) && bgRes instanceof BitmapBackground) {
            backgroundBitmap = ((BitmapBackground) bgRes).getBitmap();
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(0);
                bgImageView.setImageBitmap(backgroundBitmap);
            }
        }
    }

    /**
     * Fills a 200x200 bitmap with the colour, falling back to RGB_565 when ARGB_8888 runs out of
     * memory. The field already holds the new bitmap, so setBackgroundBitmap sees no change and
     * skips resetBackground.
     */
    public void setBackgroundColor(ColorItem backgroundColor) {
        try {
            backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        if (backgroundBitmap != null) {
            this.backgroundColor = backgroundColor.getColor();
        }
        backgroundBitmap.eraseColor(this.backgroundColor);
        setBackgroundBitmap(backgroundBitmap, true);
    }

    /**
     * Rounds the column and row counts up so the tiles cover the whole view: a 500-pixel tile on a
     * 1080-wide view needs (1080 + 499) / 500 = 3 columns, and the last one is clipped. The outer
     * loop draws row 0 and the inner loop draws the rows below it. The view must have been laid
     * out, because createBitmap rejects a width or height of zero.
     */
    private Bitmap tileBitmap(Bitmap originBitmap) {
        final int ow = originBitmap.getWidth();
        final int oh = originBitmap.getHeight();
        final int cols = (int) (getWidth() + ow - 1) / ow;
        final int rows = (getHeight() + oh - 1) / oh;
        Bitmap resultBitmap = Bitmap.createBitmap(getWidth(),
                getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        for (int i = 0; i < cols; i++) {
            float x = i * ow;
            canvas.drawBitmap(originBitmap, x, 0, null);
            for (int j = 1; j < rows; j++) {
                canvas.drawBitmap(originBitmap, x, j * oh, null);
            }
        }
        return resultBitmap;
    }

    public void setBackgroundImage(AssetSticker bgImage, boolean animation) {

        Bitmap temp = bgImage.getLocalImageBitmap();
        // The TITLE fit type tiles the asset across the view. Every other fit type shows the
        // bitmap itself, after clearing the view's background colour.
        if (bgImage.getFitType() == AssetSticker.ScaleType.TITLE) {
            if (temp != null
                    && !temp.isRecycled()) {
                backgroundBitmap = tileBitmap(temp);
                bgImageView.setImageBitmap(backgroundBitmap);
            }
        } else {
            backgroundBitmap = temp;
            if (backgroundBitmap != null
                    && !backgroundBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(0);
                bgImageView.setImageBitmap(backgroundBitmap);
            }
        }
    }

    public void setBackgroundBitmap(Bitmap b, boolean recyclePrevious) {

        // Resetting the type to -1 first means any resetBackground call below always drops the old
        // field before b is stored.
        backgroundType = -1;
        if (backgroundBitmap != b) {
            if (recyclePrevious) {
                resetBackground();
            }
            backgroundBitmap = b;
        }
        // Clears any drawable background and resource image so that only the bitmap is shown.
        bgImageView.setBackground(null);
        bgImageView.setImageResource(0);
        bgImageView.setImageBitmap(backgroundBitmap);
    }

    /**
     * Empties the image view, recycling through BitmapUtils, and shows the grey colour resource in
     * its place.
     */
    private void resetBackground() {
        BitmapUtils.recycleImageView(bgImageView);
        bgImageView.setImageBitmap(null);
        bgImageView.setImageResource(0);
        int bgGrey = getContext().getResources().getColor(R.color.grey);
        bgImageView.setBackgroundColor(bgGrey);
        if (backgroundType == -1) {
            backgroundBitmap = null;
        }
    }

    public Bitmap renderResultBitmap(int outWidth) {
        // The output height keeps the background view's aspect ratio. A 1080x1440 view with
        // outWidth 1024 gives 1365.33, truncated to 1365.
        float outHeight = (float) (bgImageView.getHeight()
                * outWidth) / bgImageView.getWidth();
        int intW = outWidth;
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(intW, (int) outHeight, Bitmap.Config.ARGB_8888);
        }catch (OutOfMemoryError e){
            // When memory runs out, the bitmap is retried at half width in ARGB_8888 and then at
            // quarter width in ARGB_4444. intW follows the width actually allocated, and null is
            // returned if all three attempts fail.
            try {
                intW = outWidth/2;
                outHeight = (float) (bgImageView.getHeight()
                        * intW) / bgImageView.getWidth();
                result = Bitmap.createBitmap(outWidth/2, (int) outHeight, Bitmap.Config.ARGB_8888);
            }catch (OutOfMemoryError e1){
                try {
                    intW = outWidth/4;
                    outHeight = (float) (bgImageView.getHeight()
                            * intW) / bgImageView.getWidth();
                    result = Bitmap.createBitmap(outWidth/4, (int) outHeight, Bitmap.Config.ARGB_4444);
                }catch (OutOfMemoryError e2){
                    e2.printStackTrace();
                    return null;
                }
            }
        }
        if(result == null)
            return null;
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // The background is stretched to fill the whole result, whatever its own size.
        if (backgroundBitmap != null
                && !backgroundBitmap.isRecycled()) {
            Rect rect = new Rect(0, 0, result.getWidth(),result.getHeight());
            canvas.drawBitmap(backgroundBitmap, null, rect, null);
        }
            canvas.save();
            canvas.scale(1.0f, 1.0f, result.getWidth() / 2f, result.getHeight() / 2f);
            canvas.restore();
            // With no stickers the result holds only the background.
            if (getStickerCount() == 0) {
                return result;
            }
            // The surface bitmap is stretched into a rectangle of intW by the same aspect-derived
            // height, which matches the size of the result.
            Bitmap stickerCanvasBitmap = surfaceView.getResultBitmap();
            Rect rect1 = new Rect(0, 0, stickerCanvasBitmap.getWidth(), stickerCanvasBitmap.getHeight());
            Rect rect2 = new Rect(0, 0, intW, (int) ((float) (bgImageView.getHeight()
                    * intW) / bgImageView.getWidth()));
            canvas.drawBitmap(stickerCanvasBitmap, rect1, rect2, null);
        return result;
    }

    public Bitmap getResultBitmap(){
        // The output width comes from the preference, with 1024 as the default.
        int mCatchSize = Integer.valueOf(PrefsHelper.
                getInt2(getContext(), PrefsHelper.SettingKey.OUTSIZE_INT, 1024));
        return renderResultBitmap(mCatchSize);
    }

    /**
     * These callbacks are required by the listener interfaces but do nothing here.
     */
    @Override
    public void onStickerMoving(Sticker s) {}

    @Override
    public void onStickerTouchDown(Sticker s) {}

    @Override
    public void onStickerDoubleClick(Sticker s) {}

    @Override
    public void onStickerTouchUp(Sticker s) {}
}
