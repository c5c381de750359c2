package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import ai.zenveno.adsdk.iap.Billing;

import android.app.FragmentManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.googleads.AppSettings;
import me.googleads.DebugLog;
import me.googleads.FireBaseEvent;
import me.googleads.PuzzleJsonParser;
import me.googleads.PuzzleLayout;
import me.googleads.PuzzleLayoutBuilder;
import me.googleads.PuzzleTemplate;
import me.googleads.ResourceItem;
import me.googleads.StickerDataManager;
import me.googleads.TemplateAdapter;
import me.googleads.TemplateManager;
import me.googleads.ThreadPoolManager2;
import me.googleads.TouchEffects;
import me.googleads.UriCache;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.APPCDHB.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.GBJDSB_NJDS_NJD;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.CDSCSDC.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.CSDB_CDJKSN.EventBus;
import photo.piceditor.beautymaker.collage.grid.CSDB_CDJKSN.HCUSD_CDSNJ_CDSNJ;
import photo.piceditor.beautymaker.collage.grid.CSDB_CDJKSN.StickerCallback;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CWEDWEM.NJKFDN_NCJDNS;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CWEDWEM.PuzzleSettings;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCUDSHB_CNSJDN_NCSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BC_CBDSH_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCDSHB_NSJDN.BackgroundItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.VDVDA.BackgroundManager;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.VDVDA.BackgroundType;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.VDVDA.OnClickB2Item;

public class HCDSIOSAMNXOActivity extends CDSINFDKANActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, TemplateAdapter.TemplateClickListener, OnPuzzleListener, ItemCallback, EventBus.BusListener, OnClickB2Item {
    public static String restartChoosePicKey = "restartchoosepic";
    private ArrayList<Uri> imageUris;
    private View adjustBottomButton;
    private int currentPicIndex;
    private View bottomButton;
    private View bottomBar;
    private String toolbarClickTag = "Click ToolBar";
    private GBJDSB_NJDS_NJD puzzleView;
    private LinearLayout bottomLayout2;
    private RelativeLayout bottomContainer;
    private RelativeLayout bottomLayout;
    private BC_CBDSH_CNSJD adjustSeekBar;
    private BCUDSHB_CNSJDN_NCSJD adjustPanel;
    private ImageView layoutTv;
    private boolean backgroundChanged = false;
    private boolean applyBackground = true;
    private boolean shadowEnabled = true;
    private boolean isDiyMode = false;
    private boolean backgroundMode = false;
    private FrameLayout bottomFrame;
    private ArrayList<ItemInfo> blurHistory;
    private boolean filterSelected;
    BgItem adapterHolder2;
    Toast toast;
    private boolean backgroundFromImage = false;
    private Uri bgUri;
    private View dividerView;
    HCUSD_CDSNJ_CDSNJ shareDialog;

    private LinearLayout colorPanel;
    private RecyclerView iconListView;
    private ImageView iconView;

