package photo.piceditor.beautymaker.collage.grid.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

import me.googleads.AnimUtils;
import me.googleads.BitmapCache;
import me.googleads.BitmapCropListener;
import me.googleads.BitmapScaler;
import me.googleads.CropLauncher;
import me.googleads.CropTask;
import me.googleads.DebugLog;
import me.googleads.FilterIconItem;
import me.googleads.ImageFilterUtils;
import me.googleads.StickerItem;
import me.googleads.TemplateListView;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.callback.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView;
import photo.piceditor.beautymaker.collage.grid.event.BusManager;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.lib.filter.gpu.GpuFilter;
import photo.piceditor.beautymaker.collage.grid.lib.filter.gpu.GpuFilterFactory;
import photo.piceditor.beautymaker.collage.grid.lib.filter.gpu.GpuFilterGroup;
import photo.piceditor.beautymaker.collage.grid.lib.model.layout.BitmapEntry;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.puzzle.DiySticker;
import photo.piceditor.beautymaker.collage.grid.share.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.puzzle.PuzzleView;
import photo.piceditor.beautymaker.collage.grid.rating.MarketIntents;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.AdjustFilterView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.FilterBarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.SingleImageBar;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.SinglePicDiyView;
import photo.piceditor.beautymaker.collage.grid.widget.bg.BgAdapter;
import photo.piceditor.beautymaker.collage.grid.widget.bg.BgGroupAdapter;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgListView;
import photo.piceditor.beautymaker.collage.grid.widget.frame.FrameItem;
import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.editor.ratio.RatioBarView;

