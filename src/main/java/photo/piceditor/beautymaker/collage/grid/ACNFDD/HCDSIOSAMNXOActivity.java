package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import me.googleads.AdScene;
import me.googleads.BitmapCache;
import me.googleads.BrushColorAdapter;
import me.googleads.DisplayUtil;
import me.googleads.FilterIconItem;
import me.googleads.PackageRegistry;
import me.googleads.PrefsHelper;
import me.googleads.PuzzleLayout;
import me.googleads.StickerDataManager;
import me.googleads.StickerHistory;
import me.googleads.TemplateAdapter;

import photo.piceditor.beautymaker.collage.grid.APPCDHB.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.BADHJSH.HeaderFooterAdapter;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.CDSCAC.BCSHDB_CSNBDJ_CNSJD;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.CDSCAC.BHCSDB_CNSJKDN_CDSMNJK;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.CDSCAC.CSNC_DSJN_CNSJDN;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.CDSCAC.WindowResizeHelper;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.GBJDSB_NJDS_NJD;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.GYSUGC_JXJN.AdjustCallback;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.GYSUGC_JXJN.BCBNCDSKJ_NDSB_NDS;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.PickerHelper;
import photo.piceditor.beautymaker.collage.grid.BCUSDB.ColorPicker;
import photo.piceditor.beautymaker.collage.grid.CDSCSDC.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.CSDB_CDJKSN.BCDSHB_NCSDJ.CDMFK_CSNJD_CSNJD;
import photo.piceditor.beautymaker.collage.grid.CSDB_CDJKSN.EventBus;
import photo.piceditor.beautymaker.collage.grid.CSDB_CDJKSN.HCUSD_CDSNJ_CDSNJ;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.JUYJYNF.KIUJYU.FilterType;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCDH_CDBSJ_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCDSB_CDSNJK_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCDSHB_NSJDN.BCIB_CNSUID_CNSJDK;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCDSHB_NSJDN.BackgroundItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCH_CBSHD_CDSH;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCUDSHB_CNSJDN_NCSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BC_CBDSH_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BHCSD_CSNJD_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.FrameAdapter;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BYTJNYUKUI.BCDSB_CBDJHB_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BYTJNYUKUI.RatioAdapter;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.CBHSIDB_CBSHDB_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.VDVDA.BackgroundType;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.VDVDA.ItemActionListener;

/**
 * Editing screen built on the blur collage template layout. It is the listener for its own clicks,
 * template picks, puzzle, item and bus events, and back-stack changes.
 */
public class HCDSIOSAMNXOActivity extends CDSINFDKANActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, TemplateAdapter.TemplateClickListener, OnPuzzleListener, ItemCallback, EventBus.BusListener, ItemActionListener {
    public static String adjustFileName = "fotocollagepic_adjust.jpg";
    public static Bitmap tempBitmap;
    public static boolean restartFlag;
    public static String restartChoosePicKey = "restartchoosepic";

    private static final int maxSelectCount = 20;


    public static String cachePath;
    public static String savePath;
    public static String tempPath;

    public static int defaultTabIndex = 6;
    public static int alternateTabIndex = 7;

    public static Bitmap previewBitmap;
    public final static String cacheOneKey = "onpic_cacheone";
    /**
     * Differs from cacheOneKey only by the trailing "2". The two keys must stay distinct.
     */
    public final static String cacheTwoKey = "onpic_cacheone2";
    ColorPicker colorPicker;
    FilterSelectListener filter_listener;
    ClearFilterListener clear_listener;
    private int numberstickers;
    private boolean changeFilterFlag;
    private Uri bgUri;
    private ImageView bottom_tabiv;
    private BCUDSHB_CNSJDN_NCSJD bottombar;
    private View bottombt;
    private RelativeLayout bottomLayout;
    private RelativeLayout two_tab;
    private View bottomPanel3;
    private View panelClosePin;
    private View tabPicker;
    private LinearLayout tabPicker2;
    private GBJDSB_NJDS_NJD selector;
    private FrameLayout stickersvp;
    LinearLayout filter_cancel;
    BgItem bgitem;
    BHCSD_CSNJD_CNSJD listview;
    BackgroundItem bitem;
    FrameAdapter.FrameActionListener listener;
    BCDSB_CBDJHB_CNSJD ratiobarview;
    RatioAdapter.RatioListener ratioadapter;
    Toast toast;
    HCUSD_CDSNJ_CDSNJ sticker_tab;
    StickerDataManager sticker_help;
    private CBHSIDB_CBSHDB_CNSJD overlayView;
    private BC_CBDSH_CNSJD filter_div;
    private BCBNCDSKJ_NDSB_NDS beauty_livew;
    private View adjustbottombt;
    private RelativeLayout filter_barlayout;
    private LinearLayout beauty_barlayout;
    private ImageView adjust_titleimg;
    private LinearLayout adjust_cancel;