    private RecyclerView colorRecycler;
    private ImageView borderIcon;
    private View cancelView;
    private View cancelBar;
    private View filterBottomButton;
    private LinearLayout filterMenu;
    private RelativeLayout adContainer2;
    private RelativeLayout adjustFilterMenu;
    private LinearLayout bottomPanel;
    private View framerColorButton;
    private View headerView;
    private RelativeLayout adjustLayout2;
    private RelativeLayout scaleMenu;
    private LinearLayout gridPanel;
    private FrameLayout filterPanel;
    private RelativeLayout filterContainer;
    LinearLayout filterCancel;
    private RelativeLayout adjustLayout;
    private FrameLayout adContainer;
    private LinearLayout adjustPanel3;
    private RelativeLayout adjustContainer;
    private FrameLayout contentFrame;
    private View borderView;
    private LinearLayout adjustMenu;
    private FrameLayout stickerContainer;
    private TextView filterBottomTv;
    private LinearLayout backLayout;
    StickerDataManager shareHelper;
    private View bottomPanel2;
    private View bottomPanel1;
    private TextView countText;
    private String moreExtra;
    boolean isFreeMode = false;
    public static String adjustFileName = "fotocollagepic_adjust.jpg";
    private void loadTemplate() {
                // DIY and background modes skip template parsing and return early. Everything
                // below this block runs only in template mode.
                if (isDiyMode || backgroundMode) {
                    AppSettings.prepareDiyEditor();
                    puzzleView.setIsdiyeditor(true);
                    puzzleView.setIsonpic(backgroundMode);
                    puzzleView.setdiyimgs(imageUris);
                    if(isDiyMode) {
                        ResourceItem item = BackgroundManager.getInstance(BeseApplication.appContext).getItem(3, BackgroundType.SCRUB);
                        // In DIY mode the scrub background is applied only when none is set yet,
                        // so a background already chosen survives a reload. Background mode always
                        // clears it instead.
                        if (puzzleView.getcurBackgroundRes() == null) {
                            puzzleView.setBackgroundItem((BackgroundItem) item);
                        }
                    }
                    else
                    {
                        puzzleView.setBackgroundItem((BackgroundItem) null);
                    }
                    puzzleView.refreshView();
                    puzzleView.invalidateView();
                    return;
                }
                puzzleView.setIsdiyeditor(false);
                PuzzleJsonParser puzzleJsonParser = new PuzzleJsonParser();
                // Templates are loaded for the current picture count, and currentPicIndex must be
                // a valid index into that list or get() throws.
                List<PuzzleTemplate> puzzleTemplates = TemplateManager.getInstance(this.getApplication()).loadTemplates(imageUris.size());
                PuzzleTemplate puzzleTemplate = puzzleTemplates.get(currentPicIndex);
                PuzzleLayoutBuilder builder = new PuzzleLayoutBuilder(this.getApplication());
                puzzleJsonParser.parseLayout(puzzleTemplate.getLayoutJson(), builder);
                PuzzleLayout puzzleLayout = builder.build();
                puzzleView.setPuzzle(puzzleLayout);
                puzzleLayout.setLabel(puzzleTemplate.getName());

                // 获取布局的配置信息，包括背景和阴影
                PuzzleSettings settings = puzzleLayout.getSettings();
                BackgroundManager bgm = BackgroundManager.getInstance(getApplicationContext());
                // Swap the two images recorded in the cache, then forget them
                if(UriCache.imageUris.size() != 0){
                    int mIndex0 = 0;
                    int mIndex1 = 0;
                    for (int i = 0; i < imageUris.size(); i++) {
                        if (imageUris.get(i) != null) {
                            if (UriCache.imageUris.get(0) != null &&
                                    imageUris.get(i).toString().equals(UriCache.imageUris.get(0).toString()))
                                mIndex0 = i;
                            if (UriCache.imageUris.get(1) != null &&
                                    imageUris.get(i).toString().equals(UriCache.imageUris.get(1).toString()))
                                mIndex1 = i;
                        }
                    }
                    Collections.swap(imageUris, mIndex0, mIndex1);
                    UriCache.imageUris.clear();
                }
                puzzleView.setImages(imageUris);
                // The shadow is only honoured at index below 17 with exactly one picture, and is
                // forced off otherwise. The mode checks inside always pass here because both
                // special modes returned above.
                if (currentPicIndex < 17 && imageUris.size() == 1) {
                    if (!isDiyMode && !backgroundMode) {
                        puzzleView.setShadow(shadowEnabled);
                    }
                } else {
                    if (!isDiyMode && !backgroundMode) {
                        puzzleView.setShadow(false);
                    }
                }
                if (applyBackground) {
                    if (backgroundChanged) {
                        if(puzzleView != null && adjustPanel != null && puzzleView.getcurBackgroundRes() == null){
                            if (settings != null && settings.hasBackgroundIndex()) {
                            }
                        }
                        else if (puzzleView != null){
                        }

                    } else {
                        // Layout defaults apply only when no background is set yet. If the layout
                        // names no background index, item 0 is used and the first picture becomes
                        // the background source, so imageUris must not be empty on this path.
                        if(puzzleView != null && adjustPanel != null && puzzleView.getcurBackgroundRes() == null){
                            // 如果未找到保存的阴影和背景设置，则使用布局的默认配置信息
                            if (settings != null && settings.hasBackgroundIndex()) {
                                BackgroundItem b = (BackgroundItem) bgm.getItemByIndex(settings.getBackgroundIndex());
                                puzzleView.setBackgroundItem(b);
                            } else {
                                puzzleView.setBackgroundItem((BackgroundItem) bgm.getItemByIndex(0));
                                bgUri = imageUris.get(0);
                                backgroundFromImage = true;
                            }
                        } else if (puzzleView != null && adjustPanel != null){
                            puzzleView.setBackground(puzzleView.getcurBackgroundRes());
                        }
                    }
                }
    }
    private LinearLayout bottomThreeLayout;



