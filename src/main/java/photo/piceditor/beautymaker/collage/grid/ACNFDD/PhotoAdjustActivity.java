/*
 * Shows an editing screen for one bitmap taken from CollageEditorActivity.tempBitmap, where the
 * user can apply a GPUImage filter from a filter bar or tune eleven adjustment items, and previews
 * the result in an ImageView. The incoming image is stored in BitmapCache under cacheKey, and each
 * filter is run on that cached copy; the filter output becomes sourceBitmap. ApplyEffectTask then
 * renders the checked adjustment items on top of sourceBitmap: colour matrices are drawn onto a
 * Canvas, then sharpen and vignette run through GPUImage. The adjustItems list is the state the
 * panels and the renderer share: panels write offsets and checked flags, and refreshPreview reads
 * them. Saving overwrites the cache entry with resultBitmap and returns RESULT_OK.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.googleads.AnimUtils;
import me.googleads.BackgroundItem;
import me.googleads.BitmapCache;
import me.googleads.BitmapUtils;
import me.googleads.DebugLog;
import me.googleads.FilterIconItem;
import me.googleads.ImageFilterUtils;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import photo.piceditor.beautymaker.collage.grid.base.ItemInfo;
import photo.piceditor.beautymaker.collage.grid.adjust.ColorAdapter;
import photo.piceditor.beautymaker.collage.grid.adjust.AdjustView;
import photo.piceditor.beautymaker.collage.grid.adjust.ColorChooserView;
import photo.piceditor.beautymaker.collage.grid.share.AdjustSeekBar;
import photo.piceditor.beautymaker.collage.grid.effect.EffectFactory;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.FilterBarView;

public class PhotoAdjustActivity extends BaseActivity {

    /**
     * Created during construction on the main thread, so it drives the slide animations and lets
     * the background render post its error toast to the UI thread.
     */
    private Handler handler = new Handler();
    private RelativeLayout previewContainer;
    public static final int requestCode = 113;
    /**
     * BitmapCache key shared with CollageEditorActivity; it holds the unfiltered input until
     * saveAndFinish replaces it with the edited result.
     */
    private String cacheKey;
    /**
     * Base image that ApplyEffectTask paints adjustments onto; it starts as the incoming bitmap
     * and is replaced by each filter's output.
     */
    private Bitmap sourceBitmap;// 缓存原图
    /**
     * Last rendered output. Null means nothing was rendered, and saveAndFinish then closes without
     * a result.
     */
    private Bitmap resultBitmap;
    private ImageView imageView;
    private ImageView filterButton;
    private ImageView adjustButton;
    /**
     * Width and height stay -1 until the first successful load; getEffectBp reuses them if
     * allocating at the current bitmap's size fails.
     */
    private int sourceHeight = -1;
    private int sourceWidth = -1;
    private View backButton;
    private View sureButton;
    private LinearLayout adjustOkLayout;
    private LinearLayout adjustCancelLayout;
    private FilterBarView filterView;
    private AdjustView adjustPanel;
    private ArrayList<ItemInfo> adjustItems;
    private ColorChooserView filterPanel;
    private View colorChooseView;
    private int delay;
    private RelativeLayout toolBar;
    private View sureColorButton;
    private View topBar;
    /**
     * True while the adjust panel slides out; the panel's confirm and cancel handlers ignore
     * clicks during that time.
     */
    private boolean animating = false;
    /**
     * Starts equal to filterTab (0), so the filter bar is the active tab and tapping the filter
     * button first does nothing.
     */
    private int currentTab = 0;
    private int adjustTab = 1;
    private int filterTab = 0;
    /**
     * Last filter picked in the bar; applyFilterStrength reads its type, and the strength panel
     * only opens after a selection.
     */
    private FilterIconItem selectedFilter;
    /**
     * textResId of the last selected filter, compared on each selection to tell a new filter from
     * a repeated tap.
     */
    private int lastFilterIndex;
    /**
     * Filter strength on a 0–100 scale; it is reset to 100 whenever a new filter is applied.
     */
    private int filterProgress;
    public static Typeface typeface;
    /**
     * Parent that AdjustView panels are added to and removed from.
     */
    public RelativeLayout menuParent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blurcollage_activity_tjad);
        // initData must come first: loadSourceBitmap looks up imageView and previewContainer and
        // builds the filter views that initViews and bindListeners do not create. If the input is
        // missing, finish() is called but initViews still runs.
        initData();
        initViews();
    }

    private void initData() {
        // The key comes from a static field on the editor, so both screens read and write the same
        // cache entry.
        cacheKey = CollageEditorActivity.adjustFileName;
        delay = 2000;
        loadSourceBitmap();
    }


    private void initViews() {
        adjustButton = findViewById(R.id.adjust);
        filterButton = findViewById(R.id.filter);
        sureButton = findViewById(R.id.btn_sure);
        adjustOkLayout = findViewById(R.id.adjustok);
        backButton = findViewById(R.id.btn_back);
        adjustCancelLayout = findViewById(R.id.adjust_cancel);
        menuParent = findViewById(R.id.menuparent);
        toolBar = findViewById(R.id.toorBar);
        sureColorButton = findViewById(R.id.btn_surecolor);
        topBar = findViewById(R.id.topbar);

        // Needs every view found above; a missing view id here would fail on the first listener
        // call.
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stacks two full-size views in previewContainer: the filter bar, and the adjustment chooser
     * above it, which starts hidden so the bar shows first. The chooser's red, green and blue
     * buttons open the slider for items 8, 9 and 10. Its colour sub-view is kept in
     * colorChooseView so the colour item (index 4) can slide it in.
     */
    private void initFilterView() {
        Bitmap bitmap = BitmapUtils.loadAssetBitmap(getResources(), "filter/picfilterimage.png");
        filterView = new FilterBarView(getApplicationContext(), bitmap);
        filterView.setmListener(new FilterSelectListener());
        // -1 is MATCH_PARENT for both dimensions, so each panel fills the container.
        filterView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        previewContainer.addView(filterView);

        // Must run before showColors, which is handed the adjustItems list built here.
        buildAdjustItems();

        filterPanel = new ColorChooserView(getApplicationContext());
        filterPanel.showColors(new ItemChangeListener(), adjustItems);
        filterPanel.setChoosecolor(new ColorChooserView.ColorChooserListener() {
            @Override
            public void onRedClick() {
                showAdjustPanel(8, adjustItems.get(8));
            }

            @Override
            public void onGreenClick() {
                showAdjustPanel(9, adjustItems.get(9));
            }

            @Override
            public void onBlueClick() {
                showAdjustPanel(10, adjustItems.get(10));
            }
        });
        filterPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        filterPanel.setVisibility(View.GONE);
        colorChooseView = filterPanel.getChoosecolorview();
        previewContainer.addView(filterPanel);
    }

    /**
     * 绑定各种操作.
     */
    private void bindListeners() {

        TouchEffects.setPressAlphaEffect(sureButton);
        TouchEffects.setPressAlphaEffect(backButton);
        TouchEffects.setPressAlphaEffect(adjustOkLayout);
        TouchEffects.setPressAlphaEffect(adjustCancelLayout);
        // Cancel closes the screen without setResult, so the caller gets no result and the cached
        // bitmap keeps the original.
        adjustCancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This view, adjustOkLayout and sureButton all run the same save path.
        this.findViewById(R.id.rl_zyp_Filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        adjustOkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both tab buttons go through switchTab, which ignores a tap on the tab already active.
        adjustButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(adjustTab);
            }
        });

        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(filterTab);
            }
        });
        // Confirming the RGB chooser only hides it. The red, green and blue offsets have already
        // been stored by the slider panels.
        sureColorButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startStarAnimation();
            }
        });
    }

    /**
     * Reverses the index-4 branch of showAdjustPanel: toolBar and the RGB chooser slide down and
     * the top bar comes back if it was hidden.
     */
    public void startStarAnimation() {
        AnimUtils.slideOutToBottom(toolBar, handler);
        AnimUtils.slideOutToBottom(colorChooseView, handler);
        if (topBar.getVisibility() != View.VISIBLE) {
            AnimUtils.slideInFromTop(topBar, handler);
        }
    }

    /**
     * 重新加载原图.
     */
    private void loadSourceBitmap() {

        // These views are looked up here, not in initViews, because this runs first and needs them
        // for the preview and the filter bar.
        imageView = findViewById(R.id.img);
        previewContainer = findViewById(R.id.recparent);
        // The bitmap comes from a static field on the editor and is used as is.
        Bitmap bitmap = CollageEditorActivity.tempBitmap;
        // A missing or recycled input ends the screen at once with an error toast, and no filter
        // views are built.
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            sourceBitmap = bitmap;
            // Only the first load records the dimensions, so later reloads keep the original size
            // as the fallback.
            if (sourceWidth == -1) {
                sourceWidth = sourceBitmap.getWidth();
                sourceHeight = sourceBitmap.getHeight();
            }
            imageView.setImageBitmap(sourceBitmap);
            initFilterView();
        }
        // The original goes into the cache so each filter and strength change starts from the
        // image as it arrived, not from the previous filter's output.
        BitmapCache.putBitmap(cacheKey, bitmap);
    }

    /**
     * A null resultBitmap means no filter or adjustment was rendered, so the screen just closes.
     * Otherwise the result replaces the original under cacheKey. RESULT_OK is sent after a 500 ms
     * delay with the loading indicator shown.
     */
    private void saveAndFinish() {
        if (resultBitmap != null) {
            showLoading();
            BitmapCache.putBitmap(cacheKey, resultBitmap);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }, 500);
        } else {
            finish();
        }
    }

    /**
     * Index 0 is the filter tab: its icon is highlighted and the adjustment chooser slides down,
     * revealing the filter bar. Index 1 makes the chooser visible and slides it up over the bar.
     * currentTab blocks replaying the same transition.
     */
    private void switchTab(int index) {
        DebugLog.e(index);
        if (index != currentTab) {
            if (index == filterTab) {
                Glide.with(getApplicationContext()).load(R.drawable.pic_collage_edit_filter_sel).into(filterButton);
                Glide.with(getApplicationContext()).load(R.drawable.pic_collage_edit_adjust).into(adjustButton);
                AnimUtils.slideOutToBottom(filterPanel, handler);
            } else {
                filterPanel.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.pic_collage_edit_filter).into(filterButton);
                Glide.with(getApplicationContext()).load(R.drawable.pic_collage_edit_ad_sel).into(adjustButton);
                AnimUtils.slideInFromBottom(filterPanel, handler);
            }
            currentTab = index;
        }
    }

    /**
     * 显示调色面板.
     */

    public void showAdjustPanel(final int index, ItemInfo item) {
        // Opens the editor for adjustment item index. The colour item (4) shows the RGB chooser
        // instead of a slider; any other item gets a new AdjustView bound to that item. The top
        // bar is hidden first because the panel takes the bottom of the screen.
        if (topBar.getVisibility() == View.VISIBLE) {
            AnimUtils.slideOutToTop(topBar, handler);
        }
        // Index 4 has no slider of its own; its chooser's buttons call back into this method with
        // 8, 9 or 10.
        if (index == 4) {
            AnimUtils.slideInFromBottom(toolBar, handler);
            AnimUtils.slideInFromBottom(colorChooseView, handler);
        } else {
            // While a panel exists, even one still sliding out, the call does nothing, so only one
            // item is edited at a time.
            if (adjustPanel == null) {
                adjustPanel = new AdjustView(this.getApplicationContext());
                adjustPanel.setVisibility(View.INVISIBLE);
                menuParent.addView(adjustPanel);
                // The short delay lets the newly added view be measured, so getHeight gives the
                // distance it slides up from.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adjustPanel != null) {
                            adjustPanel.setVisibility(View.VISIBLE);
                            adjustPanel.clearAnimation();
                            Animation animation = new TranslateAnimation(0, 0, adjustPanel
                                    .getHeight(), 0);
                            animation.setDuration(300);
                            adjustPanel.startAnimation(animation);
                        }
                    }
                }, 10);

                // Size 200 marks the two-sided items (0, 1, 2, 3 and 5); only they pass true here
                // and get the near-zero snap below.
                if (item.getSize() == 200) {// center diffrent
                    adjustPanel.setRightdian(true);
                } else {
                    adjustPanel.setRightdian(false);

                }
                // An offset of -1 is treated as never set: the slider is placed at the item's
                // width value and the text shows 0.
                if (item.getOffset() == -1) {
                    adjustPanel.setProgress(item.getWidth());
                    adjustPanel.showProgressText(0);
                } else {
                    if (item.getSize() == 200) {
                        adjustPanel.showProgressText(item.getOffset());
                        adjustPanel.setProgress(item.getOffset());
                    } else {
                        adjustPanel.showProgressText(item.getOffset());
                        adjustPanel.setProgress(item.getOffset());
                    }

                }

                adjustPanel.setCentertv(item.getTitle());
                adjustPanel.setAdjust_seek_bar(new AdjustSeekBar.AlphaListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        // For two-sided items, a value strictly between -3 and 3 snaps to 0 on the
                        // bar and in the stored offset. For example 2 becomes 0, while 3 stays 3.
                        if (item.getSize() == 200) {
                            if (-3 < progress && progress < 3) {
                                adjustPanel.setProgress(0);
                                progress = 0;
                            }
                            adjustPanel.showProgressText(progress);
                        } else {
                            adjustPanel.showProgressText(progress);
                        }

                        // getWidth is the neutral value: any other position marks the item
                        // checked. For items 8–10 the colour item 4 is marked too, so the chooser
                        // shows colour as used.
                        if (progress != item.getWidth()) {
                            item.setChecked(true);
                            if (index == 8 || index == 9 || index == 10) {
                                adjustItems.get(4).setChecked(true);
                            }
                        } else {
                            item.setChecked(false);
                        }

                        // The offset is stored on every move, but the preview is only re-rendered
                        // when the finger lifts.
                        item.setOffset(progress);
                    }

                    @Override
                    public void onStopTracking(int progress) {
                        refreshPreview();
                    }
                });
                // Confirm stores the offset as lastOffset so a later cancel can return to it. A
                // neutral offset unchecks the item, and item 4 is unchecked only when none of 8, 9
                // and 10 is still checked. The chooser is refreshed to show the new state before
                // the panel slides away.
                adjustPanel.setBtn_adjust_enter(new OnClickListener() {
                    public void onClick(View v) {
                        if (!animating) {
                            if (index == 8 || index == 9 || index == 10)
                                filterPanel.updateIcons();
                            item.setLastOffset(item.getOffset());
                            if (item.getOffset() == item.getWidth()) {
                                item.setChecked(false);
                                if (!adjustItems.get(8).isChecked()
                                        && !adjustItems.get(10).isChecked()
                                        && !adjustItems.get(9).isChecked()) {
                                    adjustItems.get(4).setChecked(false);
                                }
                                try {
                                    filterPanel.refresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (item.getOffset() != -1) {
                                item.setChecked(true);
                                if (index == 8 || index == 9 || index == 10) {
                                    adjustItems.get(4).setChecked(true);
                                }
                                try {
                                    filterPanel.refresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hideAdjustPanel();
                        }
                    }
                });
                // Second confirm control, with the same effect as the handler above.
                adjustPanel.setzyp_adjust_enter(new OnClickListener() {
                    public void onClick(View v) {
                        if (!animating) {
                            if (index == 8 || index == 9 || index == 10)
                                filterPanel.updateIcons();
                            item.setLastOffset(item.getOffset());
                            if (item.getOffset() == item.getWidth()) {
                                item.setChecked(false);
                                if (!adjustItems.get(8).isChecked()
                                        && !adjustItems.get(10).isChecked()
                                        && !adjustItems.get(9).isChecked()) {
                                    adjustItems.get(4).setChecked(false);
                                }
                                try {
                                    filterPanel.refresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (item.getOffset() != -1) {
                                item.setChecked(true);
                                if (index == 8 || index == 9 || index == 10) {
                                    adjustItems.get(4).setChecked(true);
                                }
                                try {
                                    filterPanel.refresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hideAdjustPanel();
                        }
                    }
                });
                // Cancel restores the checked state that lastOffset implies and puts the offset
                // back. The preview is re-rendered only if the offset moved. For example,
                // lastOffset 20, slider released at 35: the preview showed 35, so cancel sets 20
                // and renders again.
                adjustPanel.setBtn_adjust_cancel(new OnClickListener() {
                    public void onClick(View v) {
                        if (!animating) {
                            if (index == 8 || index == 9 || index == 10)
                                filterPanel.updateIcons();
                            if (item.getLastOffset() == item.getWidth()) {
                                adjustItems.get(index).setChecked(false);
                                if (!adjustItems.get(8).isChecked()
                                        && !adjustItems.get(10).isChecked()
                                        && !adjustItems.get(9).isChecked()) {
                                    adjustItems.get(4).setChecked(false);
                                }
                                try {
                                    filterPanel.refresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (item.getLastOffset() != -1) {
                                adjustItems.get(index).setChecked(true);
                                if (index == 8 || index == 9 || index == 10) {
                                    adjustItems.get(4).setChecked(true);
                                }
                                try {
                                    filterPanel.refresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (item.getOffset() != item.getLastOffset()) {
                                adjustItems.get(index).setOffset(item.getLastOffset());
                                refreshPreview();
                            } else {
                                adjustItems.get(index).setOffset(item.getLastOffset());
                            }
                            hideAdjustPanel();
                        }
                    }
                });

            }
        }
    }

    /**
     * Builds the list only when it is null. Filter selection nulls it first, so a new filter
     * starts with every adjustment unchecked. When the list already exists, the call re-renders
     * the preview instead.
     */
    private List<ItemInfo> buildAdjustItems() {
        if (adjustItems == null) {
            adjustItems = new ArrayList<ItemInfo>();
            // The order fixes the indexes used everywhere: 0 brightnessMatrix, 1 contrastMatrix, 2
            // tintMatrix, 3 saturationMatrix, 4 RGB chooser, 5 warmthMatrix, 6 sharpen, 7
            // vignette, and 8–10 the red, green and blue offsets in combinedMatrix. The fourth
            // argument is the size checked for 200.
            adjustItems.add(new ItemInfo(false, R.drawable.bhsb_cnsj_cnsjd,
                    getString(R.string.adjust_brightness), 200, 0, -1,
                    R.drawable.cdjsnb_bcshdb_cnjds));
            adjustItems.add(new ItemInfo(false, R.drawable.cdsb_cnjsn_cnsjd,
                    getString(R.string.adjust_contrast), 200, 0, -1,
                    R.drawable.bhcsdb_cbshd_c));
            adjustItems.add(new ItemInfo(false, R.drawable.bcdsb_bhsbc,
                    getString(R.string.adjust_warmth), 200, 0, -1,
                    R.drawable.bcudsb_bdshbh_cbshdb));
            adjustItems.add(new ItemInfo(false, R.drawable.bchsdb_ncsjdn_ncjsdn,
                    getString(R.string.adjust_saturation), 200, 0, -1,
                    R.drawable.cdsb_sdb_bhsdb));
            adjustItems.add(new ItemInfo(false, R.drawable.cdsb_cbsbc_cdsbhb, getString(R.string.adjust_color),
                    100, 0, -1, R.drawable.hcdsjnb_cbshdb));
            adjustItems.add(new ItemInfo(false, R.drawable.cb_csdb_cnbn,
                    getString(R.string.adjust_highlights), 200, 0, -1,
                    R.drawable.cbdshb_cnsidb_cnjd));
            adjustItems.add(new ItemInfo(false, R.drawable.cyb_bcshb_cns,
                    getString(R.string.adjust_sharpen), 100, 0, -1,
                    R.drawable.bchsdb_ndjsn_nsj));
            adjustItems.add(new ItemInfo(false, R.drawable.bcb_csdjb_bhcs,
                    getString(R.string.adjust_vignette), 100, 0, -1,
                    R.drawable.cvsgdv_vcsdvjh_chsd));
            adjustItems.add(new ItemInfo(false, R.drawable.cdshb_chusdb, getString(R.string.adjust_color),
                    100, 0, -1, R.drawable.cbdsh_cnjsd_ncsjd));
            adjustItems.add(new ItemInfo(false, R.drawable.cds_csud_sudn,
                    getString(R.string.adjust_color), 100, 0, -1, R.drawable.chsdb_cnsjdn));
            adjustItems.add(new ItemInfo(false, R.drawable.cdscvfgv_nde, getString(R.string.adjust_color), 100,
                    0, -1, R.drawable.sdcsduv_bcdjhb));

        } else {
            refreshPreview();
        }

        return adjustItems;
    }

    /**
     * Builds the same sliding AdjustView as showAdjustPanel, but its slider edits filterProgress,
     * and releasing it re-runs the selected filter at that strength. Both buttons only hide the
     * panel.
     */
    private void showFilterPanel() {
        if (topBar.getVisibility() == View.VISIBLE) {
            AnimUtils.slideOutToTop(topBar, handler);
        }
        if (adjustPanel == null) {
            adjustPanel = new AdjustView(this.getApplicationContext());
            adjustPanel.setVisibility(View.INVISIBLE);
            menuParent.addView(adjustPanel);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustPanel != null) {
                        adjustPanel.setVisibility(View.VISIBLE);
                        adjustPanel.clearAnimation();
                        Animation animation = new TranslateAnimation(0, 0, adjustPanel
                                .getHeight(), 0);
                        animation.setDuration(300);
                        adjustPanel.startAnimation(animation);
                    }
                }
            }, 10);
            // Opens at the current strength, which is 100 right after a new filter is applied.
            adjustPanel.showProgressText(filterProgress);
            adjustPanel.setProgress(filterProgress);
            adjustPanel.setCentertv(getResources().getString(R.string.bottom_8filter));
            adjustPanel.setAdjust_seek_bar(new AdjustSeekBar.AlphaListener() {
                @Override
                public void onProgressChanged(int progress) {
                    filterProgress = progress;
                    adjustPanel.showProgressText(progress);
                }

                @Override
                public void onStopTracking(int progress) {
                    applyFilterStrength(filterProgress);
                }
            });
            adjustPanel.setBtn_adjust_cancel(new OnClickListener() {
                public void onClick(View v) {
                    hideAdjustPanel();
                }
            });
            adjustPanel.setBtn_adjust_enter(new OnClickListener() {
                public void onClick(View v) {
                    hideAdjustPanel();
                }
            });
        }
    }

    /**
     * Slides the panel down by its own height. When the slide ends, the panel is removed and
     * nulled, so the next show builds a fresh one with listeners for the new item. animating
     * covers the slide so the panel's buttons ignore clicks.
     */
    public void hideAdjustPanel() {
        if (topBar.getVisibility() != View.VISIBLE) {
            AnimUtils.slideInFromTop(topBar, handler);
        }
        if (adjustPanel != null) {
            try {
                Animation animation = new TranslateAnimation(0, 0, 0, adjustPanel.getHeight());
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        adjustPanel.setVisibility(View.GONE);
                        menuParent.removeView(adjustPanel);
                        adjustPanel = null;
                    }
                });
                adjustPanel.startAnimation(animation);
            } catch (Exception e) {
                // If the animation cannot start, the same teardown runs at once so no panel is
                // left blocking the next show.
                e.printStackTrace();
                animating = false;
                if (adjustPanel != null) {
                    adjustPanel.setVisibility(View.GONE);
                    menuParent.removeView(adjustPanel);
                    adjustPanel = null;
                }
            }
        }
    }

    /**
     * Rebuilds the selected filter's group and sets each member's intensity to strength/100
     * through interpolate, e.g. 40 gives 0.4. It runs on the cached original, so strengths do not
     * stack. The output becomes the new base, and refreshPreview then lays the current adjustments
     * over it.
     */
    private void applyFilterStrength(int strength) {
        showLoading();
        GPUImageFilterGroup filter = new GPUImageFilterGroup();
        // createFilter's result is cast to a filter group and its members are copied one by one
        // into a new group.
        for (GPUImageFilter item : ((GPUImageFilterGroup) EffectFactory.createFilter(this,
                selectedFilter.getFilterType())).getFilters()) {
            EffectFactory.setIntensity(item, interpolate(strength, 0.0f, 1.0f));
            filter.addFilter(item);
        }
        ImageFilterUtils.processBitmapWithCallback(
                BitmapCache.getBitmap(cacheKey), filter, new FilterCallback() {
                    @Override
                    public void onFilterFinished(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        sourceBitmap = bitmap;
                        resultBitmap = bitmap;
                        hideLoading();
                        refreshPreview();
                    }
                });
    }

    /**
     * With no adjustment list there is nothing to render. The loading indicator is shown here and
     * hidden by ApplyEffectTask once a bitmap comes back.
     */
    private void refreshPreview() {
        if (adjustItems != null) {
            showLoading();
            new ApplyEffectTask().execute();
        }

    }

    /**
     * Renders the adjustments off the UI thread. getEffectBp reads the activity's adjustItems and
     * sourceBitmap, and onPostExecute updates the view on the UI thread.
     */
    class ApplyEffectTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bp = getEffectBp();
            // A null or recycled render returns null, and onPostExecute then leaves the preview
            // and resultBitmap unchanged.
            if (bp == null || bp.isRecycled()) {
                System.gc();
                return null;
            }
            return bp;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Only a real bitmap replaces the preview and becomes the result to save.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                hideLoading();
                resultBitmap = bitmap;
            }
        }

        /**
         * Draws sourceBitmap through one combined colour matrix into a new ARGB_8888 bitmap, then
         * runs sharpen and vignette through GPUImage on that copy. It returns null when there are
         * no items or no usable source.
         */
        public Bitmap getEffectBp() {
            ArrayList<ItemInfo> adjustItems = PhotoAdjustActivity.this.adjustItems;
            if (adjustItems == null || adjustItems.size() == 0) {
                return null;
            }
            Bitmap bitmap = null;
            Bitmap dstBitmap;
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                bitmap = sourceBitmap;

                try {
                    // The target has the source's size. If creating it throws, it is created again
                    // at the size recorded on first load.
                    dstBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                            bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (Exception ex) {
                    dstBitmap = Bitmap.createBitmap(sourceWidth, sourceHeight,
                            Bitmap.Config.ARGB_8888);
                    if (bitmap == null) {
                        bitmap = sourceBitmap;
                    }
                    ex.printStackTrace();
                }

                // postConcat applies each added matrix after the ones before it, so the order is:
                // saturation (3), brightness (0), contrast (1), tint (2), warmth (5), then the RGB
                // offsets.
                ColorMatrix colorMatrix = new ColorMatrix();

                if (adjustItems.get(3).isChecked()) {
                    colorMatrix.postConcat(saturationMatrix(adjustItems.get(3)
                            .getOffset()));
                }

                if (adjustItems.get(0).isChecked()) {
                    colorMatrix.postConcat(brightnessMatrix(adjustItems.get(0)
                            .getOffset()));
                }
                if (adjustItems.get(1).isChecked()) {
                    colorMatrix.postConcat(contrastMatrix(adjustItems.get(1)
                            .getOffset()));
                }

                // Tint is also skipped when its offset equals the neutral width value.
                if (adjustItems.get(2).isChecked()
                        && adjustItems.get(2).getOffset() != adjustItems.get(2)
                        .getWidth()) {
                    colorMatrix.postConcat(tintMatrix(adjustItems.get(2)
                            .getOffset(), getApplicationContext()));
                }

                if (adjustItems.get(5).isChecked()) {
                    colorMatrix.postConcat(warmthMatrix(adjustItems.get(5)
                            .getOffset()));
                }

                // If any of 8–10 is checked, combinedMatrix takes all three items' offsets,
                // whether or not each is checked.
                if (adjustItems.get(8).isChecked()
                        || adjustItems.get(9).isChecked()
                        || adjustItems.get(10).isChecked()) {
                    colorMatrix.postConcat(combinedMatrix(adjustItems));
                }

                // A single draw through the paint's colour filter applies every matrix at once.
                Paint ptTmp = new Paint();
                ptTmp.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                Canvas cvNew = new Canvas(dstBitmap);
                cvNew.drawBitmap(bitmap, 0, 0, ptTmp);
                // With both sharpen and vignette on, one GPUImage pass runs them as a group;
                // otherwise each checked one gets its own pass on the result so far.
                if (adjustItems.get(6).isChecked()
                        && adjustItems.get(7).isChecked()) {
                    GPUImage sepia = new GPUImage(getApplicationContext());
                    GPUImageFilterGroup filter = new GPUImageFilterGroup();
                    sepia.setImage(dstBitmap);
                    filter.addFilter(sharpenEffect(adjustItems.get(6).getOffset()));
                    filter.addFilter(vignetteEffect(adjustItems.get(7).getOffset()));
                    sepia.setFilter(filter);
                    dstBitmap = sepia.getBitmapWithFilterApplied();
                } else {
                    if (adjustItems.get(6).isChecked()) {
                        GPUImage filter = new GPUImage(
                                getApplicationContext());
                        filter.setImage(dstBitmap);
                        filter.setFilter(sharpenEffect(adjustItems.get(6).getOffset()));
                        dstBitmap = filter.getBitmapWithFilterApplied();
                    }
                    if (adjustItems.get(7).isChecked()) {
                        GPUImage filter = new GPUImage(
                                getApplicationContext());
                        filter.setImage(dstBitmap);
                        filter.setFilter(vignetteEffect(adjustItems.get(7).getOffset()));
                        dstBitmap = filter.getBitmapWithFilterApplied();
                    }
                }

                // The static tint tables are cleared after each render, so tintMatrix loads them
                // from resources again next time.
                if (redTable != null) {
                    redTable = null;
                    blueTable = null;
                    greenTable = null;
                }
                if (dstBitmap != bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                    }
                }
            } else {
                // This runs on the background thread, so the error toast is posted through the
                // main-thread handler.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return null;
            }
            return dstBitmap;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Wrapped in try so one failing release step, such as filterView never built when the
        // input was missing, does not crash destroy; the steps after it are skipped.
        try {
            sourceBitmap = null;
            resultBitmap = null;
            adjustItems = null;
            filterView.release();
            filterView = null;
            adjustPanel = null;
            filterPanel = null;
            BitmapUtils.releaseImageView(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saturation factor 1 + progress × 0.006: 0 leaves colours unchanged, 50 gives 1.3 and -100
     * gives 0.4.
     */
    public static ColorMatrix saturationMatrix(int progress) {

        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(1 + progress * 0.006f);

        return saturationMatrix;
    }

    /**
     * Adds progress × 0.4 to red, green and blue on the 0–255 scale, e.g. 50 adds 20; alpha is
     * untouched.
     */
    public static ColorMatrix brightnessMatrix(int progress) {

        float increaseValue = progress * 0.4f;
        ColorMatrix brightnessMatrix = new ColorMatrix();

        float[] mat = new float[]{1, 0, 0, 0, increaseValue, 0, 1, 0, 0,
                increaseValue, 0, 0, 1, 0, increaseValue, 0, 0, 0, 1, 0};

        brightnessMatrix.set(mat);

        return brightnessMatrix;

    }

    /**
     * Scales red, green and blue by 1 + progress × 0.003 with no offset, e.g. 100 gives 1.3; alpha
     * is unchanged.
     */
    public static ColorMatrix contrastMatrix(int progress) {
        float mSaturation = 1 + progress * 0.003f;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{mSaturation, 0, 0, 0, 0, 0, mSaturation, 0, 0, 0, 0,
                0, mSaturation, 0, 0, 0, 0, 0, 1, 0});
        return cm;
    }

    /**
     * Uses the raw offsets of items 8, 9 and 10 as the red, green and blue translation, e.g. an
     * offset of 30 on item 8 adds 30 to red.
     */
    public static ColorMatrix combinedMatrix(ArrayList<ItemInfo> adjustItem) {
        return new ColorMatrix(new float[]{1, 0, 0, 0,
                adjustItem.get(8).getOffset(), 0, 1, 0, 0,
                adjustItem.get(9).getOffset(), 0, 0, 1, 0,
                adjustItem.get(10).getOffset(), 0, 0, 0, 1, 0});
    }

    /**
     * Scales red, green and blue by 1 + progress × 0.002, e.g. 100 gives 1.2; alpha is unchanged.
     */
    public static ColorMatrix warmthMatrix(int progress) {

        float mb = 1 + progress * 0.002f;
        return new ColorMatrix(new float[]{mb, 0, 0, 0, 0, 0, mb, 0, 0, 0, 0,
                0, mb, 0, 0, 0, 0, 0, 1, 0});

    }

    /**
     * Static tables loaded on first use by tintMatrix and shared by all instances; getEffectBp
     * nulls them after each render.
     */
    public static int[] redTable;
    public static int[] greenTable;
    public static int[] blueTable;

    /**
     * Maps progress to a table row with integer math: pos = -progress × 6 / 10 + 100, so 0 gives
     * 100, 50 gives 70 and -50 gives 130. That row's red, green and blue values divided by 255
     * become per-channel scale factors. pos must stay inside the resource arrays.
     */
    public static ColorMatrix tintMatrix(int progress, Context context) {
        int pos = (-progress * 6) / 10 + 100;
        if (redTable == null) {
            redTable = context.getResources().getIntArray(R.array.sewen_red);
            greenTable = context.getResources().getIntArray(R.array.sewen_green);
            blueTable = context.getResources().getIntArray(R.array.sewen_blue);
        }
        int r = redTable[pos];
        int g = greenTable[pos];
        int b = blueTable[pos];

        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{r / 255.0f, 0, 0, 0, 0, 0, g / 255.0f, 0, 0, 0, 0,
                0, b / 255.0f, 0, 0, 0, 0, 0, 1, 0});

        return cm;
    }

    /**
     * Vignette centre in normalized coordinates, i.e. the middle of the image.
     */
    public static PointF alg = new PointF(0.5f, 0.5f);

    /**
     * Vignette colour as RGB, all zero, so edges darken toward black.
     */
    public static float[] zeroOffset = {0, 0, 0};

    public static GPUImageFilter vignetteEffect(int progress) {
        // Start radius 0.68 − progress/1000 × 4.5 with end fixed at 0.8. For example 0 gives 0.68
        // and 100 gives 0.23, so higher progress starts the darkening nearer the centre.
        Float scale = 0.68f - (Float.valueOf(progress) / 1000) * 4.5f;
        DebugLog.e(progress);
        GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
        // The same static alg and zeroOffset objects are passed to every GPUImageVignetteFilter built
        // here.
        vignetteFilter.setVignetteCenter(alg);
        vignetteFilter.setVignetteColor(zeroOffset);
        vignetteFilter.setVignetteStart(scale);
        vignetteFilter.setVignetteEnd(0.8f);
        return vignetteFilter;
    }

    public static GPUImageFilter sharpenEffect(int progress) {
        DebugLog.e(progress);
        // Sharpness is progress / 200, e.g. 100 gives 0.5.
        GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter(Float.valueOf(progress) / 200);
        return sharpenFilter;
    }

    public static float interpolate(int position, float start, float end) {
        // Linear map where position 0 gives start and 100 gives end, e.g. 40 between 0 and 1 gives
        // 0.4; values outside 0–100 extrapolate.
        return (start + (end - start) * position / 100);
    }

    /**
     * Receives filter bar taps. A new filter (a different textResId, or textResId 0) resets every
     * adjustment, sets strength to 100 and applies the filter to the cached original. Tapping the
     * same filter again opens the strength panel, unless the item's name contains "S".
     */
    protected class FilterSelectListener implements FilterBarView.FilterBarListener {

        public void onFilterReset() {
        }

        public void onFilterSelected(BackgroundItem item, String resPathType, int iconResID,
                                     int textResId) {
            FilterIconItem filterItem = (FilterIconItem) item;
            selectedFilter = filterItem;

            int preIndex = lastFilterIndex;
            lastFilterIndex = textResId;
            if (textResId == 0 || lastFilterIndex != preIndex) {
                // Nulling the list makes buildAdjustItems create a fresh, all-unchecked list
                // instead of re-rendering with the old one. The chooser is then pointed at the new
                // list.
                adjustItems = null;
                buildAdjustItems();
                filterPanel.setList(adjustItems);
                filterProgress = 100;
                showLoading();
                ImageFilterUtils.applyFilterWithCallback(getApplicationContext(),
                        BitmapCache.getBitmap(cacheKey),
                        filterItem.getFilterType(), new FilterCallback() {
                            @Override
                            public void onFilterFinished(Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                                sourceBitmap = bitmap;
                                hideLoading();
                                // The filter output becomes both the base for later adjustments
                                // and the result to save.
                                resultBitmap = bitmap;
                            }
                        });
            } else if (!item.getName().contains("S")) {
                showFilterPanel();
            }
        }

    }

    /**
     * The adapter's click position is used directly as the adjustItems index, so the adapter must
     * list items in the same order.
     */
    private class ItemChangeListener implements
            ColorAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position, ItemInfo item) {
            showAdjustPanel(position, item);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open adjust panel first, then the colour chooser, and only then the
        // screen. Other keys get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (adjustPanel != null && adjustPanel.getVisibility() == View.VISIBLE) {
            hideAdjustPanel();
        } else if (colorChooseView != null && colorChooseView.getVisibility() == View.VISIBLE) {
            startStarAnimation();
        } else {
            finish();
        }
        // Returning true consumes Back, so the system does not also close the screen after one of
        // the panels is dismissed.
        return true;
    }
}
