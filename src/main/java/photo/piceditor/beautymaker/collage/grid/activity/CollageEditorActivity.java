package photo.piceditor.beautymaker.collage.grid.activity;

import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.util.ArrayList;

import me.googleads.AnimUtils;
import me.googleads.BitmapCache;
import me.googleads.BitmapUtils;
import me.googleads.DebugLog;
import me.googleads.DiyStickerHolder;
import me.googleads.TemplateAdapter;
import me.googleads.UriBitmapLoader;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.callback.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.color.ColorPicker;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.core.util.LayoutChecker;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleLayoutView;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.diy.DiySticker;
import photo.piceditor.beautymaker.collage.grid.share.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;
import photo.piceditor.beautymaker.collage.grid.text.TextDrawer;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.FontRepository;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BottomToolbarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.FilterBarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.OverlayView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.SingleImageBar;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.SinglePicDiyView;
import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.widget.background.BackgroundItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgItem;
import photo.piceditor.beautymaker.collage.grid.editor.ratio.RatioAdapter;
import photo.piceditor.beautymaker.collage.grid.editor.ratio.RatioBarView;
import photo.piceditor.beautymaker.collage.grid.editor.ratio.RatioItem;

public class CollageEditorActivity extends BaseEditActivity implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener,
        TemplateAdapter.TemplateClickListener, OnPuzzleListener, ItemCallback, EventBus.BusListener,
        ItemActionListener {
    public static String adjustFileName = "fotocollagepic_adjust.jpg";

    private ArrayList<Uri> imageUris;

    private int currentPicIndex;

    private TemplateAdapter backStackListener;
    private BgSelectorHost puzzleView;

    private FilterType currentFilter = FilterType.NOFILTER;

    private RelativeLayout adjustLayout;

    private RelativeLayout adjustLayout2;

    private FilterBarView filterView;

    private RelativeLayout filterContainer;

    private RelativeLayout adjustContainer;

    private View cancelView;

    private View bottomBar;

    private RelativeLayout scaleMenu;
    private LinearLayout colorPanel;

    private BottomToolbarView adjustPanel;

    private OverlayView adjustBar;

    RatioBarView adjustPanel2;

    FilterSelectListener filterListener;
    ClearFilterListener adapterHolder;

    private int gridSpacing = 13;
    RatioAdapter.RatioListener scalePanel;
    public static Bitmap tempBitmap;
    private FontRepository textEditView;
    int pageIndex = 0;
    boolean flipped = false;
    public static Bitmap previewBitmap;

    private boolean isDiyMode = false;

    private FrameLayout contentFrame;

    ColorPicker colorPicker;

    public static String cachePath;

    private SinglePicDiyView multiPicToolbar;
    private boolean backgroundMode = false;

    private boolean drawingMode = false;
    boolean isFreeMode = false;

    private SingleImageBar bgSelector;
    public static String restartChoosePicKey = "restartchoosepic";

    public static boolean restartFlag;

    BgItem adapterHolder2;

    BackgroundItem backgroundRes;

    /**
     * This is the position of the selected ratio item. In background mode, position 0 has its own
     * bitmap handling.
     */
    int backgroundIndex = 0;
    private RelativeLayout bottomLayout;
    private float canvasWidth;
    private float canvasHeight;
    /**
     * Simple name, path and detail holder. It starts unselected.
     */
    private static class ItemInfo {
        private String name;
        private String path;
        private String detail;
        private boolean selected = false;

        public ItemInfo(String name, String path, String detail) {
            this.name = name;
            this.path = path;
            this.detail = detail;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private void showTemplateView() {
        if (scalePanel == null) {
            scalePanel = new RatioAdapter.RatioListener() {

                @Override
                public boolean onRatioClick(RatioItem scaleModel, int pos) {
                    logTemplateClick(pos);
                    if (isDiyMode) {
                        if (pos == backgroundIndex) {
                            return false;
                        }
                        backgroundIndex = pos;
                        // Both sizes are read before adjustCanvasScale and again after it, so
                        // applyCanvasScale gets the old and the new canvas size.
                        float h = DisplayScaler.screenHeight;
                        float w = DisplayScaler.screenWidth;
                        adjustCanvasScale((float) scaleModel.getRatioX(), (float) scaleModel.getRatioY());
                        // These locals shadow the canvasHeight and canvasWidth fields, and only
                        // for this branch.
                        float canvasHeight = DisplayScaler.screenHeight;
                        float canvasWidth = DisplayScaler.screenWidth;
                        puzzleView.prepareCanvas();
                        puzzleView.applyCanvasScale(h, w, canvasHeight, canvasWidth);
                    } else if (backgroundMode) {
                        DebugLog.error("openOnepic : " + pos);
                        if (pos == backgroundIndex) {
                            return false;
                        }
                        int lastSelected = backgroundIndex;

                        backgroundIndex = pos;
                        float h = DisplayScaler.screenHeight;
                        float w = DisplayScaler.screenWidth;
                        adjustCanvasScale((float) scaleModel.getRatioX(), (float) scaleModel.getRatioY());
                        // Leaving position 0 in background mode rebuilds the background and passes
                        // the old background bitmap to the first DIY sticker.
                        if (lastSelected == 0) {
                            // Captured before applyBackground runs, so the sticker gets the bitmap
                            // shown until now and not the reapplied one.
                            Bitmap temp = puzzleView.getBackgroundBitmap();
                            // No chosen background and "bg_blur" both take the gridSpacing path.
                            // Any other item is applied directly.
                            if (backgroundRes == null) {
                                puzzleView.applyBackground(gridSpacing, true);
                            } else {
                                if ("bg_blur".equals(backgroundRes.getName())) {
                                    puzzleView.applyBackground(gridSpacing, true);
                                } else {
                                    puzzleView.applyBackground(backgroundRes, false);
                                }
                            }
                            ((DiyStickerHolder) puzzleView.getSurfaceView().getDiyStickers().get(0)).getSticker()
                                    .setBitmap(temp);

                            puzzleView.refreshCanvas();
                            puzzleView.setIsdiyeditor(true);
                            // Unlike the DIY branch, these read the activity fields, so the old
                            // size passed on is the stored canvas size rather than the screen size
                            // read above.
                            h = canvasHeight;
                            w = canvasWidth;
                        }
                        // The panel is recycled whenever the selection moves onto or off position
                        // 0.
                        if (backgroundIndex == 0 || lastSelected == 0) {
                            adjustPanel.recycle();
                        }
                        float newHeight = DisplayScaler.screenHeight;
                        float newWidth = DisplayScaler.screenWidth;
                        puzzleView.prepareCanvas();
                        puzzleView.applyCanvasScale(h, w, newHeight, newWidth);
                    } else {
                        // Reselecting the current position returns false with no work in every
                        // branch. True means the ratio was applied.
                        if (pos == backgroundIndex) {
                            return false;
                        }

                        // Position 3 (logged as 4:3) is refused when LayoutChecker reports the
                        // image count over its limit. Returning false leaves backgroundIndex
                        // unchanged.
                        if (pos == 3 && LayoutChecker.isOverLimit(imageUris.size(), currentPicIndex + 1)) {
                            Toast.makeText(getApplicationContext(), getText(R.string.no_size), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        backgroundIndex = pos;
                        adjustCanvasScale((float) scaleModel.getRatioX(), (float) scaleModel.getRatioY());

                        if (backStackListener != null) {
                            backStackListener.setSelectedIndex(currentPicIndex);
                        }
                        loadTemplate();
                        puzzleView.resetLayout();
                    }

                    return true;
                }

                // Only positions 0 to 4 have a log label. Other positions log nothing.
                private void logTemplateClick(int click) {
                    switch (click) {
                        case 0:
                            DebugLog.log("Template - click 1:1");
                            break;
                        case 1:
                            DebugLog.log("Template - click 4:5");
                            break;
                        case 2:
                            DebugLog.log("Template - click 3:4");
                            break;
                        case 3:
                            DebugLog.log("Template - click 4:3");
                            break;
                        case 4:
                            DebugLog.log("Template - click 2:3");
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        // The bar is built once, with the backgroundIndex and backgroundMode of the first call.
        // Later changes do not reach its constructor.
        if (adjustPanel2 == null) {
            adjustPanel2 = new RatioBarView(getApplicationContext(), backgroundIndex, backgroundMode);
            adjustPanel2.setClick(scalePanel);
        }
        adjustPanel2.setVisibility(View.VISIBLE);
        // An Android view can have only one parent. Once attached, the bar is only made visible
        // again and never added twice.
        if (adjustPanel2.getParent() != null) {
            return;
        }
        // DIY and background modes host the bar in adjustLayout2. The grid layout uses
        // adjustLayout.
        if (isDiyMode || backgroundMode) {
            adjustLayout2.addView(adjustPanel2);
        } else {
            adjustLayout.addView(adjustPanel2);
        }
    }

    @Override
    public void showTextEditor(TextDrawer textDrawer) {
        // Posting defers building the editor until the current event has finished on this thread's
        // looper.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                textEditView = new FontRepository(getApplicationContext());
                textEditView.setFinishEditTextCall(new FontRepository.FinishEditCallback() {

                    @Override
                    public void onFinishEdit() {
                        // Closing the editor restores the bottom bar and drops the selection. A
                        // selected text sticker whose text is empty is then removed from the
                        // canvas.
                        contentFrame.removeView(textEditView);
                        bottomBar.setVisibility(View.VISIBLE);
                        puzzleView.clearSelection();
                        textEditView = null;
                        TextBitmapLayer selectSticker = puzzleView.getselectsticker();
                        if (selectSticker != null) {
                            if (TextUtils.isEmpty(selectSticker.getTextItem().getText())) {
                                puzzleView.getSurfaceView().removeSticker();
                            }
                        }
                    }

                    @Override
                    public void onCancelEdit() {

                    }
                });

                // The editor is attached before setTextDrawer and the canvas link are set on it.
                // The canvas is hidden while it is open.
                bottomBar.setVisibility(View.GONE);
                contentFrame.addView(textEditView);

                textEditView.setTextDrawer(textDrawer);
                textEditView.getShowTextView().setStickerCanvasView(puzzleView.getSurfaceView());
                puzzleView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Shows the filter bar with FilterSelectListener. showFilterPanel builds the same bar but uses
     * ClearFilterListener.
     */
    private void showFilterView() {
        if (filterView == null) {
            removeFloatingViews();
            Bitmap applyBitmap = null;
            // The size check keeps get(size - 1) in range. In background mode the preview is the
            // last picked image, loaded at size 400. Otherwise it is the bundled sample asset.
            if (backgroundMode && imageUris != null && imageUris.size() > 0) {
                applyBitmap = UriBitmapLoader.loadBitmap(this, imageUris.get(imageUris.size() - 1), 400);
            } else {
                applyBitmap = BitmapUtils.decodeAsset(getResources(), "filter/picfilterimage.png");
            }
            // The bar is created only on first use, so its preview bitmap stays the one chosen
            // then.
            filterView = new FilterBarView(this, applyBitmap);
            filterContainer.addView(filterView);
        }

        if (filterListener == null) {
            filterListener = new FilterSelectListener();
        }

        filterView.setmListener(filterListener);

        adjustContainer.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.VISIBLE);
        // Reapplying currentFilter makes the bar show the filter already in use.
        filterView.applyFilter(currentFilter);
        AnimUtils.animateView(filterView, picHandler);
    }

    /**
     * Same setup as showFilterView. Only the listener attached to the shared bar differs.
     */
    private void showFilterPanel() {
        if (filterView == null) {
            removeFloatingViews();
            Bitmap applyBitmap = null;
            if (backgroundMode && imageUris != null && imageUris.size() > 0) {
                applyBitmap = UriBitmapLoader.loadBitmap(this, imageUris.get(imageUris.size() - 1), 400);
            } else {
                applyBitmap = BitmapUtils.decodeAsset(getResources(), "filter/picfilterimage.png");
            }
            filterView = new FilterBarView(this, applyBitmap);
            filterContainer.addView(filterView);
        }

        if (adapterHolder == null) {
            adapterHolder = new ClearFilterListener();
        }
        filterView.setmListener(adapterHolder);

        adjustContainer.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.VISIBLE);
        filterView.applyFilter(currentFilter);
        AnimUtils.animateView(filterView, picHandler);
    }

    /**
     * adjustBar is cleared so it is rebuilt later. adjustPanel2 keeps its instance so
     * showTemplateView can reattach it.
     */
    private void removeFloatingViews() {
        if (adjustBar != null) {
            adjustLayout.removeView(adjustBar);
            adjustBar = null;
        }
        if (adjustPanel2 != null) {
            adjustLayout.removeView(adjustPanel2);
        }
    }

    /**
     * Returns early if the requested toolbar already exists and colorPanel is showing. Otherwise
     * both toolbars are removed, so colorPanel holds at most one.
     */
    private void showToolbar(boolean diyMode) {
        if (diyMode) {
            if (multiPicToolbar != null && colorPanel.getVisibility() == View.VISIBLE) {
                return;
            }
        } else {
            if (bgSelector != null && colorPanel.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        if (bgSelector != null) {
            colorPanel.removeView(bgSelector);
            bgSelector = null;
        }
        if (multiPicToolbar != null) {
            colorPanel.removeView(multiPicToolbar);
            multiPicToolbar = null;
        }
        if (drawingMode) {
            hideCurrentPanel();
            hideEffectPanel();
        }
        // An open scale menu is closed through toggleColorPanel before the color panel is shown.
        if (scaleMenu.getVisibility() == View.VISIBLE) {
            toggleColorPanel();
        }
        colorPanel.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the bottom layout's space in the layout while it is hidden.
        bottomLayout.setVisibility(View.INVISIBLE);

        if (diyMode) {
            createMultiPicToolbar();
            colorPanel.addView(multiPicToolbar);
        } else {
            createSinglePicToolbar();
            if (puzzleView != null) {
                puzzleView.deselectAll();
            }
            colorPanel.addView(bgSelector);
        }
        AnimUtils.animateView(colorPanel, picHandler);
    }

    private void createMultiPicToolbar() {
        multiPicToolbar = new SinglePicDiyView(this);

        multiPicToolbar.setFlipSelected(flipped);
        multiPicToolbar.setMirrorSelected(isFreeMode);
        multiPicToolbar.setSinglePicListener(new SingleImageBar.Listener() {

            @Override
            public void onAction(SingleImageBar.Action action) {
                switch (action) {
                    case BREAK:
                        puzzleView.breakLayout();
                        hideEditPanel();
                        break;
                    case FLIP:
                        // Each tap toggles the flag. mirrorOrFlip(false) flips vertically and
                        // mirrorOrFlip(true) mirrors horizontally.
                        flipped = !flipped;
                        mirrorOrFlip(false);
                        if (multiPicToolbar != null) {
                            multiPicToolbar.setFlipSelected(flipped);
                        }
                        break;
                    case MIRROR:
                        isFreeMode = !isFreeMode;
                        mirrorOrFlip(true);
                        if (multiPicToolbar != null) {
                            multiPicToolbar.setMirrorSelected(isFreeMode);
                        }
                        break;
                    case FILTER:
                        goToNextPage();
                        // The panel hides 1500 ms after the action starts, not at once.
                        picHandler.postDelayed(new Runnable() {
                            public void run() {
                                hideEditPanel();
                            }

                        }, 1500);
                        break;
                    case CROP:
                        applyCurrentEdit();
                        picHandler.postDelayed(new Runnable() {
                            public void run() {
                                hideEditPanel();
                            }

                        }, 1500);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * In background mode at position 0, a transformed copy of the background bitmap replaces it.
     * Otherwise the selected DIY sticker is changed.
     */
    private void mirrorOrFlip(boolean mirror) {
        Bitmap temp;
        if (backgroundMode && backgroundIndex == 0) {
            Matrix matrix = new Matrix();
            if (mirror) {
                // setScale sets the matrix to this scale alone, so any earlier transform in it is
                // discarded rather than combined.
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }
            temp = puzzleView.getBackgroundBitmap();
            temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
            puzzleView.setBackgroundBitmap(temp, true);
        } else {
            DiySticker sticker = puzzleView.getSelectdiysticker();
            if (sticker == null) {
                // With no selection, background mode falls back to the first DIY sticker. The grid
                // layout does nothing.
                if (backgroundMode) {
                    sticker = (DiySticker) ((DiyStickerHolder) puzzleView.getSurfaceView().getDiyStickers().get(0)).getSticker();
                } else {
                    return;
                }
            }
            Matrix matrix = sticker.getMatrix();

            if (mirror) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }
            sticker.setMatrix(matrix);
            puzzleView.getSurfaceView().invalidate();
        }

        // Background mode also refreshes the cached mirrored copy so it matches the current flags.
        if (backgroundMode) {
            saveMirroredCache();
        }
    }

    // Stores a copy of the cached picture with the current flip and mirror state applied.
    private void saveMirroredCache() {
        Bitmap temp = BitmapCache.get("onpic_cacheone");
        // Nothing is stored when "onpic_cacheone" is not cached.
        if (temp != null) {
            int rw = temp.getWidth();
            int rh = temp.getHeight();

            Matrix matrix = new Matrix();
            if (flipped) {
                // postScale combines both flags. With both set the scale is (-1, -1), which turns
                // the picture 180 degrees. Sizes keep their values, so 800x600 stays 800x600.
                matrix.postScale(1, -1);
            }
            if (isFreeMode) {
                matrix.postScale(-1, 1);
            }
            BitmapCache.put("onpic_cacheone2", Bitmap.createBitmap(temp, 0, 0, rw, rh, matrix, true));
        }
    }

    private void createSinglePicToolbar() {
        bgSelector = new SingleImageBar(this);
        bgSelector.setFlipSelected(flipped);
        bgSelector.setMirrorSelected(isFreeMode);
        bgSelector.setSinglePicListener(new SingleImageBar.Listener() {

            @Override
            public void onAction(SingleImageBar.Action action) {
                switch (action) {
                    case BREAK:
                        puzzleView.breakLayout();
                        hideEditPanel();
                        break;
                    case FLIP:
                        puzzleView.flipImage();
                        // In this toolbar the flags only switch on. Every tap still calls
                        // flipImage or mirrorImage on the picture.
                        if (!flipped) {
                            flipped = true;
                        }
                        if (bgSelector != null) {
                            bgSelector.setFlipSelected(flipped);
                        }
                        break;
                    case MIRROR:
                        if (!isFreeMode) {
                            isFreeMode = true;
                        }
                        puzzleView.mirrorImage();
                        bgSelector.setMirrorSelected(isFreeMode);
                        break;
                    case ROTATE:
                        puzzleView.rotateImage();
                        break;
                    case CIRCULAR:
                        puzzleView.toggleCircular();
                        break;
                    case ZOOM_IN:
                        puzzleView.zoomIn();
                        break;
                    case ZOOM_OUT:
                        puzzleView.zoomOut();
                        break;
                    case TOP:
                        puzzleView.setImageMove(PuzzleLayoutView.Direction.TOP);
                        break;
                    case BOTTOM:
                        puzzleView.setImageMove(PuzzleLayoutView.Direction.BOTTOM);
                        break;
                    case LEFT:
                        puzzleView.setImageMove(PuzzleLayoutView.Direction.LEFT);
                        break;
                    case RIGHT:
                        puzzleView.setImageMove(PuzzleLayoutView.Direction.RIGHT);
                        break;
                    case FILTER:
                        showEffectPanel();
                        break;
                    case CROP:
                        applyCurrentEdit();
                        break;
                    case EFFECT_TX:
                        showTxPopup(bgSelector);
                        break;
                    case REPLACE:
                        openMoreActivity();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
