package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.googleads.DebugLog;
import me.googleads.DisplayUtil;
import me.googleads.CropTask;
import me.googleads.CropLauncher;
import me.googleads.MultiCropper;
import me.googleads.BitmapCropListener;
import me.googleads.MultiBitmapCropper;
import me.googleads.BitmapCache;
import me.googleads.PuzzleTemplate;
import me.googleads.TemplateManager;
import me.googleads.StickerItem;
import me.googleads.PuzzleLayoutLoader;
import me.googleads.PuzzleJsonParser;
import me.googleads.PuzzleLayout;
import me.googleads.ImageFilterUtils;
import me.googleads.TemplateAdapter;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.APPCDHB.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.CDSCAC.BCSHDB_CSNBDJ_CNSJD;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.DiySticker;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.GBJDSB_NJDS_NJD;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.CDSCSDC.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.CSDB_CDJKSN.EventBus;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CWEDWEM.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CWEDWEM.LayoutLimits;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CWEDWEM.KIURE.HJDNVF_NJNS;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.JUYJYNF.KIUJYU.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.JUYJYNF.KIUJYU.FilterType;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCDH_CDBSJ_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCDSHB_NSJDN.BCIB_CNSUID_CNSJDK;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCH_CBSHD_CDSH;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCUDSHB_CNSJDN_NCSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BC_CBDSH_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BHCSD_CSNJD_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BYTJNYUKUI.BCDSB_CBDJHB_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.CBHSIDB_CBSHDB_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.VDVDA.BackgroundType;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.VDVDA.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.NCJSD.HCYSUDB_NCSDN_NCDS;

/**
 * Collage editor screen. It takes results from the picker, crop, sticker and edit screens, swaps
 * layout templates, and routes the back key to whichever panel is open.
 */
public class HCDSIOSAMNXOActivity extends CDSINFDKANActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, TemplateAdapter.TemplateClickListener, OnPuzzleListener, ItemCallback, EventBus.BusListener, ItemActionListener {
    public static String cachePath;
    public static String adjustFileName = "fotocollagepic_adjust.jpg";
    public static int defaultTabIndex = 6;
    public static int alternateTabIndex = 7;
    /**
     * These are shared across instances. Both are cleared on every activity result and in
     * onDestroy, so they only hold a bitmap between two such points.
     */
    public static Bitmap previewBitmap, tempBitmap;
    int backgroundIndex = 0;
    boolean isFreeMode = false;
    boolean flipped = false;
    photo.piceditor.beautymaker.collage.grid.BCUSDB.ColorPicker colorPicker;
    BgItem selectedBgItem;
    BHCSD_CSNJD_CNSJD adMenu;
    private GBJDSB_NJDS_NJD puzzleView;
    private ArrayList<Uri> imageUris;
    private ArrayList<PuzzleLayout> bgItems;
    private int currentPicIndex;
    private RecyclerView iconListView;
    private TemplateAdapter templateAdapter;
    private BCH_CBSHD_CDSH filterView;
    private RelativeLayout adjustFilterMenu;
    private BCDH_CDBSJ_CNSJD bgSelector;
    private FilterType currentFilter = FilterType.NOFILTER;
    private RelativeLayout colorLayout;
    BCDSB_CBDJHB_CNSJD ratioBar;
    private BCUDSHB_CNSJDN_NCSJD adjustPanel;
    private BC_CBDSH_CNSJD adjustSeekBar;
    private View adView;
    private FrameLayout adContainer;
    private BCIB_CNSUID_CNSJDK backgroundBar;
    private String moreExtra;
    private int gridCount;
    /**
     * Request codes 222 and 333 are matched only together with RESULT_OK, before any other code is
     * looked at.
     */
    private int requestSingleSelect = 222;
    private int bgRequestCode = 333;
    private CBHSIDB_CBSHDB_CNSJD adjustBar;
    private BCSHDB_CSNBDJ_CNSJD textEditView;
    private PopupWindow popupMenu;
    private RelativeLayout bottomContainer;
    private BackgroundType bgCategory = BackgroundType.DESSERT;
    private boolean isTouched = false;
    private boolean backgroundChanged = false;
    private boolean isDiyMode = false;
    private boolean backgroundMode = false;
    private boolean drawingMode = false;

    private Handler uiHandler;

