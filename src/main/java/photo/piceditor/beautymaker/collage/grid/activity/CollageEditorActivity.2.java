package photo.piceditor.beautymaker.collage.grid.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

import me.googleads.AdScene;
import me.googleads.AdSceneManager;
import me.googleads.AnimUtils;
import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.BitmapCache;
import me.googleads.BitmapCropListener;
import me.googleads.BitmapUtils;
import me.googleads.CropLauncher;
import me.googleads.DebugLog;
import me.googleads.DiySticker;
import me.googleads.FilterIconItem;
import me.googleads.ImageFilterUtils;
import me.googleads.PrefStore;
import me.googleads.StickerAdapter;
import me.googleads.StickerBitmap;
import me.googleads.StickerDataManager;
import me.googleads.StickerItem;
import me.googleads.TemplateAdapter;
import me.googleads.TypefaceUtils;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.share.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.media.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.media.SelectedMedia;
import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerView;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.widget.collagebg.CollageBgBar;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.FilterBarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.AdjustFilterView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgListView;
import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.util.BitmapProcessor;
import photo.piceditor.beautymaker.collage.grid.rating.RatingDialog;

public class CollageEditorActivity extends BaseEditorActivity implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener, TemplateAdapter.TemplateClickListener,
        OnPuzzleListener, ItemCallback, EventBus.BusListener, ItemActionListener {
    /**
     * Also used as the request code for the background gallery pick.
     */
    public static int defaultTabIndex = 6;
    /**
     * BitmapCache key for the bitmap that background-mode filters start from.
     */
    public final static String cacheTwoKey = "onpic_cacheone2";
    public static Bitmap tempBitmap, previewBitmap;
    public static String tempPath;
    private RelativeLayout bottomContainer;
    private BgSelectorHost puzzleView;
    StickerDataManager shareHelper;
    StickerView shareDialog;
    private FrameLayout stickerContainer;
    private String optionsClickEvent = "Click Options";
    private String toolbarClickEvent = "Click ToolBar";
    private int defaultDensity = 0;
    private int defaultOffset = 0;
    BgListView adMenu;
    private CollageBgBar backgroundBar;
    private FilterType currentFilter = FilterType.NOFILTER;
    boolean isModified = false;
    boolean isRestored = false;
    int backgroundIndex = 0;

    private String moreExtra;
    private ArrayList<Uri> imageUris;
    private int currentPicIndex;
    private boolean isDiyMode=false, backgroundMode=false,isCancelled;
    private int lastMenuType, pendingOffset, adjustProgress;
    private AdjustFilterView adjustSeekBar;
    private FilterIconItem bgFilterHolder;
    private String prefsName = "usepicnum";
    private AdScene exitHandler;

    Toast toast;

    private void markMenuItemShown(String name) {
        PrefStore.saveString(this, "menu", name, "1");
    }

    /**
     * Returns true only the first time a given menu name is checked. The same call records the
     * name, so every later call returns false.
     */
    private boolean checkFirstMenuShow(String name) {
        String flag = PrefStore.getString(this, "menu", name);
        if ("1".equals(flag))
            return false;
        markMenuItemShown(name);
        return true;
    }

    /**
     * One-time flag shared by the whole app. It is true on the first call only and marked as shown
     * right away.
     */
    private boolean checkNumGuide() {
        String flag = PrefStore.getString(getApplicationContext(), "numguidefirst", "numguidefirst");
        if ("1".equals(flag))
            return false;
        markNumGuideShown();
        return true;
    }

    private void markNumGuideShown() {
        PrefStore.saveString(getApplicationContext(), "numguidefirst", "numguidefirst", "1");
    }

    private void initStickerBar() {
        shareDialog = new StickerView(this);
        shareDialog.setAdapterData(shareHelper.getStickers());
        shareDialog
                .setOnBarViewItemClickListener(new StickerAdapter.OnStickerClickListener() {
                    @Override
                    public void onStickerClick(final AssetSticker sticker) {
                        // At most 20 stickers are allowed. The limit message below is formatted
                        // with the same 20, so both must change together.
                        if (puzzleView.getSurfaceView().getStickersCount() < 20) {
                            StickerBitmap stickerBp = new StickerBitmap(
                                    puzzleView.getWidth());
                            // Only StickerItem stickers are added. Any other AssetSticker returns
                            // without effect.
                            if (sticker instanceof StickerItem) {
                                if (((StickerItem) sticker).isOnline()) {
                                    // Online stickers are decoded from a file path. Built-in ones
                                    // are decoded from resources by name.
                                    stickerBp.setBitmap(BitmapFactory
                                            .decodeFile(sticker
                                                    .getImageFileName()));
                                } else {
                                    stickerBp.setBitmap(BitmapUtils
                                            .decodeResource(getResources(),
                                                    sticker.getImageFileName()));
                                }

                                Matrix f = new Matrix();
                                f.postTranslate(puzzleView.getWidth() / 2f - 150,
                                        puzzleView.getHeight() / 2f - 150);
                            } else {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addStickerRandom((StickerItem) sticker);
                                    puzzleView.invalidate();
                                }
                            });
                        } else {
                            String str = String
                                    .format(CollageEditorActivity.this
                                                    .getResources().getString(
                                                            R.string.max_selected_sticker_cnt),
                                            20);
                            Toast.makeText(CollageEditorActivity.this, str,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        shareDialog.loadData();
    }

    /**
     * A View can have only one parent. The bar is removed from its previous container first,
     * because adding it again would throw IllegalStateException.
     */
    void attachStickerBar() {
        if (shareDialog != null) {
            if (shareDialog.getParent() != null) {
                ((ViewGroup) shareDialog.getParent()).removeView(shareDialog);
            }
            stickerContainer.addView(shareDialog);
        }
    }

    protected void showBackDialog() {
        final RatingDialog dialog = new RatingDialog(this);
        dialog.show();
        dialog.setTitle(R.string.back_dialog_title,
                BeseApplication.systemTypeface);
        dialog.setPositiveButton(R.string.dialog_ok,
                BeseApplication.systemTypeface, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order matters here. The picker is started, which saves the current
                        // choice first. Then the back path runs, which may show the exit ad before
                        // this activity finishes.
                        setResult(RESULT_CANCELED);
                        openPickerActivity(true);
                        onBackPressed();
                        dialog.dismiss();
                    }

                });
        dialog.setNegativeButton(R.string.dialog_cancel,
                BeseApplication.systemTypeface, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    private void clearAds() {
        AdSceneManager.getEditBackAd().load();
    }

    @Override
    public void onBackPressed() {
        exitHandler = AdSceneManager.getEditBackAd();
        exitHandler.setListener(new AdScene.AdListenerAdapter() {
            @Override
            public void onClose() {
                super.onClose();
                isCancelled = true;
                // isCancelled is set just before this call, so closing the ad always finishes the
                // activity.
                finishIfRequested();
            }

            @Override
            public void onImpression() {
                super.onImpression();
                isCancelled = true;
            }
        });

        // If the exit ad is shown, finishing waits for the ad's onClose. Otherwise the activity
        // finishes at once.
        if (exitHandler.isLoaded() && exitHandler.show() != null) {
            return;
        }
        finish();
    }

    private void finishIfRequested() {
        if (isCancelled) {
            // The flag is cleared before finish() so a later close callback does not finish a
            // second time.
            isCancelled = false;
            finish();
        }
    }

    /**
     * Stores the chosen template index under the current image count as the key. For example, with
     * 4 images and template 3, "4" maps to 3 in the "usepicnum" prefs. DIY and background modes
     * never save. commit() writes synchronously.
     */
    private void saveChoiceToPrefs() {
        if (isDiyMode || backgroundMode) {
            return;
        }
        SharedPreferences.Editor prefs = getSharedPreferences(prefsName, 0).edit();
        prefs.putInt(String.valueOf(imageUris.size()), currentPicIndex);
        prefs.commit();
    }

    /**
     * Image counts not listed here return 0.
     */
    private int getLayoutCodeForCount() {
        int selectedType = 0;
        switch (imageUris.size()) {
            case 19:
                selectedType = 4;
                break;
            case 8:
            case 6:
                selectedType = 5;
                break;
            case 11:
                selectedType = 6;
                break;
            case 17:
                selectedType = 7;
                break;
            case 2:
                selectedType = 8;
                break;
            case 3:
            case 4:
                selectedType = 9;
                break;
            case 9:
            case 18:
                selectedType = 1;
                break;
        }
        return selectedType;
    }

    public void applyTextStyle(TextView txtCollage) {
        TypefaceUtils.applyTypeface(txtCollage);
    }

    /**
     * With isBack set, the chosen template index is saved before leaving. The picker is started
     * with the current mode flags, and then this activity is closed.
     */
    private void openPickerActivity(boolean isBack) {
        if (isBack) {
            saveChoiceToPrefs();
        }
        Class<?> target = PhotoPickerActivity.class;
        Intent pickIntent = new Intent(this, target);
        pickIntent.putExtra("isMore", moreExtra);
        pickIntent.putExtra("start_activity_key",
                getIntent().getIntExtra("backType", 102));
        pickIntent.putExtra(BeseApplication.diyKey, isDiyMode);
        // For the app named "PhotoEditor", background mode still opens the picker in multi-picture
        // mode with up to 20 images. Other apps limit background mode to one picture.
        if (BeseApplication.getAppName().equals("PhotoEditor")&& backgroundMode) {
            pickIntent.putExtra(BeseApplication.onePicKey, false);
        } else {
            pickIntent.putExtra(BeseApplication.onePicKey, backgroundMode);
        }
        if (isDiyMode) {
            pickIntent.putExtra("max_select_pic_key",
                    BeseApplication.minFontSize - 1);
        } else if (backgroundMode) {
            if (BeseApplication.getAppName().equals("PhotoEditor")) {
                pickIntent.putExtra("max_select_pic_key", 20);
            } else {
                pickIntent.putExtra("max_select_pic_key", 1);
            }
        } else {
            pickIntent.putExtra("max_select_pic_key", 20);
        }
        startActivity(pickIntent);
        finish();
    }

    private void logAction(String tag) {
        DebugLog.e(tag);
    }

    /**
     * The bar is created and added only once. Later calls only show the bottom container again.
     * The blur source is the first picked image, so imageUris must not be empty.
     */
    private void initBackgroundBar() {
        if (backgroundBar == null) {
            backgroundBar = new CollageBgBar(this);
            backgroundBar.setCollageView(puzzleView);
            backgroundBar.setblurUri(imageUris.get(0));
            backgroundBar.setCollageBgBarClickListener(new CollageBgBar.CollageBgBarListener() {
                @Override
                public void onGalleryClick() {
                    try {
                        if (adjustSeekBar != null) {
                            adjustSeekBar.setVisibility(View.GONE);
                        }
                        // The gallery result comes back with request code defaultTabIndex.
                        // Failures such as no app handling ACTION_PICK are only logged.
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent,
                                defaultTabIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadComplete() {
                    hideProgressBar();
                }

                @Override
                public void onLoadCancel() {
                    hideProgressBar();
                }

                @Override
                public void onBackgroundSelected(BackgroundItem item) {
                    if (item != null) {
                        puzzleView.setBackGroundRes(item);
                    }
                }
            });
            bottomContainer.addView(backgroundBar);
        }
        AnimUtils.showBar(bottomContainer, picHandler);
    }

    /**
     * Maps a sticker group index to its English group name, or null if unknown.
     */
    private String getTabName(int id) {
        switch (id) {
            case 0: return "History";
            case 1: return "Emoji";
            case 2: return "Popular";
            case 3: return "Girl";
            case 4: return "Muscle";
            case 5: return "Golden";
            case 6: return "Queen";
            case 7: return "Text";
            case 8: return  "Writing";
            case 9: return  "GiddyLizer";
            case 10: return  "Cute";
            case 11: return "Fresh";
            case 12: return  "Deer";
            case 13: return  "sticky";
            case 14: return  "Cartoon";
            case 15: return  "Amoji";
            default:
                break;
        }
        return null;
    }

    private int getDefaultMode() {
        return 0;
    }

    private void doNothing() {

    }

    /**
     * Linear blend with percent from 0 to 100. At 0 it returns fallbackValue, and at 100 it
     * returns progressValue. For example, interpolate(25, 2f, 6f) = 2 + 25 * 4 / 100 = 3.
     */
    protected float interpolate(int percent, float fallbackValue,
                                float progressValue) {
        return fallbackValue + percent * (progressValue - fallbackValue) / 100;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onMediaPicked(SelectedMedia selectedMedia) {
    }

    @Override
    public void onBackStackChanged() {

    }

    private static class ItemInfo {
        private String name, path, detail;
        private boolean selected;

        public ItemInfo(String name, String path, String detail) {
            selected = false;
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

    protected class ClearFilterListener implements FilterBarView.FilterBarListener {

        @Override
        public void onFilterSelected(BackgroundItem item, String name, int index, int type) {
            // Type 0 always closes an open adjust panel before the new selection is handled.
            if (type == 0 && adjustSeekBar != null) {
                hideAdjustPanel();
            }
            FilterIconItem ofi = (FilterIconItem) item;
            bgFilterHolder = ofi;
            int oldCode = lastMenuType;
            lastMenuType = type;
            // The previous type is saved before being overwritten, so this is true only when the
            // same nonzero type is picked twice in a row. The second tap opens the adjust panel
            // instead of applying the filter again.
            if (type != 0 && lastMenuType == oldCode) {
                if (adjustSeekBar == null) {
                    showAdjustPanel();
                }
            } else {
                // A new filter restarts the adjustment at full strength, 100, and closes any open
                // adjust panel.
                adjustProgress = 100;
                hideAdjustPanel();
                ImageLayout currentLayout = puzzleView.getSelectedLayout().getSelectedImageLayout();
                // Nothing is filtered when no image cell is selected, and the progress bar stays
                // hidden.
                if (currentLayout != null) {

                    int maxSize = currentLayout.getBitwithuri().getMaxSize();
                    showProgressBar();
                    // The filter starts from the layout's original uri, cropped to the layout's
                    // max size, not from the bitmap on screen. Picking another filter therefore
                    // replaces the earlier one instead of stacking on it.
                    CropLauncher.cropUri(getApplicationContext(),
                            currentLayout.getOriImageUri(),
                            maxSize, new BitmapCropListener() {

                                @Override
                                public void onCropped(Bitmap originalBitmap) {
                                    ImageFilterUtils.applyFilterWithCallback(getApplicationContext(),
                                            originalBitmap, ofi.getFilterType(), new FilterCallback() {
                                                @Override
                                                public void onFilterApplied(Bitmap filtered) {
                                                    DebugLog.e();
                                                    currentLayout.getmBitmap();
                                                    currentLayout.setImageBitmap(null);
                                                    // Re-apply the layout's stored transform to the filtered bitmap
                                                    Bitmap result = currentLayout.getBitwithuri().getTransform() != null
                                                            ? BitmapProcessor.applyTransform(filtered,
                                                            getApplicationContext(),
                                                            currentLayout.getBitwithuri().getTransform())
                                                            : filtered;
                                                    // Passing the current display matrix keeps the
                                                    // image's position and zoom inside its cell after
                                                    // the bitmap is swapped.
                                                    currentLayout.replaceBitmap(result, currentLayout.getDisplayMatrix());
                                                    currentLayout.setGpuFilterType(ofi.getFilterType());
                                                    applyBlurBackground(false, ofi.getFilterType(), 100);
                                                }
                                            });
                                }
                            });
                }
            }
        }

        @Override
        public void onFilterReset() {

        }
    }

    private class FilterSelectListener implements FilterBarView.FilterBarListener {
        @Override
        public void onFilterSelected(BackgroundItem item, String name, int index, int type) {
            if (type == 0 && adjustSeekBar != null) {
                hideAdjustPanel();
            }
            if (item != null) {
                currentFilter = ((FilterIconItem) item).getFilterType();
            }
            FilterIconItem ofi = (FilterIconItem) item;
            bgFilterHolder = ofi;
            int oldCode = pendingOffset;
            pendingOffset = type;
            // Same repeat-tap test as in ClearFilterListener, using pendingOffset as the
            // remembered type. Items whose name contains "S" never open the adjust panel.
            if (type != 0 && pendingOffset == oldCode) {
                if (adjustSeekBar == null && !item.getName().contains("S")) {
                    showAdjustPanel();
                }
            } else {
                adjustProgress = 100;
                hideAdjustPanel();
                if (isDiyMode || backgroundMode) {
                    // Which image gets the filter depends on the mode. Background mode with index
                    // 0 filters the background. DIY mode filters every DIY sticker from index 0.
                    // Any other background index filters the cached bitmap.
                    if (backgroundMode && backgroundIndex == 0) {
                        applyBackgroundFilter(ofi);
                    } else if (isDiyMode) {
                        List<DiySticker> sitkerList = puzzleView
                                .getSurfaceView().getDiyStickers();
                        if (sitkerList != null && item != null) {
                            showProgressBar();
                            applyFilterToStickers(sitkerList, 0, ofi);
                        }
                    } else {
                        try {
                            showProgressBar();
                            // This branch runs only in background mode with a nonzero
                            // backgroundIndex. The filter is applied to the bitmap cached under
                            // cacheTwoKey, so repeated picks do not compound. The result goes into
                            // the first DIY sticker, so at least one must exist.
                            Bitmap originalBitmap = BitmapCache.load(cacheTwoKey);
                            final FilterType filterType = ((FilterIconItem) item).getFilterType();
                            ImageFilterUtils.applyFilterWithCallback(getApplicationContext(),
                                    BitmapProcessor.prepareBitmap(originalBitmap, getApplicationContext()),
                                    ((FilterIconItem) item).getFilterType(), new FilterCallback() {
                                        @Override
                                        public void onFilterApplied(Bitmap filtered) {
                                            puzzleView.getSurfaceView().getDiyStickers()
                                                    .get(0).getStickerBitmap().setBitmap(filtered);
                                            puzzleView.getSurfaceView().invalidate();
                                            applyBlurBackground(true, filterType, 100);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    List<ImageLayout> imageLayouts = puzzleView.getPuzzle().getLayouts();
                    if ((imageLayouts != null) && (item != null)) {
                        showProgressBar();
                        // Every layout of the puzzle is filtered, starting from index 0. The
                        // progress bar is shown only when there is something to filter.
                        applyFilterToLayouts(imageLayouts, 0, ofi);
                    }
                }
            }
        }

        @Override
        public void onFilterReset() {

        }
    }
}
