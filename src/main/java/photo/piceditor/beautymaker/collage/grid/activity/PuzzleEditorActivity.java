package photo.piceditor.beautymaker.collage.grid.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import me.googleads.AnimUtils;
import me.googleads.BackgroundItem;
import me.googleads.CanvasConfig;
import me.googleads.DiySticker;
import me.googleads.DisplayUtil;
import me.googleads.PuzzleJsonParser;
import me.googleads.PuzzleLayout;
import me.googleads.PuzzleLayoutLoader;
import me.googleads.PuzzleTemplate;
import me.googleads.StickerHistory;
import me.googleads.StickerItem;
import me.googleads.StickerRegistry2;
import me.googleads.TemplateAdapter;
import me.googleads.TemplateManager;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.brush.SpacingDecoration;
import photo.piceditor.beautymaker.collage.grid.diysticker.BusListener;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerGroupAdapter;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerView;
import photo.piceditor.beautymaker.collage.grid.params.FilterParam;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleLayoutView;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.share.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.share.PickerHelper;
import photo.piceditor.beautymaker.collage.grid.filter.adjust.AdjustCallback;
import photo.piceditor.beautymaker.collage.grid.filter.adjust.AdjustFilterView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BottomToolbarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.SinglePicDiyView;
import photo.piceditor.beautymaker.collage.grid.widget.background.BgResource;
import photo.piceditor.beautymaker.collage.grid.widget.colorpicker.ColorPickerHelper;
import photo.piceditor.beautymaker.collage.grid.widget.panel.PanelListener;