    private FrameLayout adgoogle_container;
    private float canvaswidth_bg;
    private float canvasheight_bg;

    private AdjustCallback adjustcallback;
    private ArrayList<PuzzleLayout> borderlist;
    private ImageView bottom_tabiv1;
    private FrameLayout filter_svp;
    private View below_line;
    private RelativeLayout below_two_line;

    private LinearLayout rl_Draw_0;
    private RelativeLayout rl_Draw_one;

    private PickerHelper pickerHelper;
    private LinearLayout rl_zyp_btlayout;
    private BrushColorAdapter brushadapter;
    private RecyclerView brushlistview;
    private View rl_Draw_five;
    private int first_tabid;
    private int theSquarelength;
    private TextView bottomtext_tab;
    private BCH_CBSHD_CDSH filterview;
    private View filterbottombt;
    private RelativeLayout filter_tab;
    private FrameLayout filter_container;
    private TextView filtertext_tab;
    private View first_below_line;
    private RelativeLayout rl_zyp_bl;
    private View framefiltercolor;
    private RelativeLayout framefilter_layout;


    private FilterIconItem bgfilter_Tab;
    private View bg_tabII;
    private View borderiv;
    private TemplateAdapter frame_line;
    private RecyclerView tabview;
    private BCSHDB_CSNBDJ_CNSJD stickerhandler;
    private PopupWindow mPopupWindow;
    private HeaderFooterAdapter recycleviewAdapter;
    private ItemInfo itemInfo;
    private EventBus.BusListener eventbuslistener;
    private BCIB_CNSUID_CNSJDK binding;
    private BCDH_CDBSJ_CNSJD tabcontainer;
    private BCDSB_CDSNJK_CNSJD panelContainer;
    private LinearLayout adjust_cancel2;
    private View tv_tabtitle;
    private ArrayList<String> uris;
    private int totalSizeUsePicNum;
    private int indexSquareLayout;
    private RelativeLayout tv_tabtitle2;
    private ArrayList<Uri> image_uris;
    private View xiangceline;
    private View tv_out;
    private LinearLayout filter_toolbar;
    private LinearLayout frame_line1;
    private LinearLayout frame_line2;
    private TextView beauty_one;
    private FrameLayout bitmapshow_container;
    private String selectedStickerGroup;
    private String moreExtra;
    private CSNC_DSJN_CNSJDN touchhandler;
    private BHCSDB_CNSJKDN_CDSMNJK textstyle;
    private Bitmap effectBitmap;
    private String optionsEventTag = "Click Options";
    private String toolbarClickTag = "Click ToolBar";
    private int hightdensity = 0;
    private int localDensity = 0;
    private String backgrounditem = "Background New";
    private String singleitem = "SinglePicBar";
    private Boolean clickRotateView = false;
    private FilterType currentfilterName = FilterType.NOFILTER;
    private int requestSingleSelect = 222;
    private int defaultSeekValue = 13;
    private BackgroundType currentBgType = BackgroundType.DESSERT;
    int indexTab = 0;
    private boolean isAnimationpause = true;
    private boolean isFLip = true;
    private boolean snapshotReady = true;
    private boolean isFreeMove = false;
    private int singleBgFramethickinit = 0;
    private int selectedItemIndex = 1;
    private String bgMode = "color";
    private int move_left_top_px = 0;
    boolean isIntoCover = false;
    private boolean dragzoombackground = false;
    private int requestBgSelect = 333;
    /**
     * Message 1 shows the button layout and opens the picker screen for result with request code
     * 0, forwarding the isMore extra. The same animation is used for enter and exit.
     */
    private Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    rl_zyp_btlayout.setVisibility(View.VISIBLE);
                    startActivityForResult(new Intent(getApplicationContext(), CDMFK_CSNJD_CSNJD.class).putExtra("isMore", moreExtra), 0);
                    overridePendingTransition(photo.piceditor.beautymaker.collage.grid.R.anim.gcyudgb_bcdshb, photo.piceditor.beautymaker.collage.grid.R.anim.gcyudgb_bcdshb);
                    break;

            }
        }
    };
    private boolean leftpressed = false;
    private boolean bottomtabflag = true;
    private boolean rightpressed = false;
    private boolean isInSquareCamera = false;
    private boolean isFirstColorEnter = true;
    private boolean cb_frame = false;
    private boolean hideVerticalLine = false;
    private boolean isDiyMode = false;
    private boolean isLoading = false;
    private boolean isPanelShowing = false;
    private boolean isTextEditing = false;
    private String usePicNumKey = "usepicnum";
    boolean stickerSelected = false;
    int currentbgindex = 0;
    private int wrapbtmerge_margintop = 0;
    /**
     * Same value as the literal request code in openSnapshotEditor, so results from that screen
     * arrive under 1111.
     */
    private final int drawRequestCode = 1111;
    private boolean loadFinished = false;
    private List<String> selectedPaths = new ArrayList<String>();

    /**
     * Runs onLoadTimeout once for message 10001, then drops every pending message and callback on
     * this handler. A duplicate post cannot fire it twice.
     */
    private Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                onLoadTimeout();
                finishHandler.removeMessages(10001);
                finishHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    /**
     * Handles message 10009 by writing effectBitmap into the gallery as a new image and loading it
     * back by its content Uri. Each call adds another gallery entry. If the insert returns null,
     * Uri.parse throws and the catch swallows it, so replaceImage is not called.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10009) {
                try {
                    if (effectBitmap != null) {
                        String pathUrl = MediaStore.Images.Media.insertImage(getContentResolver(), effectBitmap, null, null);
                        Uri tempUri = Uri.parse(pathUrl);
                        replaceImage(tempUri);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private int saveCount = 0;
    private ArrayList<ItemInfo> filterList = new ArrayList<ItemInfo>();
    private boolean isExiting = false;
    private AdScene customAd = null;

    /**
     * Holds name, path and detail for one list item. The selected flag starts false.
     */
    private static class ItemInfo {
        private boolean itemHasClick = false;
        private String itemName;
        private String itemPath;
        private String itemDetail;

        public ItemInfo(String name, String path, String detail) {
            itemName = name;
            itemPath = path;
            itemDetail = detail;
        }

        public String getName() {
            return itemName;
        }

        public void setName(String name) {
            itemName = name;
        }

        public String getPath() {
            return itemPath;
        }

        public void setPath(String path) {
            itemPath = path;
        }

        public String getDetail() {
            return itemDetail;
        }

        public void setDetail(String detail) {
            itemDetail = detail;
        }

        public boolean isSelected() {
            return itemHasClick;
        }

        public void setSelected(boolean selected) {
            itemHasClick = selected;
        }
    }

    /**
     * Every listed close or cancel button does the same thing: it hides the current panel, but
     * only when canNavigate allows it. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case photo.piceditor.beautymaker.collage.grid.R.id.adjust_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.bottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.adjustbottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.bottombt_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.framercolor_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.filterbottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.filter_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.rl_zyp_bl:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.rl_Draw_five:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.rl_Draw_six:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.rl_Draw_one:
                if (canNavigate()) hideCurrentPanel();
                break;

            case photo.piceditor.beautymaker.collage.grid.R.id.sticker_bottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.sticker_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.scalebottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case photo.piceditor.beautymaker.collage.grid.R.id.scale_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(photo.piceditor.beautymaker.collage.grid.R.layout.activity_blurcollage_template);
        touchhandler = new CSNC_DSJN_CNSJDN(this);
        textstyle = new BHCSDB_CNSJKDN_CDSMNJK(this);
        // Registered with the application under the name "Two".
        BeseApplication.registerNamedActivity(this, "Two");
        initState();
        Intent intent = getIntent();
        StickerHistory.getInstance(this);
        String action = intent.getAction();
        String type = intent.getType();
        this.moreExtra = intent.getStringExtra("isMore");
        // The key spelling "isInSquaeCamera" must match the sender exactly. A mismatch silently
        // yields false.
        isInSquareCamera = intent.getBooleanExtra("isInSquaeCamera", false);
        isDiyMode = intent.getBooleanExtra(BeseApplication.diyKey, false);
        selectedStickerGroup = getIntent().getStringExtra("sticker_group_name");
        // Single-picture mode is forced when the app name is "PhotoEditor" with exactly one
        // selected Uri, or when launched from the square camera. Otherwise the caller decides
        // through the onePicKey extra.
        if ((BeseApplication.getAppName().equals("PhotoEditor") && HUCIDSHDActivity.selectedUris.size() == 1) || isInSquareCamera) {
            isLoading = true;
        } else {
            isLoading = intent.getBooleanExtra(BeseApplication.onePicKey, false);
        }

        // A shared image arrives as a single EXTRA_STREAM Uri. Without one, the screen shows a
        // warning and finishes.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, photo.piceditor.beautymaker.collage.grid.R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    uris = new ArrayList<String>();
                    uris.add(imageUri.toString());

                    image_uris = new ArrayList<Uri>();
                    for (int i = 0; i < uris.size(); i++) {
                        image_uris.add(Uri.parse(uris.get(i)));
                    }

                }

            }

        } else {
            if (isLoading) {
                image_uris = new ArrayList<Uri>();
                // Single-picture mode uses only the first selected Uri. selectedUris must hold at
                // least one entry here, or get(0) throws.
                Uri image_uri = HUCIDSHDActivity.selectedUris.get(0);
                image_uris.add(image_uri);
            } else {
                uris = intent.getStringArrayListExtra("uris");
                // Without the uris extra, onCreate stops here. No canvas scale, views, cache sync
                // or load timer are set up.
                if (uris == null) {
                    return;
                }
                // A shallow copy, so later changes to the shared static selection list do not
                // change this screen's list. The Uri objects themselves are shared.
                image_uris = (ArrayList<Uri>) HUCIDSHDActivity.selectedUris.clone();
            }


            // An empty selection shows a warning and reopens the picker. Shared images never reach
            // this check.
            if (image_uris == null || image_uris.size() == 0) {
                Toast.makeText(this, photo.piceditor.beautymaker.collage.grid.R.string.warning_no_image, Toast.LENGTH_LONG).show();
                openPickerActivity(false);
            }
        }

        totalSizeUsePicNum = MemoryConfig.baseSize();

        // Both fields hold the screen width in pixels, despite their names.
        localDensity = DisplayUtil.getScreenWidthPx(this);
        hightdensity = localDensity;
        // currentbgindex marks the mode: 2 is diy on a 3:4 canvas, 1 is a single picture on 1:1,
        // and 0 is a multi-picture collage on 1:1. updateStickerBorder relies on 0 meaning
        // collage.
        if (isDiyMode) {
            currentbgindex = 2;
            adjustCanvasScale(3.0F, 4.0F);
            optionsEventTag = optionsEventTag + "diy";
        } else if (isLoading) {
            currentbgindex = 1;
            adjustCanvasScale(1.0F, 1.0F);
            optionsEventTag = optionsEventTag + "picone";
        } else {
            currentbgindex = 0;
            adjustCanvasScale(1.0F, 1.0F);
        }


        // A layout index is chosen only for multi-picture collages. A default index of -1 means
        // none is stored, so the layout comes from the picture count instead.
        if (!isDiyMode && !isLoading) {
            indexSquareLayout = getDefaultIndex();
            if (indexSquareLayout == -1) {
                indexSquareLayout = getLayoutCodeForCount();
            }
        }


        initViews();


        selectMode("Draw");

        startStarAnimation();


        WindowResizeHelper.assistActivity(this);

        // The diy sticker cache check runs off the main thread because it lists and deletes files
        // on external storage. Once the flag is stored as true it never runs again.
        if (!PrefsHelper.getBoolean(getBaseContext(), PrefsHelper.SettingKey.ISUPDATE_DIYSTIKCER, false)) {
            new Thread() {
                @Override
                public void run() {
                    syncDiyStickerCache();
                }
            }.start();
        }

        clearAds();

        // The load timeout scales with the picture count. More than 8 images waits 1200 ms,
        // otherwise 600 ms. It is posted once and handled by finishHandler.
        if (image_uris != null && image_uris.size() > 8) {
            finishHandler.sendEmptyMessageDelayed(10001, 1200);
        } else {
            finishHandler.sendEmptyMessageDelayed(10001, 600);
        }


    }

    /**
     * Cycles the selected sticker's border type through 0 to 3. Because indexTab is
     * pre-incremented, starting from 0 the calls give 1, 2, 3, 0. The background image gets the
     * same type. It is marked in use only in collage mode (currentbgindex 0). If no sticker can be
     * selected, nothing changes and indexTab stays put.
     */
    private void updateStickerBorder() {
        if (this.selector.getSelectdiysticker() == null) {
            this.selector.initSelectedSticker();
        }
        if (this.selector.getSelectdiysticker() != null) {
            this.selector.getSelectdiysticker().setBorderType(++indexTab % 4);
            this.selector.getSurfaceView().invalidate();
            if (currentbgindex == 0) {
                this.selector.getBgImageView().setIsuse(true);
            } else {
                this.selector.getBgImageView().setIsuse(false);
            }
            this.selector.getBgImageView().setBordertype(indexTab % 4);
        }
    }

    // Clears the cached diy sticker images when the two sticker folders no longer match, then marks the cache as updated.
    private void syncDiyStickerCache() {
        //获取存储路径
        String packageName = PackageRegistry.toDisplayName(getBaseContext().getPackageName());
        String diyDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + packageName + CDMFK_CSNJD_CSNJD.DIR_NAME;
        String smallDiyDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + packageName + CDMFK_CSNJD_CSNJD.SMALL_DIR_NAME;

        File diyDir = new File(diyDirPath);
        File smallDiyDir = new File(smallDiyDirPath);
        // The folders are created first so that a fresh install lists an empty folder rather than
        // getting null.
        if (!smallDiyDir.exists()) {
            try {
                smallDiyDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!diyDir.exists()) {
            try {
                diyDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File[] listFiles = diyDir.listFiles();
        // If the large folder cannot be listed, return without setting the flag, so the check is
        // retried on the next launch.
        if (listFiles == null) return;
        File[] listSmallFiles = smallDiyDir.listFiles();

        // When the two folder sizes differ, cached bitmaps are dropped, keyed by the large
        // folder's file paths. The flag is set even after an exception, so a failing check is not
        // retried.
        if (listSmallFiles != null) {
            try {
                if (listFiles.length != listSmallFiles.length) {
                    for (int i = 0; i < listFiles.length; i++) {
                        BitmapCache.deleteCache(listFiles[i].getPath());
                    }
                }
                PrefsHelper.setBoolean(getBaseContext(), PrefsHelper.SettingKey.ISUPDATE_DIYSTIKCER, true);
            } catch (Exception e) {
                e.printStackTrace();
                PrefsHelper.setBoolean(getBaseContext(), PrefsHelper.SettingKey.ISUPDATE_DIYSTIKCER, true);
            }
        } else {
            for (int i = 0; i < listFiles.length; i++) {
                BitmapCache.deleteCache(listFiles[i].getPath());
            }
            PrefsHelper.setBoolean(getBaseContext(), PrefsHelper.SettingKey.ISUPDATE_DIYSTIKCER, true);
        }
    }


    /**
     * Captures the canvas into the static previewBitmap, which the next screen reads, then opens
     * it for result 1111. snapshotReady blocks repeat taps for 2 s, so a double tap cannot capture
     * or launch twice.
     */
    private void openSnapshotEditor() {

        Intent shareIntent = new Intent(getApplicationContext(), CDSNJSLIENXActivity.class);
        if (snapshotReady) {
            if (previewBitmap != null) {
                previewBitmap = null;
            }
            // The capture is prepared before taking the bitmap at the selector's current width.
            selector.prepareCapture();
            previewBitmap = selector.captureBitmap(selector.getWidth());
            startActivityForResult(shareIntent, 1111);
            snapshotReady = false;
            picHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snapshotReady = true;
                }
            }, 2000);
        }

    }


}