    /**
     * A plain value holder. selected starts false.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dropped before any branch runs, so nothing below may read them.
        previewBitmap = null;
        tempBitmap = null;
        if (resultCode == Activity.RESULT_OK && requestCode == requestSingleSelect) {
            hideBackgroundAd();
        } else if (resultCode == Activity.RESULT_OK && requestCode == bgRequestCode) {
            resetGuide();
        } else {
            if (data != null) {
                // Code 3 is the one openMoreActivity starts with.
                if (requestCode == 3) {
                    String string = data.getStringExtra("select_single_result_key");
                    Uri uri = Uri.parse(string);
                    replaceImage(uri);
                } else if (requestCode == defaultTabIndex) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            showAllDialogs();
                            // The picked image is cropped to MemoryConfig.baseSize(). The
                            // background is only set, and the dialogs shown just above only
                            // dismissed, inside the callback.
                            CropLauncher.cropUri(this, uri, MemoryConfig.baseSize(), new BitmapCropListener() {
                                @Override
                                public void onBitmapCropped(Bitmap result) {
                                    backgroundChanged = true;
                                    puzzleView.setBackground(result);
                                    dismissDialogs();
                                }
                            });
                        } else {
                            Toast.makeText(BeseApplication.appContext, "The image does not exist!", Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (requestCode == 0) {
                    ArrayList<String> files = data.getStringArrayListExtra("data");
                    addImageFiles(files);
                } else if (requestCode == 1111 && resultCode == RESULT_OK) {
                    // The sticker screen hands its bitmap over through a static field. It is
                    // cleared after use so the same bitmap is not added again by a later result.
                    Bitmap add_bitmap = CDSNJSLIENXActivity.resultBitmap;
                    if (add_bitmap != null) {
                        float topx = data.getFloatExtra("topx", -1);
                        float topy = data.getFloatExtra("topy", -1);
                        float allx = data.getFloatExtra("allx", -1);
                        float ally = data.getFloatExtra("ally", -1);
                        // -1 is the default when no bounds were sent. The sticker then goes to a
                        // fixed 100,100 instead of the given box.
                        if (topx == -1) {
                            puzzleView.addSticker(add_bitmap, 100, 100, false, 1);
                        } else {
                            puzzleView.addStickerInBounds(add_bitmap, topx, topy, allx, ally);
                        }
                        CDSNJSLIENXActivity.resultBitmap = null;
                        System.gc();
                        System.runFinalization();
                    }
                } else if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
                    applyEditedBitmap(false);
                } else if (requestCode == 114
                        && resultCode == Activity.RESULT_OK) {
                    Bitmap newBitmap = BitmapCache.get(adjustFileName);
                    if (isDiyMode || backgroundMode) {
                        if (backgroundMode && backgroundIndex == 0) {
                            // Keep stickers in place when the new background changes the canvas scale
                            float sH = DisplayScaler.screenHeight, sW = DisplayScaler.screenWidth;
                            // Screen sizes are read before and after the scale change. Content is
                            // rescaled only if one of them moved.
                            adjustCanvasScale(newBitmap.getWidth(), newBitmap.getHeight());
                            float sH2 = DisplayScaler.screenHeight, sW2 = DisplayScaler.screenWidth;
                            puzzleView.clearBackground();
                            puzzleView.setBackground(newBitmap);
                            if (sW != sW2 || sH != sH2) {
                                puzzleView.rescaleContent(sH, sW, sH2, sW2);
                            }
                        } else {
                            DiySticker sticker = puzzleView.getSelectdiysticker();
                            if (sticker == null) {
                                Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                                // Returning here also skips the invalidate below, so nothing is
                                // redrawn.
                                return;
                            }
                            // Half the size difference keeps the new bitmap centred on the old
                            // one. A 300x200 sticker given a 260x180 bitmap shifts by 20,10. Odd
                            // differences truncate, so 5 becomes 2.
                            int difWidth = (sticker.getStickerWidth()-newBitmap.getWidth())/2;
                            int difHeight = (sticker.getStickerHeight()-newBitmap.getHeight())/2;
                            sticker.setBitmap(newBitmap);
                            if(difWidth!=0||difHeight!=0){
                                sticker.offset(true, difWidth, difHeight);
                                puzzleView.refreshSelectedSticker();
                            }
                        }
                        puzzleView.getSurfaceView().invalidate();
                    } else {
                        try {
                            HJDNVF_NJNS imageLayout = getCurrentImageLayout();
                            imageLayout.setImageBitmap(newBitmap, imageLayout.getDisplayMatrix(), 1, 4);
                            // A copy of the shared crop rectangle is stored, then the shared one
                            // is cleared so a later result cannot reuse it. Any failure in this
                            // block is only logged.
                            imageLayout.getBitwithuri().setCropRect(new Rect(HCYSUDB_NCSDN_NCDS.cropRect));
                            HCYSUDB_NCSDN_NCDS.cropRect = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (requestCode == alternateTabIndex) {
                    Log.e("===add==", "====");
                    Uri uri = data.getData();
                    if (uri != null) {
                        if (null == imageUris) {
                            imageUris = new ArrayList<Uri>();
                        }
                        Log.e("===add==", "==22==" + uri);
                        imageUris.add(uri);
                        // The panel is marked full once the list holds maxImageCount - 1 entries.
                        if (imageUris.size() == BeseApplication.maxImageCount - 1 && adjustPanel != null) {
                            Log.e("===add==", "==333==" + uri);
                            adjustPanel.setisfull(true);
                        }
                        puzzleView.setUriList(imageUris);
                    } else {
                        Toast.makeText(BeseApplication.appContext, "The image does not exist!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Loads the edited bitmap from the cache and puts it on the background, the selected DIY
     * sticker, or the current image cell. With isFull false it goes straight to the target. With
     * isFull true it is first cached and processed, and filtered when a filter is active.
     */
    private void applyEditedBitmap(boolean isFull) {

        DebugLog.e(isFull);
        Bitmap newBitmap = BitmapCache.get(adjustFileName);
        if (isFull) {
            // "onpic_cacheone" keeps the unmirrored result. "onpic_cacheone2" holds the mirrored
            // copy in free or flipped mode, and the same bitmap otherwise.
            BitmapCache.put("onpic_cacheone", newBitmap);
            if (isFreeMode || flipped) {
                saveMirroredCache();
                newBitmap = BitmapCache.get("onpic_cacheone2");
                newBitmap = HCYSUDB_NCSDN_NCDS.processBitmap(newBitmap, getApplicationContext());
            } else {
                BitmapCache.put("onpic_cacheone2", newBitmap);
                newBitmap = HCYSUDB_NCSDN_NCDS.processBitmap(newBitmap, getApplicationContext());
            }
            if (currentFilter != FilterType.NOFILTER) {
                showAllDialogs();
                // The filter runs asynchronously. The target is updated and the dialogs dismissed
                // only in the callback.
                ImageFilterUtils.applyFilterWithCallback(this, newBitmap, currentFilter, new FilterCallback() {
                    @Override
                    public void onFilterApplied(Bitmap result) {
                        if (isDiyMode || backgroundMode) {
                            if (backgroundMode && backgroundIndex == 0) {
                                puzzleView.setBackground(result);
                            }
                            DiySticker sticker = puzzleView.getSelectdiysticker();
                            if (sticker == null) {
                                return;
                            }
                            sticker.setBitmap(result);
                            puzzleView.getSurfaceView().invalidate();
                            puzzleView.onStickerBitmapChanged();
                        }
                        HJDNVF_NJNS imageLayout = getCurrentImageLayout();
                        imageLayout.setImageBitmap(result, imageLayout.getDisplayMatrix(), 1, 4);
                        dismissDialogs();
                    }
                });
            }else {
                if (isDiyMode || backgroundMode) {
                    if (backgroundMode && backgroundIndex == 0) {
                        puzzleView.setBackground(newBitmap);
                    }

                    DiySticker sticker = puzzleView.getSelectdiysticker();
                    // With no selected sticker this returns after the background may already have
                    // been set, and the surface is not invalidated.
                    if (sticker == null) {
                        return;
                    }
                    sticker.setBitmap(newBitmap);
                    puzzleView.getSurfaceView().invalidate();
                    puzzleView.onStickerBitmapChanged();
                } else {

                    HJDNVF_NJNS imageLayout = getCurrentImageLayout();
                    imageLayout.setImageBitmap(newBitmap, imageLayout.getDisplayMatrix(), 1, 4);
                }
            }

        } else {
            if (isDiyMode || backgroundMode) {
                if (backgroundMode && backgroundIndex == 0) {
                    puzzleView.setBackground(newBitmap);
                }

                DiySticker sticker = puzzleView.getSelectdiysticker();
                if (sticker == null) {
                    return;
                }
                sticker.setBitmap(newBitmap);
                puzzleView.getSurfaceView().invalidate();
                puzzleView.onStickerBitmapChanged();
            } else {
                HJDNVF_NJNS imageLayout = getCurrentImageLayout();
                imageLayout.setImageBitmap(newBitmap, imageLayout.getDisplayMatrix(), 1, 4);

            }
        }
    }