public class CollageEditActivity extends BaseEditorActivity implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener,
        TemplateListView.OnTemplateClickListener, OnPuzzleListener, ItemCallback,
        BusManager.BusListener, ItemActionListener {

    /**
     * Static hand-off slot, set right before each startActivityForResult to the bitmap the next
     * screen works on.
     */
    public static Bitmap tempBitmap;
    public static boolean restartFlag;
    public static String cachePath;
    ClearFilterListener clearFilterListener;
    private boolean filterSelected;
    private Uri bgUri;
    private RelativeLayout bottomLayout;
    private PuzzleView puzzleView;
    LinearLayout menuLayout;
    BgAdapter bgAdapter;
    BgListView bgListView;
    FrameItem frameItem;
    BgGroupAdapter.ItemHolder bgItemHolder;
    RatioBarView ratioBar;
    private AdjustFilterView adjustSeekBar;
    private FrameLayout adContainer;
    private DiySticker fragm;
    private View adView;
    /**
     * Last seek bar value. It survives the panel being removed and seeds the next one.
     */
    private int adjustProgress;
    private FilterBarView filterView;
    private FilterIconItem bgFilterHolder;
    private SingleImageBar bgSelector;
    private SinglePicDiyView multiPicToolbar;
    private LinearLayout bottomBar;
    private View mainMenu;
    private RelativeLayout adjustContainer;
    private ArrayList<Uri> imageUris;
    private Bitmap effectBitmap;
    /**
     * NOFILTER means the background is passed on and filtered without change.
     */
    private FilterType currentFilter = FilterType.NOFILTER;
    boolean edited = false;
    private boolean isDiyMode = false;
    private boolean backgroundMode = false;
    boolean filterApplied = false;
    private int activePointer = 0;

    /**
     * Name, path and URL of one resource with a selection flag that starts false.
     */
    private static class ResourceEntry {
        private boolean selected = false;
        private String name;
        private String path;
        private String url;

        public ResourceEntry(String name, String path, String url) {
            this.name = name;
            this.path = path;
            this.url = url;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Picks the bitmap for the current mode and opens the result screen with request 114. In DIY
     * mode the selected sticker wins over fragm, and if neither exists a toast is shown and
     * nothing opens. If no cell is selected in collage mode, the call does nothing.
     */
    private void applyCurrentEdit() {
        if (isDiyMode) {
            DiySticker selected = puzzleView.getSelectdiysticker();
            if (selected != null) {
                tempBitmap = selected.getBitmap();
            } else if (fragm == null) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                return;
            } else {
                tempBitmap = fragm.getBitmap();
            }
            launchResultActivity();
        } else if (backgroundMode) {
            // With a filter chosen, the screen opens only from the filter callback, after the
            // cached background bitmap has been filtered. With NOFILTER the cached bitmap is
            // passed on unchanged.
            if (currentFilter != FilterType.NOFILTER) {
                showLoading();
                ImageFilterUtils.applyFilterWithCallback(this,
                        BitmapCache.getBitmap("onpic_cacheone2"),
                        currentFilter, new FilterCallback() {
                            @Override
                            public void onFilterFinished(Bitmap resultBitmap) {
                                tempBitmap = resultBitmap;
                                launchResultActivity();
                                hideLoading();
                            }
                        });
            } else {
                tempBitmap = BitmapCache.getBitmap("onpic_cacheone2");
                launchResultActivity();
            }
        } else if (puzzleView.getSelectedLayout() != null) {
            Log.e("======debug3--", "\u70b9\u51fb\u4e86: ");
            Uri oriImageUri = puzzleView.getSelectedLayout().getSelectedImageLayout().getOriImageUri();
            // The cell is cropped again from its original URI at the cell's image size rather than
            // reusing its displayed bitmap.
            CropTask cropTask = new CropTask();
            cropTask.setup(getApplicationContext(), oriImageUri,
                    puzzleView.getSelectedLayout().getSelectedImageLayout().getImageSize());
            cropTask.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    tempBitmap = bitmap;
                    launchResultActivity();
                }
            });
            cropTask.start();
        }
    }

    /**
     * Request code 114 is used for this result screen. goToNextPage uses 113 for the effect
     * screen, so the two results can be told apart.
     */
    private void launchResultActivity() {
        Intent intent = backgroundMode
                ? new Intent(getApplicationContext(), BackgroundEditActivity.class)
                : new Intent(getApplicationContext(), PhotoEditActivity.class);

        startActivityForResult(intent, 114);
    }

    /**
     * filterView is released and dropped first, so a later filter panel starts from a new view.
     */
    private void goToNextPage() {
        if (filterView != null) {
            filterView.release();
            filterView.destroyDrawingCache();
            filterView = null;
        }

        // Outside DIY and background modes no screen is opened. The bottom panel switches to the
        // filter panel instead and the method returns.
        if (!isDiyMode && !backgroundMode) {
            DebugLog.mark();

            showBottomPanel(R.string.bottom_8filter, false);

            hideEditPanel();
            showFilterPanel();
            return;
        }

        final Intent intent = new Intent(getApplicationContext(),
                EffectEditActivity.class);
        if (isDiyMode) {

            DiySticker selected = puzzleView.getSelectdiysticker();
            if (selected != null) {
                tempBitmap = selected.getBitmap();

            } else if (fragm == null) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                return;
            } else {
                tempBitmap = fragm.getBitmap();
            }
            startActivityForResult(intent, 113);
        } else {

            ImageLayout currentImageLayout = null;
            if (puzzleView.getSelectedLayout() != null) {
                currentImageLayout = puzzleView.getSelectedLayout()
                        .getSelectedImageLayout();
            }

            if (currentImageLayout == null
                    || currentImageLayout.getOriImageUri() == null) {

                Toast.makeText(getApplicationContext(),
                        getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                return;
            }
            tempBitmap = puzzleView.getSelectedLayout()
                    .getSelectedImageLayout().getmBitmap();
            // Records the order of the cell sent to the effect screen.
            activePointer = puzzleView.getSelectedLayout()
                    .getSelectedImageLayout().getOrder();
            startActivityForResult(intent, 113);
        }
        // Two seconds after the effect screen is requested, the open toolbar is torn down and the
        // selection is cleared. Only one of bgSelector and multiPicToolbar is removed per run.
        picHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                bottomBar.setVisibility(View.GONE);

                if (bgSelector != null) {
                    bottomBar.removeView(bgSelector);
                    bgSelector = null;
                } else if (multiPicToolbar != null) {
                    bottomBar.removeView(multiPicToolbar);
                    multiPicToolbar = null;
                }

                bottomLayout.setVisibility(View.VISIBLE);
                if (puzzleView != null) {
                    puzzleView.resetSelection();
                    puzzleView.refreshLayout();
                }
            }
        }, 2000);
    }

    private void hideEditPanel() {
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            // If the edit panel is hidden, it is shown again after 300 ms.
            picHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
        }

        if (bgSelector != null || multiPicToolbar != null) {
            AnimUtils.hideWithAnim(bottomBar, picHandler);
            // The toolbars are removed 300 ms later so the hide animation just started on
            // bottomBar can run first. Both fields are cleared afterwards whichever one was
            // removed.
            picHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (bgSelector != null) {
                        bottomBar.removeView(bgSelector);
                    } else {
                        bottomBar.removeView(multiPicToolbar);
                    }
                    mainMenu.setVisibility(View.VISIBLE);

                    bgSelector = null;
                    multiPicToolbar = null;
                }
            }, 300);
        }
        // DIY mode keeps its selection; only collage mode clears it here.
        if (!isDiyMode && puzzleView != null) {
            puzzleView.resetSelection();
        }
    }

    // Filters the layouts one after another, then refreshes the blurred background.
    private void applyFilterToLayouts(final List<ImageLayout> list,
                                      final int i,
                                      final FilterIconItem response) {
        // Each step crops the cell's original URI to its crop size, filters the crop, reapplies
        // the mask, swaps the bitmap in and then schedules index i + 1. Once i reaches the list
        // size, or the list is null, the blurred background is refreshed. A layer whose original
        // URI is null schedules no next step, so the chain ends at that layer.
        if (list != null && i < list.size()) {

            final ImageLayout layer = list.get(i);

            layer.filterDone = false;

            if (layer != null) {
                if (layer != null) {
                    try {
                        if (layer.getOriImageUri() != null) {
                            CropLauncher.cropUri(this,
                                    layer.getOriImageUri(), layer
                                            .getBitwithuri().getCropSize(),
                                    new BitmapCropListener() {

                                        @Override
                                        public void onBitmapCropped(
                                                final Bitmap cropBitmap) {
                                            ImageFilterUtils
                                                    .applyFilterWithCallback(
                                                            getApplicationContext(),
                                                            cropBitmap,
                                                            response.getFilterType(),
                                                            new FilterCallback() {
                                                                @Override
                                                                public void onFilterFinished(
                                                                        Bitmap result) {

                                                                    layer.getmBitmap();

                                                                    layer.setImageBitmap(null);

                                                                    // The filtered bitmap comes from a fresh crop of the
                                                                    // original URI, so a shaped cell has its mask
                                                                    // applied again before the bitmap is swapped in.
                                                                    if (layer.getBitwithuri().getMask() != null) {
                                                                        result = CropImageView
                                                                                .applyMask(result,
                                                                                        getApplicationContext(),
                                                                                        layer.getBitwithuri()
                                                                                                .getMask());
                                                                    }

                                                                    layer.replaceBitmap(
                                                                            result,
                                                                            layer.getDisplayMatrix());

                                                                    // After a full pass this holds the bitmap of the
                                                                    // last layer filtered.
                                                                    effectBitmap = result;

                                                                    layer.setGpuFilterType(response
                                                                            .getFilterType());

                                                                    try {

                                                                        // The next index runs from the handler 4 ms later
                                                                        // instead of straight from inside the filter
                                                                        // callback. This keeps each step out of the previous
                                                                        // step's callback stack, so a long list does not
                                                                        // nest callbacks.
                                                                        picHandler
                                                                                .postDelayed(
                                                                                        new Runnable() {
                                                                                            @Override
                                                                                            public void run() {

                                                                                                int newIndex = i + 1;
                                                                                                applyFilterToLayouts(
                                                                                                        list,
                                                                                                        newIndex,
                                                                                                        response);

                                                                                                // filterDone turns true only after the next step is
                                                                                                // queued. It was cleared before the crop started, so
                                                                                                // it stays false for as long as this layer's work is
                                                                                                // pending.
                                                                                                layer.filterDone = true;
                                                                                            }
                                                                                        },
                                                                                        4);
                                                                    } catch (Exception n) {
                                                                        n.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                        }
                                    });
                        }
                    } catch (Exception n) {
                        n.printStackTrace();
                    }
                }
            }
        } else {
            applyBlurBackground(true, response.getFilterType(), 100);

        }
    }

    // Filters the stickers one after another, then redraws the surface.
    private void applyFilterToStickers(final List<StickerItem> list,
                                       final int i,
                                       final FilterIconItem response) {

        if (list != null && i < list.size()) {

            StickerItem stickerItem = list.get(i);
            // Every sticker in the list must hold a DiySticker, or this cast throws. A null
            // sticker schedules no next step, so the loading indicator stays up and the surface is
            // not redrawn.
            final DiySticker layer = (DiySticker) stickerItem.getSticker();
            if (layer != null) {
                ImageFilterUtils.applyFilterWithCallback(this,
                        layer.getBitmap(),
                        response.getFilterType(), new FilterCallback() {
                            @Override
                            public void onFilterFinished(Bitmap result) {

                                layer.getBitmap();

                                layer.setBitmap(result);

                                picHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        int newIndex = i + 1;
                                        applyFilterToStickers(list, newIndex, response);

                                    }
                                }, 4);
                            }
                        });

            }

        } else {
            // This runs once after the last sticker. Loading is closed and the surface is redrawn
            // a single time rather than once per sticker.
            hideLoading();
            puzzleView.getSurfaceView().invalidate();

        }
    }

    /**
     * Background mode scales the filtered bitmap to the screen before it becomes the background.
     * Loading is closed here, so the caller is expected to have shown it.
     */
    private void applyBackgroundFilter(
            final FilterIconItem response
    ) {

        ImageFilterUtils.applyFilterWithCallback(this,
                BitmapCache.getBitmap("onpic_cacheone2"), response.getFilterType(),
                new FilterCallback() {
                    @Override
                    public void onFilterFinished(Bitmap result) {
                        if (backgroundMode) {

                            result = CropImageView
                                    .scaleToScreen(result,
                                            BeseApplication.appContext);
                        }

                        puzzleView.setBackground(result);
                        hideLoading();
                    }
                });

    }

    /**
     * The seek bar is built only while none exists, starting at the last adjustProgress. A second
     * call while it is open only makes the container visible.
     */
    private void showAdjustPanel() {

        adjustContainer.setVisibility(View.VISIBLE);
        if (adjustSeekBar == null) {

            adjustSeekBar = new AdjustFilterView(this, adjustProgress);

            adjustSeekBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParamsSeekbar = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adjustSeekBar
                    .setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        // Filtering runs once when the drag ends, not on every progress change.
                        // Background mode filters the sticker; collage mode re-renders the images.
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                            if (backgroundMode) {
                                applyFilterToSticker();
                            } else {
                                applyAdjustValue(adjustProgress, filterSelected);

                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            adjustProgress = progress;

                        }
                    });

            adjustSeekBar.btnConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (canNavigate()) {
                        hideAdjustPanel();
                    }

                }
            });

            adjustContainer.addView(adjustSeekBar, layoutParamsSeekbar);

            AnimUtils.showWithAnim(adjustContainer, picHandler);

        }

    }

    /**
     * The seek bar is removed 300 ms later, after the hide animation starts. The field is
     * re-checked inside the runnable and cleared even if removal throws, so the next
     * showAdjustPanel builds a new bar.
     */
    private void hideAdjustPanel() {

        if (adjustSeekBar != null) {

            AnimUtils.hideWithAnim(adjustContainer, picHandler);

            picHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {

                        if (adjustSeekBar != null) {
                            adjustSeekBar.setVisibility(View.GONE);
                        }

                        adjustContainer.removeView(adjustSeekBar);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adjustSeekBar = null;

                }
            }, 300);

        }
    }

    /**
     * The filter type always comes from bgFilterHolder, which must be set before the adjust panel
     * is used. isNormal decides between all cells from index 0 and only the selected cell.
     */
    private void applyAdjustValue(int progress, boolean isNormal) {
        showLoading();
        renderPuzzleImage(progress, this.puzzleView.getPuzzle().getImageLayouts(), 0,
                isNormal, this.bgFilterHolder.getFilterType());
    }

    private void applyBlurBackground(boolean isPuzzle, FilterType filterName,
                                     int p) {
        bgUri = puzzleView.getBguri();
        Log.e("===\u4e8c\u7ea7\u6ee4\u955c--", "=33=");
        if (bgUri != null) {
            // The blur is rebuilt only when the background URI belongs to an image that was just
            // filtered: any collage image when isPuzzle is true, the selected sticker's image in
            // background mode, and otherwise the selected cell's original image. In every other
            // case only the loading indicator is closed.
            if (isPuzzle ? imageUris.contains(bgUri) : backgroundMode ? puzzleView.getSelectdiysticker().getImageUri() == bgUri : puzzleView.getSelectedLayout()
                    .getSelectedImageLayout().getOriImageUri() == bgUri) {
                Bitmap mBlurBitmap = null;
                if (backgroundMode) {

                    mBlurBitmap = puzzleView.getSelectdiysticker().getBitmap();

                } else if (isDiyMode) {
                    // DIY mode never supplies a blur source. The null check below then closes
                    // loading without changing the background.
                    mBlurBitmap = null;

                } else {

                    if (isPuzzle) {
                        ArrayList<BitmapEntry> list2 = puzzleView.getBitmaps();
                        for (int i = 0; i < list2.size(); i++) {
                            BitmapEntry bmap = list2.get(i);
                            if (bmap.getUri() == bgUri) {
                                mBlurBitmap = bmap.getBitmap();
                                break;
                            }
                        }

                    } else {
                        mBlurBitmap = getCurrentImageLayout().getmBitmap();
                    }

                }
                if (mBlurBitmap == null) {
                    hideLoading();
                    return;
                }

                try {

                    // Scaling works on a mutable copy, so the bitmap shown in the cell or sticker
                    // is never resized. The reference to the source is dropped right after the
                    // copy.
                    Bitmap mediumNewBitmap = mBlurBitmap.copy(
                            mBlurBitmap.getConfig(), true);
                    mediumNewBitmap = BitmapScaler
                            .scale(mediumNewBitmap, -1,
                                    200);
                    mBlurBitmap = null;
                    puzzleView.setBlurBackground(mediumNewBitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
        }

    }

    private void applyFilterToSticker() {

        showLoading();
        // The cached background bitmap is scaled to the screen before filtering, so the sticker
        // receives a screen-sized result.
        Bitmap currentBitmap = CropImageView.scaleToScreen(
                BitmapCache.getBitmap("onpic_cacheone2"), getApplicationContext());

        final GpuFilterGroup filterGroup = new GpuFilterGroup();

        for (GpuFilter item : ((GpuFilterGroup) GpuFilterFactory.createFilter(this,
                this.bgFilterHolder.getFilterType())).getFilters()) {

            item.setMix(interpolate(adjustProgress, 0.0F, 1.0F));

            filterGroup.addFilter(item);
        }

        ImageFilterUtils.processBitmapWithCallback(currentBitmap, filterGroup,
                new FilterCallback() {
                    @Override
                    public void onFilterFinished(Bitmap result) {

                        // The result always goes to the first DIY sticker, so at least one sticker
                        // must be on the surface when the filter finishes.
                        StickerItem stickerItem = (StickerItem) puzzleView.getSurfaceView().getDiyStickers().get(0);
                        stickerItem.getSticker().setBitmap(result);

                        puzzleView.getSurfaceView().invalidate();

                        applyBlurBackground(true, bgFilterHolder.getFilterType(), adjustProgress);

                    }
                });
    }

    // Renders the selected image, or every image one after another, with the adjusted filter.
    private void renderPuzzleImage(final int progress, final List<ImageLayout> list,
                                   final int index, final boolean isNormal,
                                   final FilterType filterType) {
        // The filter group is rebuilt on every step, each filter mixed at the same strength taken
        // from progress. That way every cell gets identical settings.
        final GpuFilterGroup filterGroup = new GpuFilterGroup();
        for (GpuFilter item : ((GpuFilterGroup) GpuFilterFactory.createFilter(this,
                filterType)).getFilters()) {
            item.setMix(interpolate(progress, 0.0F, 1.0F));
            filterGroup.addFilter(item);
        }
        // When isNormal is false, only the selected cell is re-rendered and no recursion follows.
        // When it is true, the cells are processed one per step from index, and the blur refresh
        // runs after the last one.
        if (!isNormal) {
            final ImageLayout layer = puzzleView.getSelectedLayout().getSelectedImageLayout();
            if (layer != null) {
                CropLauncher.cropUri(this, layer.getOriImageUri(),
                        layer.getBitwithuri().getCropSize(), new BitmapCropListener() {
                            @Override
                            public void onBitmapCropped(Bitmap cropBitmap) {
                                ImageFilterUtils.processBitmapWithCallback(cropBitmap, filterGroup,
                                        new FilterCallback() {
                                            @Override
                                            public void onFilterFinished(Bitmap result) {
                                                layer.getmBitmap();
                                                layer.setImageBitmap(null);
                                                Bitmap shaped = layer.getBitwithuri().getMask() != null
                                                        ? CropImageView.applyMask(result,
                                                        getApplicationContext(), layer.getBitwithuri().getMask())
                                                        : result;
                                                layer.replaceBitmap(shaped, layer.getDisplayMatrix());
                                                applyBlurBackground(isNormal, bgFilterHolder.getFilterType(), progress);
                                            }
                                        });
                            }
                        });
            }
        } else if (list != null && index < list.size()) {
            final ImageLayout layer = list.get(index);
            if (layer != null) {
                CropLauncher.cropUri(this, layer.getOriImageUri(),
                        layer.getBitwithuri().getCropSize(), new BitmapCropListener() {
                            @Override
                            public void onBitmapCropped(Bitmap cropBitmap) {
                                ImageFilterUtils.processBitmapWithCallback(cropBitmap, filterGroup,
                                        new FilterCallback() {
                                            @Override
                                            public void onFilterFinished(Bitmap result) {
                                                layer.getmBitmap();
                                                layer.setImageBitmap(null);
                                                Bitmap shaped = layer.getBitwithuri().getMask() != null
                                                        ? CropImageView.applyMask(result,
                                                        getApplicationContext(), layer.getBitwithuri().getMask())
                                                        : result;
                                                layer.replaceBitmap(shaped, layer.getDisplayMatrix());
                                                picHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        renderPuzzleImage(progress, list, index + 1,
                                                                isNormal, filterType);
                                                    }
                                                }, 4);
                                            }
                                        });
                            }
                        });
            }
        } else {
            applyBlurBackground(isNormal, bgFilterHolder.getFilterType(), progress);
        }
    }

    private void refreshTemplateView() {

        try {
            // The promotion view is inflated once and reused. Later calls add nothing while adView
            // is set.
            if (adView == null) {
                adContainer.setVisibility(View.VISIBLE);
                adView = View.inflate(
                        BeseApplication.appContext,
                        R.layout.activity_imagedownload,
                        null);

                ((View) adView).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        MarketIntents
                                .openInMarket(BeseApplication.appContext,
                                        "image.bcudsb_bhcs_bcshdb.repost.imagedownloaderforinstagram");
                    }

                });
                adContainer.addView(adView, new FrameLayout.LayoutParams(-1, -1));
            }
        } catch (Exception n) {
            n.printStackTrace();
        }
    }

    private void showSquareQuickAd() {

        try {
            if (adView == null) {
                adContainer.setVisibility(View.VISIBLE);
                adView = View.inflate(
                        BeseApplication.appContext,
                        R.layout.activity_square_quickad,
                        null);

                TextView install = (TextView) adView
                        .findViewById(R.id.ad_squarequick_install);

                install.setTypeface(BeseApplication.systemTypeface);

                ((TextView) adView
                        .findViewById(R.id.ad_squarequick_name))
                        .setTypeface(BeseApplication.systemTypeface);

                ((View) adView).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        MarketIntents
                                .openInMarket(BeseApplication.appContext,
                                        "nocrop.photoeditor.squarequick");
                    }
                });

            }

            // Any exception from inflating or adding the view is printed and the screen carries on
            // without it.
            adContainer.addView(adView, new FrameLayout.LayoutParams(-1, -1));
        } catch (Exception n) {
            n.printStackTrace();
        }

    }

}