    /**
     * Holds the name, path and detail of one entry plus a selected flag. getPath2 returns the
     * path.
     */
    private static class ItemInfo {
        private boolean selected = false;

        private String name;
        private String path;
        private String detail;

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

    private View borderPanel;

    private void initViews() {
        bottomThreeLayout = findViewById(R.id.ll_bottom_three);
        countText = findViewById(R.id.scalebottom_bl);
        adjustMenu = findViewById(R.id.sticker_parent);
        stickerContainer = findViewById(R.id.sticker_menu);
        contentFrame = findViewById(R.id.root_layout);
        bottomFrame = findViewById(R.id.collage_ad);
        bottomPanel = findViewById(R.id.shadow_lin);
        bottomBar = findViewById(R.id.square_top_bar);
        bottomContainer = findViewById(R.id.bottomparents);
        scaleMenu = findViewById(R.id.scalemenu);
        filterContainer = findViewById(R.id.filtermenu);
        adjustFilterMenu = findViewById(R.id.adjustfiltermenu);
        backLayout = findViewById(R.id.menuparent);
        layoutTv = findViewById(R.id.layouttv);
        iconView = findViewById(R.id.ratiotv);
        borderIcon =   findViewById(R.id.bordertv);
        filterBottomTv = findViewById(R.id.filterbottomtv);
        colorRecycler = findViewById(R.id.colorrec);
        adjustLayout2 = findViewById(R.id.framercolorrl);
        framerColorButton = findViewById(R.id.framercolorbt);
        TouchEffects.setEmptyClickListener(adjustLayout2);
        framerColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleColorPanel();
            }
        });
        TextView ratioTv = findViewById(R.id.scalebottomtv);
        applyTextStyle(filterBottomTv);
        applyTextStyle(ratioTv);
        bottomPanel2 = findViewById(R.id.bottomshow1);
        bottomPanel1 = findViewById(R.id.bottomshow2);
        borderPanel = findViewById(R.id.bottomshow3);
        // Indexes 0 to 7 start selected and 8 to 16 start unselected, giving 17 entries named
        // effect0 to effect16. blurHistory must already exist, because this method never creates
        // it.
        for (int i = 0; i < 17; i++) {
            if (i < 8) {
                ItemInfo tenMonthVar = new ItemInfo("iap_theme_01_1", "effect" + i, "inapp");
                tenMonthVar.setSelected(true);
                blurHistory.add(tenMonthVar);
            } else {
                ItemInfo tenMonthVar = new ItemInfo("iap_theme_01_1", "effect" + i, "inapp");
                tenMonthVar.setSelected(false);
                blurHistory.add(tenMonthVar);
            }
        }
        // Items count as selected only when purchased
        for (ItemInfo tenMonthVar : blurHistory) {
            tenMonthVar.setSelected(Billing.isPurchase(tenMonthVar.getName()));
        }
        layoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.e("1");
                // Each toolbar button shows one of the three bottom panels and hides the other
                // two. INVISIBLE keeps their layout space, so the bar height does not jump.
                showBottomPanel(R.string.bottom_1temple, true);
                removeFloatingViews();
                iconListView.setVisibility(View.VISIBLE);
                bottomPanel2.setVisibility(View.VISIBLE);
                bottomPanel1.setVisibility(View.INVISIBLE);
                borderPanel.setVisibility(View.INVISIBLE);
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.e("2");
                showBottomPanel(R.string.bottom_12scale, true);
                showTemplateView();
                iconListView.setVisibility(View.GONE);
                bottomPanel1.setVisibility(View.VISIBLE);
                bottomPanel2.setVisibility(View.INVISIBLE);
                borderPanel.setVisibility(View.INVISIBLE);
            }
        });


        borderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.e("3");
                iconListView.setVisibility(View.GONE);
                showBottomPanel(R.string.bottom_2border, true);
                showAdjustBar();
                borderPanel.setVisibility(View.VISIBLE);
                bottomPanel1.setVisibility(View.INVISIBLE);
                bottomPanel2.setVisibility(View.INVISIBLE);
            }
        });
        puzzleView = (GBJDSB_NJDS_NJD) findViewById(R.id.collage_operation);
        puzzleView.setTextStickerInterface(this);
        puzzleView.setSelectedEditListener(new NJKFDN_NCJDNS.SelectedEditListener() {
            @Override
            public void onEditChanged(boolean isEditVisible) {
                // Edit-visibility changes are ignored while canNavigate() is false.
                if (!canNavigate()) {
                    return;
                }
                // When the edit panel appears, the filter selection, progress bar, toolbar and
                // adjust panel are all cleared so they do not overlap it.
                if (isEditVisible) {
                    filterSelected = false;
                    hideProgressBar();
                    showToolbar(false);
                    Log.e("====多张or单---", "====" + moreExtra);
                    if (adjustSeekBar != null) {
                        hideAdjustPanel();
                    }
                } else {
                    hideEditPanel();
                }
            }
        });
        puzzleView.setCollageLoadingListener(new GBJDSB_NJDS_NJD.BgLoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadEnd() {
            }
        });
        adjustContainer = findViewById(R.id.filter_tool_layout);
        bottomLayout = findViewById(R.id.bottommenu);
        adjustLayout =  findViewById(R.id.secondary_menu);
        // The panel takes isDiyMode, backgroundMode and moreExtra when it is built, so these must
        // be set before initViews runs. Changing them later does not reach the panel.
        adjustPanel = new BCUDSHB_CNSJDN_NCSJD(this, this, isDiyMode, backgroundMode, moreExtra);
        if(imageUris != null)
        {
            // In DIY mode the panel is marked full when the picture count equals
            // BeseApplication.FreeRow minus one.
            if(isDiyMode && imageUris.size() == BeseApplication.FreeRow-1)
            {
                adjustPanel.setisfull(true);
            }
        }
        // Same shadow rule as in loadTemplate, but based on getDefaultIndex(). With moreExtra
        // "Yes" the shadow option is hidden. Otherwise the shadow image is set to true whatever
        // shadowEnabled holds.
        if (getDefaultIndex() < 17 && imageUris.size() == 1) {
            if (!isDiyMode && !backgroundMode) {
                puzzleView.setShadow(shadowEnabled);
                adjustPanel.setShadowImage(shadowEnabled);
                if(moreExtra != null && moreExtra.equals("Yes")){
                    adjustPanel.setShadowShow(false);
                }
                else
                {
                    adjustPanel.setShadowImage(true);
                }
            }
        } else {
            // With several pictures, or an index of 17 or more, both the shadow and its option are
            // turned off.
            if (!isDiyMode && !backgroundMode) {
                puzzleView.setShadow(false);
                adjustPanel.setShadowShow(false);
            }
        }
        bottomLayout.addView(adjustPanel);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResultActivity();
            }
        });
        TouchEffects.setPressAnimation(findViewById(R.id.btn_share), this);
        bottomLayout2 = findViewById(R.id.bottomlayout);
        TouchEffects.setEmptyClickListener(bottomLayout2);
        TouchEffects.setEmptyClickListener(findViewById(R.id.adjustbottomtv));
        TouchEffects.setEmptyClickListener(findViewById(R.id.scalebottomtv));
        TouchEffects.setEmptyClickListener(findViewById(R.id.filterbottomtv));
        bottomButton = findViewById(R.id.bottombt);
        adjustBottomButton = findViewById(R.id.adjustbottombt);
        dividerView = findViewById(R.id.scalebottombt);
        filterMenu = findViewById(R.id.sticker_bottombt);
        filterBottomButton = findViewById(R.id.filterbottombt);
        cancelView = findViewById(R.id.zhanwei1);
        cancelBar = findViewById(R.id.zhanwei2);
        adContainer = findViewById(R.id.admob_ad);
        borderView = findViewById(R.id.hide_top);
        headerView = findViewById(R.id.hide_bottom);
        colorPanel = findViewById(R.id.singleparent);
        adjustPanel3 = findViewById(R.id.adjustparent);
        gridPanel = findViewById(R.id.scaleparent);
        adContainer2 = findViewById(R.id.framerparent);
        filterPanel = findViewById(R.id.filterparent);
        bottomButton.setOnClickListener(this);
        adjustBottomButton.setOnClickListener(this);
        dividerView.setOnClickListener(this);
        filterBottomButton.setOnClickListener(this);
        filterCancel = findViewById(R.id.filter_cancel);
        filterCancel.setOnClickListener(this);
        filterMenu.setOnClickListener(this);
        findViewById(R.id.scale_cancel).setOnClickListener(this);
        findViewById(R.id.adjust_cancel).setOnClickListener(this);
        findViewById(R.id.sticker_cancel).setOnClickListener(this);
        findViewById(R.id.framercolor_cancel).setOnClickListener(this);

        findViewById(R.id.bottombt_cancel).setOnClickListener(this);

        findViewById(R.id.rl_zyp_bl).setOnClickListener(this);

        findViewById(R.id.rl_Draw_one).setOnClickListener(this);
        findViewById(R.id.rl_Draw_five).setOnClickListener(this);
        findViewById(R.id.rl_Draw_six).setOnClickListener(this);
        findViewById(R.id.rl_ZYDraw_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleColorPanel();
            }
        });
    }

    /**
     * shareHelper is created before the bus registration because onEvent uses it as soon as events
     * arrive.
     */
    void startStarAnimation() {
        shareHelper = new StickerDataManager(this);
        initStickerBar();
        EventBus.getNamed("StickerStoreServer").register(this);
    }

    @Override
    public void onEvent(Object data) {
        if (data instanceof FireBaseEvent) {
            FireBaseEvent event = (FireBaseEvent) data;
            Log.e("====fireBaseSetvet----" + event.getEventName(), event.getValue() + "---");
            if (event.getValue() != null) {
                // An event with a value is handled only when it is named "Draw". An event with a
                // null value passes whatever its name.
                if (!event.getEventName().equals("Draw")) {
                    return;
                }
            }
            if (event.isActive()) {
                // Sticker loading runs on the pool thread, away from the caller of onEvent.
                ThreadPoolManager2.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        shareHelper.loadStickers(new StickerCallback() {
                            @Override
                            public void onLoaded() {
                                // shareDialog may not exist yet, and then the loaded stickers are
                                // dropped. setAdapterData runs on the thread that delivers
                                // onLoaded, while loadData is deferred through post.
                                if (shareDialog == null)
                                    return;
                                shareDialog.setAdapterData(shareHelper.getStickerItems());
                                shareDialog.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        shareDialog.loadData();
                                    }
                                });
                            }

                            @Override
                            public void onIndexChanged(int index) {
                            }

                            @Override
                            public void onFailed(Error error) {
                                Log.e("CollageActivity", "error: ", error);
                            }
                        }, event.getValue());
                    }
                });

            }
        }
    }

}