    /**
     * Unlocks the selected background item and persists that under its key. commit writes
     * synchronously. Any exception, including one from a missing selected item or menu, is only
     * logged.
     */
    public void resetGuide() {
        try {
            SharedPreferences.Editor bgPrefs = getSharedPreferences(BgItem.PREFS_NAME, Context.MODE_PRIVATE).edit();
            bgPrefs.putBoolean(selectedBgItem.getKey(), false);
            bgPrefs.commit();
            selectedBgItem.setLocked(false);
            adMenu.hideFreeLayout();
        } catch (Exception cid) {
            cid.printStackTrace();
        }
    }

    /**
     * Stores false under the current background category's name in the "bgadshow" preferences.
     */
    public void hideBackgroundAd() {
        SharedPreferences.Editor bgPrefs = getSharedPreferences("bgadshow", Context.MODE_PRIVATE).edit();
        bgPrefs.putBoolean(bgCategory.getName(), false);
        bgPrefs.commit();
    }

    /**
     * A null view or a negative duration does nothing. fillAfter is false, so the view is drawn
     * fully opaque again once the fade ends.
     */
    public void fadeOutView(View adMenu, int duration) {
        if (adMenu != null && duration >= 0) {
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(duration);
            animation.setFillAfter(false);
            adMenu.startAnimation(animation);
        }
    }