public class PuzzleEditorActivity extends BaseActivity implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener, TemplateAdapter.OnPuzzleListener,
        ItemCallback, BusListener, StickerGroupAdapter.ItemActionListener, PanelListener {

    private FrameLayout bottomSheet;
    private View headerView;
    ColorPickerHelper tempHelper;
    private SinglePicDiyView multiPicToolbar;

    private LinearLayout bottomBar;
    private View borderView;

    private View bottomBar2;
    private View cancelView;
    private int fallbackIndex = 0;
    private int defaultDensity = 0;
    private RecyclerView iconListView;
    private BottomToolbarView adjustPanel;
    private AdjustFilterView blurPanel;
    private PickerHelper pickerHelper;
    private LinearLayout colorPanel;
    private RelativeLayout bottomContainer;
    private RelativeLayout adjustFilterMenu;
    private Handler uiHandler;
    private float canvasHeight;
    /**
     * True until onResume completes its one-time listener setup; onStart also checks it before
     * building layouts.
     */
    private boolean applyBackground = true;
    private String selectedStickerGroup;
    BgResource backgroundRes;
    private float canvasWidth;
    private ArrayList<PuzzleLayout> bgItems;
    private BgSelectorHost puzzleView;
    private Bitmap effectBitmap;
    private AdjustCallback filterCallback;
    private ArrayList<Uri> imageUris;
    private boolean isDiyMode = false;
    private boolean backgroundMode = false;
    private FilterType currentFilter = FilterType.NOFILTER;
    private int activePointer = 0;
    /**
     * Debounce flag for DIY editor clicks, reset 500 ms after each accepted click.
     */
    private boolean canSwipe = true;
    StickerView shareDialog;

    /**
     * A single AdjustCallback is created on first use and kept, but a new AdjustFilterView is
     * built and attached on every call. The callback routes results by mode: in background mode to
     * the selected DIY sticker, otherwise (outside DIY mode) to the current image cell.
     */
    private void showEffectPanel() {
        if (filterCallback == null) {
            filterCallback = new AdjustCallback() {

                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void onClose() {
                    hideEffectPanel();
                }

                @Override
                public void onAdjustApplied(Bitmap bitmap, FilterType gpuFilterType, int val,
                                            ArrayList<FilterParam> listSill) {
                    if (backgroundMode) {
                        currentFilter = gpuFilterType;
                        puzzleView.getSelectdiysticker().setBitmap(bitmap);
                        puzzleView.getSurfaceView().invalidate();
                        puzzleView.getSelectdiysticker().getItemData().setItems(listSill);
                    } else if (!isDiyMode) {
                        Log.e("===二级滤镜--", "=22=");
                        ImageLayout selectImage = getCurrentImageLayout();
                        if (selectImage != null) {
                            selectImage.setGpuFilterType(gpuFilterType);
                            selectImage.applyEffect(bitmap, selectImage.getDisplayMatrix(), 1, 4);
                            effectBitmap = bitmap;
                            selectImage.getBitwithuri().setItems(listSill);
                        }
                    }
                    // Runs in every mode, including DIY mode, where no sticker or cell is updated
                    // above.
                    applyBlurBackground(false, gpuFilterType, val);
                }

                @Override
                public void setImageParams(FilterType gpuFilterType) {
                    if (backgroundMode) {
                        currentFilter = gpuFilterType;
                    } else if (!isDiyMode) {
                        ImageLayout selectImage = getCurrentImageLayout();
                        selectImage.setGpuFilterType(gpuFilterType);
                    }
                }
            };
            // An empty click listener makes adjustFilterMenu clickable, so taps on the panel are
            // consumed and do not reach the views beneath it.
            adjustFilterMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        blurPanel = new AdjustFilterView(this, picHandler);
        blurPanel.setDialog(filterCallback);
        adjustFilterMenu.addView(blurPanel);
        if (backgroundMode) {
            blurPanel.loadImage(imageUris.get(0), currentFilter, puzzleView.getSize(),puzzleView.getSelectdiysticker().getItemData().getItems());
        } else if (!isDiyMode) {
            ImageLayout photoImage = getCurrentImageLayout();
            blurPanel.loadImage(photoImage.getOriImageUri(), photoImage.getGpuFilterType(), photoImage.getImageSize(),photoImage.getBitwithuri().getItems());
        }
        bottomBar2.setVisibility(View.GONE);
        AnimUtils.showView(adjustFilterMenu, picHandler);
        cancelView.setVisibility(View.VISIBLE);
    }

    private void hideEffectPanel() {
        // Guarded so that a second close while the panel is already gone does nothing.
        if (adjustFilterMenu.getVisibility() != View.GONE) {
            hideEditPanel();
            AnimUtils.hideView(adjustFilterMenu, picHandler);
            uiHandler.sendEmptyMessage(10009);
            bottomBar2.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            // The views are removed and blurPanel is released only 300 ms later, so
            // adjustFilterMenu keeps its content while AnimUtils.hideView runs.
            picHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustFilterMenu.removeAllViews();
                    if (blurPanel != null) {
                        blurPanel.release();
                    }
                    blurPanel = null;
                }
            }, 300);
        }
    }

    /**
     * Returns the image layout of the selected layout, or the one at the current index.
     */
    private ImageLayout getCurrentImageLayout() {
        try {
            if (puzzleView.getSelectedLayout() != null) {
                return puzzleView.getSelectedLayout().getSelectedImageLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (ImageLayout) puzzleView.getPuzzle().getImageLayouts().get(activePointer);
    }

    public static boolean restartFlag;
    public static String tempPath;
    /**
     * Debounce flag for opening the result screen; see canNavigate.
     */
    private boolean canScale = true;

    /**
     * Allows one navigation per 500 ms; later calls return false until the delayed reset sets
     * canScale back to true.
     */
    private boolean canNavigate() {
        if (!canScale) {
            return false;
        }
        canScale = false;
        picHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canScale = true;
            }
        }, 500);
        return true;
    }

    private void openResultActivity() {
        if (canNavigate()) {
            Intent resultIntent = new Intent(this, ResultActivity.class);
            if (null != BitmapHolder.bitmap && !BitmapHolder.bitmap.isRecycled()) {
                BitmapHolder.bitmap = null;
            }
            // The result bitmap reaches ResultActivity through the static BitmapHolder; the Intent
            // carries no extras.
            BitmapHolder.bitmap = puzzleView.getResultBitmap();
            // restartFlag ends up true only when backgroundMode is on and backgroundIndex is 0.
            restartFlag = true;
            if (!backgroundMode || backgroundIndex != 0) {
                restartFlag = false;
            }
            startActivity(resultIntent);
            saveChoiceToPrefs();
        }
    }

    int backgroundIndex = 0;

    private static class ItemInfo {

        private String name;
        private String path;
        private String detail;
        private boolean selected = false;

        public ItemInfo(String name, String path, String detail) {
            super();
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

        public String getPath2() {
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

    private void adjustCanvasScale(float width, float height) {
        // A 0 x 0 size means "use the first DIY sticker". The method re-enters itself with that
        // bitmap's size, so the canvas takes the sticker's aspect ratio. With no sticker, only the
        // current DisplayScaler size is kept in canvasWidth and canvasHeight.
        if (height == width && width == 0) {
            canvasHeight = DisplayScaler.screenHeight;
            canvasWidth = DisplayScaler.screenWidth;
            backgroundRes = puzzleView.getBackgroundRes();
            Bitmap diyBitmap = null;
            try {
                List<DiySticker> diyStickers = puzzleView.getSurfaceView().getDiyStickers();
                if (diyStickers != null && diyStickers.size() > 0) {
                    DiySticker sticker = diyStickers.get(0);
                    if (sticker != null && sticker.getSticker() != null) {
                        diyBitmap = sticker.getSticker().getBitmap();
                    }
                }
                if (diyBitmap != null) {
                    adjustCanvasScale(diyBitmap.getWidth(), diyBitmap.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            puzzleView.setIsdiyeditor(false);
            // Show the bitmap of the first DIY sticker
            if (diyBitmap != null && !diyBitmap.isRecycled()) {
                puzzleView.showBitmap(diyBitmap, false);
            }
        } else if (height == width) {
            // Set canvas to square shape
            DisplayScaler.setScreenSize(defaultDensity, defaultDensity);
            DisplayScaler.createInstance(
                    getApplication());
        } else if (width < height) {
            // Set canvas to portrait shape, adjust according to device screen
            // size
            fallbackIndex = DisplayUtil.getScreenHeightPx(this)
                    - DisplayUtil.dipToPx(this, 100) - (int) getResources()
                    .getDimension(R.dimen.ad_height);
            int screenW = defaultDensity;
            if (fallbackIndex * width / height > screenW) {
                DisplayScaler.setScreenSize(screenW, (int) (screenW * height / width));
            } else {
                DisplayScaler.setScreenSize((int) (fallbackIndex * width / height),
                        fallbackIndex);
            }
            DisplayScaler.createInstance(
                    getApplication());
        } else {
            // Set canvas to landscape shape
            int screenW = defaultDensity;
            // Landscape keeps the full width and scales the height. Example: image 400 x 300 with
            // defaultDensity 1080 gives 1080 x 810.
            DisplayScaler.setScreenSize(screenW, (int) (screenW * height / width));
            DisplayScaler.createInstance(
                    getApplication());
        }
        BgSelectorHost.sizeRatio = (float) Math
                .sqrt(DisplayScaler.screenHeight * DisplayScaler.screenWidth
                        / (DisplayScaler.screenHeight * DisplayScaler.screenHeight));
        // Canvas center
        CanvasConfig.halfScreenHeight = (int) (DisplayScaler.screenHeight / 2f);
        CanvasConfig.halfScreenWidth = (int) (DisplayScaler.screenWidth / 2f);

        if (puzzleView != null && puzzleView.getBgImageView() != null) {
            // The background image view is in use only in background mode with backgroundIndex 0.
            if (backgroundMode) {
                if (backgroundIndex == 0) {
                    puzzleView.getBgImageView().setIsuse(true);
                } else {
                    puzzleView.getBgImageView().setIsuse(false);
                }
            } else {
                puzzleView.getBgImageView().setIsuse(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadManager.activity = this;
        headerView.setVisibility(View.GONE);
        borderView.setVisibility(View.GONE);
        // The listener setup runs once. If imageUris is still null, the early return leaves
        // applyBackground true, so setup is retried on the next resume. That return also skips
        // hiding the sheets and the delayed sticker-group restore below.
        if (applyBackground) {
            if (imageUris == null) {
                return;
            }
            loadTemplate();
            puzzleView.setClickDiyEditor(new BgSelectorHost.DiyEditorCallback() {
                @Override
                public void onDiyEmpty() {

                }

                @Override
                public void onDiyClicked(PickerHelper pickerHelper) {
                    PuzzleEditorActivity.this.pickerHelper = pickerHelper;
                    // Clicks are debounced for 500 ms through canSwipe. Each accepted click
                    // toggles the edit panel: it hides the panel when it is shown, otherwise it
                    // shows the toolbar.
                    if (canSwipe) {
                        if (bottomContainer.getVisibility() == View.VISIBLE) {
                            hideProgressBar();
                        }
                        if (multiPicToolbar != null
                                && colorPanel.getVisibility() != View.GONE) {
                            hideEditPanel();
                        } else {
                            showToolbar(true);
                        }
                        canSwipe = false;
                        picHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canSwipe = true;
                            }
                        }, 500);
                    }
                }

                @Override
                public void onDiyHidden() {
                    hideEditPanel();
                }

                @Override
                public void onDiyShown() {
                    showToolbar(true);
                }

                /**
                 * Get a list of image paths.
                 */
                @Override
                public void onImagesLoaded(ArrayList<Uri> images) {
                    imageUris = images;
                    if (imageUris != null && imageUris.size() < BeseApplication.minFontSize - 1) {
                        if (adjustPanel != null) {
                            adjustPanel.setisfull(false);
                        }
                    }
                }

                @Override
                public void onImagesUpdated(ArrayList<Uri> images) {
                    // Updates are ignored while exactly one image is loaded.
                    if (imageUris.size() != 1) {
                        imageUris = images;
                        refreshLayoutGrid(false);
                    }
                }
            });

            applyBackground = false;

            puzzleView.sethidesingle(new PuzzleLayoutView.HideMenuListener() {

                @Override
                public void onHide() {
                    hideEditPanel();
                }
            });
        }
        bottomSheet.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // Reopens the sticker panel after 1 s. onPause clears selectedStickerGroup, so nothing
        // happens if the activity was paused in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedStickerGroup != null) {
                    onBottomItemSelected(getString(R.string.bottom_5sticker));
                    if (shareDialog != null) {
                        shareDialog.setStickerGroupSelected(selectedStickerGroup);
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // applyBackground stays true until the first completed onResume, so layout templates are
        // built only before that.
        if (applyBackground) {
            if (isDiyMode || backgroundMode) {
                DisplayScaler.createInstance(getApplicationContext());
            } else {
                // With no images selected, the picker is opened, and the return skips
                // restorePendingState.
                if (imageUris == null || imageUris.size() == 0) {
                    openPickerActivity(false);
                    return;
                }
                // One layout is built per template matching the image count, each parsed with its
                // own loader at the size60 dimension.
                List<PuzzleTemplate> templates = TemplateManager
                        .getInstance(getApplication()).getTemplates(
                                imageUris.size());
                bgItems = new ArrayList<>();
                PuzzleJsonParser mJsonParser = new PuzzleJsonParser();
                for (PuzzleTemplate puzzleTemplate : templates) {
                    PuzzleLayoutLoader puzzleLayoutLoader = new PuzzleLayoutLoader(
                            getApplication(), getResources()
                                    .getDimensionPixelOffset(R.dimen.size60));
                    mJsonParser.parseLayout(puzzleTemplate.getJsonObject(),
                            puzzleLayoutLoader);
                    bgItems.add(puzzleLayoutLoader.getLayoutPuzzle());
                }

                if (iconListView == null) {
                    initIconList();
                }
                refreshLayoutGrid(false);
                // With exactly 12 images the adjust panel is marked full.
                if (imageUris.size() == 12) {
                    adjustPanel.setisfull(true);
                }
            }
        }
        restorePendingState();
        super.onStart();
    }

    private void initIconList() {
        iconListView = findViewById(R.id.icon_list_view);
        iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        iconListView.a(new SpacingDecoration());
    }

    private void restorePendingState() {
        // Each pending sticker key is placed on the canvas and recorded in history. The registry
        // is then cleared, so the stickers are added only once.
        if (hasPendingResults) {
            List<String> stickerKeys = StickerRegistry2.stickerKeys;
            if (stickerKeys != null && stickerKeys.size() > 0) {
                for (String key : stickerKeys) {
                    addStickerRandom(StickerRegistry2.stickersByKey.get(key));
                    StickerHistory.getInstance(this).addHistory(StickerRegistry2.stickersByKey.get(key));
                }
            }
            StickerRegistry2.stickerKeys = null;
            StickerRegistry2.stickersByKey = null;
            hasPendingResults = false;
        }
    }

    private void addImageFiles(ArrayList<String> selectImage) {
        StickerItem stickerItem = new StickerItem();
        // Each path is added as a sticker whose icon and image are both read from the cache
        // source. A null or empty list adds nothing.
        if (selectImage != null && selectImage.size() > 0) {
            for (String imagePath : selectImage) {
                stickerItem.setContext(getApplicationContext());
                stickerItem.setName(imagePath);
                stickerItem.setIconFileName(imagePath);
                stickerItem.setImageFileName(imagePath);
                stickerItem.setIconType(BackgroundItem.IconSource.CACHE);
                stickerItem.setImageType(BackgroundItem.IconSource.CACHE);
                addStickerRandom(stickerItem);
            }
        }
    }

    private Boolean hasPendingResults = false;

    private String optionsEventTag = "Click Options";
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the delayed sticker-group restore scheduled in onResume does nothing after a
        // pause.
        selectedStickerGroup = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
        System.runFinalization();
    }

}