    /**
     * Thumbnail size for the template cropper, using integer division. 1080 with 4 images gives
     * 1080/4/3 = 90. With 2 images it gives 1080/2/5 = 108. A count of 0 throws
     * ArithmeticException, which refreshLayoutGrid avoids by returning on an empty list.
     */
    public int computeColumnWidth(int with, int collect2) {
        return collect2 >= 4 ? with / collect2 / 3 : with / collect2 / 5;
    }

    private void openMoreActivity() {
        Intent startIntent = new Intent(this, HUCIDSHDActivity.class);
        startIntent.putExtra("isMore", moreExtra);
        startIntent.putExtra("start_activity_key", 3);
        // Request code 3 matches the single-image branch in onActivityResult.
        startActivityForResult(startIntent, 3);
    }

    /**
     * Acts only when a selected image cell exists. When the template has exactly one area per
     * image, the uri list is updated and the thumbnails rebuilt before the new image is cropped
     * into the cell.
     */
    public void replaceImage(final Uri uri) {
        final CropTask task = new CropTask();
        if (puzzleView != null && puzzleView.getSelectedLayout() != null && puzzleView.getSelectedLayout().getSelectedImageLayout() != null) {
            final HJDNVF_NJNS imageLayout = puzzleView.getSelectedLayout().getSelectedImageLayout();
            if (bgItems.get(currentPicIndex).getAreas().size() == imageUris.size()) {
                if (imageUris.size() == 1) {
                    imageUris.set(0, uri);
                } else {
                    for (int i = 0; i < imageUris.size(); i++) {
                        if (imageUris.get(i) == imageLayout.getOriImageUri()) {
                            imageUris.set(i, uri);
                            continue;
                        }
                    }
                }
                refreshLayoutGrid(false);
            }
            if (uri != null && imageLayout != null) {
                // The crop is sized to the selected cell. Null or recycled results are ignored.
                task.setSource(this, uri, imageLayout.getImageSize());
                task.setOnBitmapCropListener(new BitmapCropListener() {
                    @Override
                    public void onBitmapCropped(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            puzzleView.replaceSelectedImage(bitmap, uri);
                        }
                    }
                });
                task.start();

            }
        }
    }

    /**
     * Crops every image to thumbnail size. With newLayout true it reloads the templates for the
     * current image count into the existing adapter. Otherwise it builds a new adapter on the
     * current bgItems.
     */
    private void refreshLayoutGrid(final boolean newLayout) {
        if (imageUris == null || imageUris.size() == 0) return;
        // The cropper gets a snapshot of the list, so changes to imageUris during the crop do not
        // reach it.
        MultiBitmapCropper.cropAll(this, (List<Uri>) imageUris.clone(), computeColumnWidth(this.gridCount, imageUris.size()), new MultiCropper.CropListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCropped(List<Bitmap> bitmaps) {
                if (newLayout) {
                    TemplateManager manger = TemplateManager.getInstance(getApplication());
                    List<PuzzleTemplate> templates = manger.getTemplates(imageUris.size());
                    if (bgItems != null) {
                        bgItems.clear();
                    }
                    bgItems = new ArrayList<PuzzleLayout>();
                    PuzzleJsonParser jsonParser = new PuzzleJsonParser();
                    PuzzleLayoutLoader onLoadListener = null;
                    for (PuzzleTemplate puzzleTemplate : templates) {
                        // Each template gets its own loader, built with the size60 dimension.
                        onLoadListener = new PuzzleLayoutLoader(getApplication(), getResources().getDimensionPixelOffset(R.dimen.size60));
                        jsonParser.parse(puzzleTemplate.getLayoutData(), onLoadListener);
                        bgItems.add(onLoadListener.getLayoutPuzzle());
                    }
                    if (templateAdapter != null) {
                        templateAdapter.updatePuzzles(bitmaps, imageUris.size(), bgItems);
                        templateAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (templateAdapter != null) {
                        // The old adapter's bitmaps are released before it is replaced.
                        templateAdapter.releaseBitmaps();
                        templateAdapter = null;
                    }
                    templateAdapter = new TemplateAdapter(getApplicationContext(), bgItems, imageUris.size());
                    templateAdapter.setTemplateListener(HCDSIOSAMNXOActivity.this);
                    templateAdapter.setSelectedIndex(currentPicIndex);
                    // The list view may not exist yet the first time this runs.
                    if (iconListView == null) {
                        initIconList();
                    }
                    iconListView.setAdapter(templateAdapter);
                    templateAdapter.applyBitmaps(bitmaps);
                    templateAdapter.setSelectedIndex(currentPicIndex);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Pending handler work is removed first so no queued message touches the views released below.
     * super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(null);
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.destroyDrawingCache();
        }
        if (ratioBar != null) {
            ratioBar = null;
        }
        adView = null;
        if (puzzleView != null) {
            puzzleView.release();
            puzzleView.destroyDrawingCache();
        }
        puzzleView = null;
        if (templateAdapter != null) {
            templateAdapter.releaseBitmaps();
        }
        if (adjustPanel != null) {
            adjustPanel.clearFields();
            adjustPanel.destroyDrawingCache();
        }

        adjustPanel = null;
        iconListView = null;
        adjustBar = null;
        if (filterView != null) {
            filterView.release();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (adMenu != null) {
            adMenu.releaseViews();
            adMenu.destroyDrawingCache();
            adMenu = null;
        }
        if (backgroundBar != null) {
            backgroundBar = null;
        }
        if (textEditView != null) {
            textEditView.release();
            textEditView.destroyDrawingCache();
            textEditView = null;
        }

        previewBitmap = null;
        tempBitmap = null;
        if (picHandler != null) {
            picHandler.removeCallbacksAndMessages(null);
        }
        picHandler = null;
        HCYSUDB_NCSDN_NCDS.cropRect = null;
        // Unregisters from the named bus so events stop reaching this finished screen.
        EventBus.getNamed("StickerStoreServer").unregister(this);
        super.onDestroy();
    }

    /**
     * x falls in [80dp, screenWidth - 120dp) and y in [limitY, limitY + bottom). nextInt needs a
     * positive bound, so the screen must be wider than 200dp or this throws
     * IllegalArgumentException. On a 360-pixel-wide screen at density 1, x ranges over 80..239.
     */
    private void addStickerRandom(StickerItem sticker) {
        Random random = new Random();
        float limitWidth = (DisplayUtil.getScreenWidthPx(HCDSIOSAMNXOActivity.this) - DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 200));
        float limitY = 0;
        float bottom = 0;
        // The small-screen check comes first. Screens wider than 590dp get a larger top offset.
        if (MemoryConfig.isSmallScreen()) {
            limitY = DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 86f);
            bottom = DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 150f);
        } else if (DisplayUtil.getScreenWidthPx(HCDSIOSAMNXOActivity.this) > DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 590)) {
            limitY = DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 135f);
            bottom = DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 200f);
        } else {
            limitY = DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 95f);
            bottom = DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 200f);
        }
        float x = random.nextInt((int) limitWidth) + DisplayUtil.dipToPx(HCDSIOSAMNXOActivity.this, 80);
        float y = random.nextInt((int) bottom) + limitY;
        addStickerAt(sticker, x, y);
    }

    private void addStickerAt(StickerItem sticker, float x, float y) {
        // Names containing "diy" are added with type 3 and all others with type 1. Online stickers
        // are decoded from their file on every add.
        if (sticker.getName().contains("diy")) {
            puzzleView.addSticker(sticker.getLocalImageBitmap(), x, y, false, 3);
        } else {
            if (sticker.isOnline()) {
                puzzleView.addSticker(BitmapFactory.decodeFile(sticker.getImageFileName()), x, y, false, 1);
            } else {
                puzzleView.addSticker(sticker.getLocalImageBitmap(), x, y, false, 1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the topmost open panel before leaving the editor
                if (colorPicker != null && colorPicker.isShowing()) {
                    DebugLog.e();
                    colorPicker.dismiss();
                } else if (isTouched) {
                    if (adMenu != null) {
                        adMenu.animateFreeButton();
                    }

                } else if (drawingMode) {
                    hideCurrentPanel();
                } else if (bgSelector != null) {
                    hideEditPanel();
                } else if (adjustFilterMenu.getVisibility() == View.VISIBLE) {
                    hideEffectPanel();
                } else if (textEditView != null) {
                    // If the text panel cannot close yet, the picker is opened instead and
                    // textEditView is kept.
                    if (textEditView.canClose()) {
                        hideCurrentPanel();
                        textEditView = null;
                    } else {
                        openPickerActivity(true);
                    }
                } else if (adjustSeekBar != null) {
                    hideAdjustPanel();
                } else if (backgroundBar != null && bottomContainer.getVisibility() == View.VISIBLE) {
                    hideProgressBar();
                } else if (colorLayout.getVisibility() == View.VISIBLE) {
                    toggleColorPanel();
                } else if (popupMenu != null && popupMenu.isShowing()) {
                    // Message 10009 is sent before the popup is dismissed.
                    uiHandler.sendEmptyMessage(10009);
                    popupMenu.dismiss();
                } else {
                    showBackDialog();
                }
                // Back returns false in every branch without calling super, so leaving the editor
                // only happens through showBackDialog.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onTemplateClick(View view, int position) {
        if (currentPicIndex != position) {
            // In background mode 3, a template whose size exceeds the limit for the current image
            // count is refused with a toast, and the selection stays unchanged.
            if (backgroundIndex == 3&&LayoutLimits.exceedsLimit(imageUris.size(), position + 1)) {
                Toast.makeText(this,getText(R.string.no_size), Toast.LENGTH_SHORT).show();
                return;
            }
            // The first 17 templates with a single image keep the shadow option, hidden when
            // moreExtra is "Yes". Every other case turns it off. The DIY and background modes
            // leave shadow untouched.
            if (position < 17 && imageUris.size() == 1) {
                if (!isDiyMode && !backgroundMode) {
                    if (moreExtra != null && moreExtra.equals("Yes")) {
                        adjustPanel.setShadowShow(false);
                    } else {
                        adjustPanel.setShadowImage(true);
                    }
                    puzzleView.setShadow(false);
                }
            } else {
                if (!isDiyMode && !backgroundMode) {
                    adjustPanel.setShadowShow(false);
                    puzzleView.setShadow(false);
                }
            }
            // The index and the adapter selection change only when canNavigate allows it.
            // Otherwise the shadow changes above stay but the template does not switch.
            if (canNavigate()) {
                currentPicIndex = position;
                templateAdapter.setSelectedIndex(position);
                loadTemplate();
            }
        }
    }
}
