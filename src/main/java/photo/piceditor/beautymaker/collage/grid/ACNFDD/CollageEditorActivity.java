/*
 * Runs the collage editor. It takes the picked image Uris from the launching Intent, from the
 * picker's static list or from a shared image, and works in one of three modes: a template grid,
 * DIY freestyle, or background mode with a single picture. adjustCanvasScale writes the canvas
 * size into the static DisplayScaler and CanvasConfig values that the canvas views read.
 * loadTemplate builds the layout from TemplateManager templates for the current image count and
 * hands the images to puzzleView. Toolbar labels route through onBottomItemSelected into panels
 * that showBottomPanel opens and hideCurrentPanel closes; removals are delayed 300 ms on
 * picHandler and canNavigate throttles taps to one per 500 ms. Crop, adjust, brush and sticker
 * screens start with request codes, and bitmaps travel both ways through static fields and
 * BitmapCache keys that onActivityResult reads back.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import ai.zenveno.adsdk.iap.Billing;
import me.googleads.AdScene;
import me.googleads.AdSceneManager;
import me.googleads.AnimUtils;
import me.googleads.AppSettings;
import me.googleads.AssetSticker;
import me.googleads.BitmapCache;
import me.googleads.BitmapCropListener;
import me.googleads.BitmapScaler;
import me.googleads.BitmapUtils;
import me.googleads.BrushColorAdapter;
import me.googleads.CanvasConfig;
import me.googleads.CropLauncher;
import me.googleads.CropTask;
import me.googleads.DebugLog;
import me.googleads.DisplayUtil;
import me.googleads.DiySticker;
import me.googleads.FilterIconItem;
import me.googleads.FireBaseEvent;
import me.googleads.ImageFilterUtils;
import me.googleads.MultiBitmapCropper;
import me.googleads.MultiCropper;
import me.googleads.PackageRegistry;
import me.googleads.PrefStore;
import me.googleads.PrefsHelper;
import me.googleads.PuzzleJsonParser;
import me.googleads.PuzzleLayout;
import me.googleads.PuzzleLayoutBuilder;
import me.googleads.PuzzleLayoutLoader;
import me.googleads.PuzzleTemplate;
import me.googleads.StickerAdapter;
import me.googleads.StickerBitmap;
import me.googleads.StickerDataManager;
import me.googleads.StickerHistory;
import me.googleads.StickerItem;
import me.googleads.StickerRegistry2;
import me.googleads.TemplateAdapter;
import me.googleads.TemplateManager;
import me.googleads.ThreadPoolManager2;
import me.googleads.TouchEffects;
import me.googleads.TypefaceUtils;
import me.googleads.UriBitmapLoader;
import me.googleads.UriCache;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.AdjustFilterView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgListView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.FrameAdapter;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BottomToolbarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.FilterBarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.OverlayView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.SingleImageBar;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.SinglePicDiyView;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.base.BaseViewHolder;
import photo.piceditor.beautymaker.collage.grid.base.HeaderFooterAdapter;
import photo.piceditor.beautymaker.collage.grid.base.ResourceIds;
import photo.piceditor.beautymaker.collage.grid.brush.SpacingDecoration;
import photo.piceditor.beautymaker.collage.grid.color.ColorPicker;
import photo.piceditor.beautymaker.collage.grid.core.util.LayoutChecker;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView;
import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerCallback;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerView;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CDCXSDCDUY.FrameUnlockActivity;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.DiyStickerActivity;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem;
import photo.piceditor.beautymaker.collage.grid.edit.background.CollageBgBarView;
import photo.piceditor.beautymaker.collage.grid.editor.ratio.RatioAdapter;
import photo.piceditor.beautymaker.collage.grid.editor.ratio.RatioBarView;
import photo.piceditor.beautymaker.collage.grid.editor.ratio.RatioItem;
import photo.piceditor.beautymaker.collage.grid.effect.EffectFactory;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.filter.adjust.AdjustCallback;
import photo.piceditor.beautymaker.collage.grid.media.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.media.SelectedMedia;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleLayoutView;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleSettings;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;
import photo.piceditor.beautymaker.collage.grid.rating.MarketIntents;
import photo.piceditor.beautymaker.collage.grid.rating.RatingDialog;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.ColorEditView;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.FontRepository;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.TextStylePanel;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.WindowResizeHelper;
import photo.piceditor.beautymaker.collage.grid.resource.background.BackgroundManager;
import photo.piceditor.beautymaker.collage.grid.resource.background.BackgroundType;
import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.share.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.share.PickerHelper;
import photo.piceditor.beautymaker.collage.grid.share.StickerContent;
import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerDetailActivity;
import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;
import photo.piceditor.beautymaker.collage.grid.text.TextDrawer;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.AppContextHolder;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;

/**
 * Acts as its own listener for several sources: the close buttons (onClick), the template strip
 * (onTemplateClick), the bottom toolbar items (onItemClick and onItemLongClick, which route by
 * label text), text sticker edits (onTextEdit) and sticker store bus events (onEvent). Most UI
 * state lives in the fields below rather than in the views. Whether a panel is open is therefore
 * read from a view's visibility in some places and from flags such as drawingMode in others, and
 * both must stay in step when panels change.
 */
public class CollageEditorActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, TemplateAdapter.TemplateClickListener, OnPuzzleListener, ItemCallback, EventBus.BusListener, ItemActionListener {
    /**
     * BitmapCache key for the bitmap that the crop and adjust screens return. onActivityResult
     * reads it for request 114, and applyEditedBitmap reads it for request 113, so both child
     * screens must store their output under this exact name.
     */
    public static String adjustFileName = "fotocollagepic_adjust.jpg";
    /**
     * Static hand-off of a bitmap to a child screen. applyCurrentEdit, goToNextPage and
     * openCacheImage set it just before launching. onActivityResult clears it at the start of
     * every result and onDestroy clears it again, so the bitmap is not held once the child has
     * returned.
     */
    public static Bitmap tempBitmap;
    /**
     * Set by openResultActivity before the share screen starts. It ends true only in background
     * mode with ratio index 0 and false in every other case.
     */
    public static boolean restartFlag;
    public static String restartChoosePicKey = "restartchoosepic";

    private static final int maxSelectCount = 20;


    public static String cachePath;
    public static String savePath;
    public static String tempPath;

    /**
     * Used as request codes, not as tab positions. 6 is the gallery pick for a custom background,
     * started from the background bar's clear action. 7 is the gallery pick that adds one more
     * image from the add-image toolbar item. onActivityResult matches on these values, so changing
     * them here changes which branch handles the result.
     */
    public static int defaultTabIndex = 6;
    public static int alternateTabIndex = 7;

    /**
     * Snapshot of the canvas that openSnapshotEditor hands to the brush screen through this static
     * field. It is cleared at the start of every activity result and in onDestroy.
     */
    public static Bitmap previewBitmap;
    /**
     * cacheOneKey names the untransformed single picture, and cacheTwoKey names the copy with the
     * flip and mirror state applied (see saveMirroredCache). Several methods write the same two
     * strings as literals instead of using these constants, so renaming a key means changing every
     * literal too.
     */
    public final static String cacheOneKey = "onpic_cacheone";
    public final static String cacheTwoKey = "onpic_cacheone2";
    ColorPicker colorPicker;
    FilterSelectListener filter_listener;
    ClearFilterListener clear_listener;
    private int numberstickers;
    private boolean changeFilterFlag;
    private Uri bgUri;
    private ImageView bottom_tabiv;
    private BottomToolbarView adjustPanel;
    private View bottombt;
    private RelativeLayout bottomLayout;
    private RelativeLayout two_tab;
    private View bottomPanel3;
    private View panelClosePin;
    private View tabPicker;
    private LinearLayout tabPicker2;
    private BgSelectorHost puzzleView;
    private FrameLayout stickersvp;
    LinearLayout filter_cancel;
    BgItem selectedBgItem;
    BgListView adMenu;
    BackgroundItem bitem;
    FrameAdapter.FrameActionListener adListener;
    RatioBarView ratioBar;
    RatioAdapter.RatioListener ratioadapter;
    Toast toast;
    StickerView shareDialog;
    StickerDataManager shareHelper;
    private OverlayView adjustBar;
    private AdjustFilterView adjustSeekBar;
    private photo.piceditor.beautymaker.collage.grid.filter.adjust.AdjustFilterView beauty_livew;
    private View adjustbottombt;
    private RelativeLayout filter_barlayout;
    private LinearLayout beauty_barlayout;
    private ImageView adjust_titleimg;
    private LinearLayout adjust_cancel;

    private FrameLayout adgoogle_container;
    private float canvaswidth_bg;
    private float canvasheight_bg;

    private AdjustCallback adjustcallback;
    private ArrayList<PuzzleLayout> bgItems;
    private ImageView bottom_tabiv1;
    private FrameLayout filter_svp;
    private View below_line;
    private RelativeLayout below_two_line;

    private LinearLayout rl_Draw_0;
    private RelativeLayout rl_Draw_one;

    private PickerHelper pickerHelper;
    private BrushColorAdapter brushadapter;
    private RecyclerView brushlistview;
    private View rl_Draw_five;
    private int first_tabid;
    private int theSquarelength;
    private TextView bottomtext_tab;
    private FilterBarView filterView;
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
    private TemplateAdapter templateAdapter;
    private RecyclerView iconListView;
    private FontRepository textEditView;
    private PopupWindow mPopupWindow;
    private HeaderFooterAdapter recycleviewAdapter;
    private ItemInfo itemInfo;
    private EventBus.BusListener eventbuslistener;
    private CollageBgBarView backgroundBar;
    private SingleImageBar bgSelector;
    private SinglePicDiyView multiPicToolbar;
    private LinearLayout adjust_cancel2;
    private View tv_tabtitle;
    private ArrayList<String> uris;
    private int totalSizeUsePicNum;
    private int currentPicIndex;
    private RelativeLayout tv_tabtitle2;
    private ArrayList<Uri> imageUris;
    private View xiangceline;
    private View tv_out;
    private LinearLayout filter_toolbar;
    private LinearLayout frame_line1;
    private LinearLayout frame_line2;
    private TextView beauty_one;
    private FrameLayout bitmapshow_container;
    private String selectedStickerGroup;
    private String moreExtra;
    private ColorEditView colorEdit;
    private TextStylePanel textStylePanel;
    private Bitmap effectBitmap;
    private String optionsEventTag = "Click Options";
    private String toolbarClickTag = "Click ToolBar";
    private int hightdensity = 0;
    private int localDensity = 0;
    private String backgrounditem = "Background New";
    private String singleitem = "SinglePicBar";
    private Boolean clickRotateView = false;
    private FilterType currentfilterName = FilterType.NOFILTER;
    /**
     * Request code for the single-image pick whose OK result clears the background prompt flag in
     * hideBackgroundAd. bgRequestCode (333) is the frame unlock screen, and resetGuide handles its
     * OK result.
     */
    private int requestSingleSelect = 222;
    /**
     * Serves two roles: the starting value of the round seek bar, and the blur level passed to
     * applyBackground when background mode leaves ratio 0. The seek bar overwrites it with its raw
     * progress on every move, so the next blur uses the last slider position.
     */
    private int gridSpacing = 13;
    private BackgroundType currentBgType = BackgroundType.DESSERT;
    /**
     * Border type counter. updateStickerBorder pre-increments it and uses indexTab % 4, so
     * successive taps cycle through types 1, 2, 3, 0, 1 and so on.
     */
    int indexTab = 0;
    private boolean isAnimationpause = true;
    private boolean isFLip = true;
    /**
     * False for two seconds after openSnapshotEditor launches the brush screen, so a repeated tap
     * inside that window opens nothing and takes no second snapshot.
     */
    private boolean snapshotReady = true;
    private boolean isFreeMove = false;
    private int singleBgFramethickinit = 0;
    private int selectedItemIndex = 1;
    private String bgModeName = "color";
    private int move_left_top_px = 0;
    boolean isIntoCover = false;
    private boolean dragzoombackground = false;
    private int bgRequestCode = 333;
    /**
     * Main-thread handler shared by every delayed step in this screen: panel removals, throttle
     * resets and the filter chains. Message 1 comes from the clip toolbar item. It reveals
     * bottomPanel and opens the DIY sticker screen with request code 0, whose result is a list of
     * file paths that onActivityResult adds as stickers. onDestroy clears its queue and then sets
     * it to null.
     */
    private Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bottomPanel.setVisibility(View.VISIBLE);
                    startActivityForResult(new Intent(getApplicationContext(), DiyStickerActivity.class).putExtra("isMore", moreExtra), 0);
                    overridePendingTransition(R.anim.gcyudgb_bcdshb, R.anim.gcyudgb_bcdshb);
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
    private boolean backgroundMode = false;
    private boolean isPanelShowing = false;
    private boolean isTextEditing = false;
    private String usePicNumKey = "usepicnum";
    boolean stickerSelected = false;
    /**
     * Canvas kind chosen in onCreate: 0 for templates, 1 for background mode and 2 for DIY mode.
     * updateStickerBorder uses it to decide whether the background image view takes part in the
     * border.
     */
    int currentbgindex = 0;
    private int wrapbtmerge_margintop = 0;
    private final int drawRequestCode = 1111;
    private boolean loadFinished = false;
    private List<String> selectedPaths = new ArrayList<String>();

    /**
     * onCreate posts message 10001 here once. The handler then marks loading as finished and drops
     * any other pending messages on itself.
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
     * back by its content Uri. The bitmap is then dropped, so it is added only once. If the insert returns null,
     * Uri.parse throws and the catch swallows it, so replaceImage is not called.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10009 is sent when the effect popup, the filter panel or the effect panel
            // closes. The latest effect result in effectBitmap is therefore written to the gallery
            // once at that point, not after every tap.
            if (msg.what == 10009) {
                try {
                    if (effectBitmap != null) {
                        String pathUrl = MediaStore.Images.Media.insertImage(getContentResolver(), effectBitmap, null, null);
                        effectBitmap = null;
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
     * Entry of the effect popup list. name holds the in-app product id, path a label of the form
     * effectN, and detail the product type. The selected flag is used as "purchased" and decides
     * whether the pay badge is shown.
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
     * Every registered close or cancel button has the same effect: it closes whichever panel is
     * open. canNavigate turns a second tap within 500 ms into a no-op, so the hide animation and
     * its delayed removals are not started twice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjust_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.bottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.adjustbottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.bottombt_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.framercolor_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.filterbottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.filter_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.rl_zyp_bl:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.rl_Draw_five:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.rl_Draw_six:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.rl_Draw_one:
                if (canNavigate()) hideCurrentPanel();
                break;

            case R.id.sticker_bottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.sticker_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.scalebottombt:
                if (canNavigate()) hideCurrentPanel();
                break;
            case R.id.scale_cancel:
                if (canNavigate()) hideCurrentPanel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_template);
        colorEdit = new ColorEditView(this);
        textStylePanel = new TextStylePanel(this);
        BeseApplication.registerNamedActivity(this, "Two");
        // Must run before initViews, which appends the seventeen effect entries to the list
        // created here; without it that append would fail on a null list.
        initState();
        Intent intent = getIntent();
        StickerHistory.getInstance(this);
        String action = intent.getAction();
        String type = intent.getType();
        this.moreExtra = intent.getStringExtra("isMore");
        isInSquareCamera = intent.getBooleanExtra("isInSquaeCamera", false);
        isDiyMode = intent.getBooleanExtra(BeseApplication.diyKey, false);
        selectedStickerGroup = getIntent().getStringExtra("sticker_group_name");
        // Background (single-picture) mode is forced in two cases: the app name is PhotoEditor and
        // the picker returned exactly one image, or the screen was opened from the square camera.
        // Otherwise the caller's onePicKey extra decides.
        if ((BeseApplication.getAppName().equals("PhotoEditor") && PhotoPickerActivity.selectedUris.size() == 1) || isInSquareCamera) {
            backgroundMode = true;
        } else {
            backgroundMode = intent.getBooleanExtra(BeseApplication.onePicKey, false);
        }

        // Shared-image entry. Only an ACTION_SEND with an image MIME type is accepted. A missing
        // stream finishes with a toast, any other type finishes silently, and a valid stream
        // becomes a one-element image list.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                } else {
                    uris = new ArrayList<String>();
                    uris.add(imageUri.toString());

                    imageUris = new ArrayList<Uri>();
                    for (int i = 0; i < uris.size(); i++) {
                        imageUris.add(Uri.parse(uris.get(i)));
                    }

                }

            } else {
                finish();
                return;
            }

        } else {
            // Background mode uses only the first image the picker selected. Template and DIY
            // modes require the uris extra and return before any view is built when it is absent.
            // The picker's static list is cloned, so later adds and swaps here leave it unchanged.
            if (backgroundMode) {
                imageUris = new ArrayList<Uri>();
                Uri image_uri = PhotoPickerActivity.selectedUris.get(0);
                imageUris.add(image_uri);
            } else {
                uris = intent.getStringArrayListExtra("uris");
                if (uris == null) {
                    return;
                }
                imageUris = (ArrayList<Uri>) PhotoPickerActivity.selectedUris.clone();
            }


            // With no images the user is sent back to the picker, and openPickerActivity also
            // finishes this activity.
            if (imageUris == null || imageUris.size() == 0) {
                Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                openPickerActivity(false);
            }
        }

        totalSizeUsePicNum = MemoryConfig.baseSize();

        // Screen width in pixels, kept twice. localDensity sizes the canvas in adjustCanvasScale,
        // and hightdensity sizes the template thumbnails through computeColumnWidth.
        localDensity = DisplayUtil.getScreenWidthPx(this);
        hightdensity = localDensity;
        // Initial canvas ratio per mode: DIY starts at 3:4, while background and template modes
        // start square. These calls run before initViews, so adjustCanvasScale skips its
        // background view update while puzzleView is still null.
        if (isDiyMode) {
            currentbgindex = 2;
            adjustCanvasScale(3.0F, 4.0F);
            optionsEventTag = optionsEventTag + "diy";
        } else if (backgroundMode) {
            currentbgindex = 1;
            adjustCanvasScale(1.0F, 1.0F);
            optionsEventTag = optionsEventTag + "picone";
        } else {
            currentbgindex = 0;
            adjustCanvasScale(1.0F, 1.0F);
        }


        // Template mode restores the template index last saved for this image count and, with
        // nothing saved, falls back to a per-count default. Example: 3 images with no saved choice
        // give index 9.
        if (!isDiyMode && !backgroundMode) {
            currentPicIndex = getDefaultIndex();
            if (currentPicIndex == -1) {
                currentPicIndex = getLayoutCodeForCount();
            }
        }


        initViews();


        // onEvent ignores events that carry a value unless their source is "Draw", the same name
        // passed here.
        initStickerRemoteConfig("Draw");

        startStarAnimation();


        WindowResizeHelper.assistActivity(this);

        // The DIY sticker cache check runs on a plain background thread until it has completed
        // once. syncDiyStickerCache sets the preference flag at its end, and it returns without
        // setting the flag when the main folder cannot be listed, so that case is retried on the
        // next launch.
        if (!PrefsHelper.getBoolean(getBaseContext(), PrefsHelper.SettingKey.ISUPDATE_DIYSTIKCER, false)) {
            new Thread() {
                @Override
                public void run() {
                    syncDiyStickerCache();
                }
            }.start();
        }

        clearAds();

        // Longer grace period for more than eight images: onLoadTimeout marks loading finished
        // after 1200 ms instead of 600 ms.
        if (imageUris != null && imageUris.size() > 8) {
            finishHandler.sendEmptyMessageDelayed(10001, 1200);
        } else {
            finishHandler.sendEmptyMessageDelayed(10001, 600);
        }


    }

    /**
     * With no DIY sticker selected, initSelectedSticker is asked to pick one; with no sticker at
     * all nothing changes. The background image view takes part in the border only on the template
     * canvas (currentbgindex 0), and it gets the same border type as the sticker.
     */
    private void updateStickerBorder() {
        if (this.puzzleView.getSelectdiysticker() == null) {
            this.puzzleView.initSelectedSticker();
        }
        if (this.puzzleView.getSelectdiysticker() != null) {
            this.puzzleView.getSelectdiysticker().setBorderType(++indexTab % 4);
            this.puzzleView.getSurfaceView().invalidate();
            if (currentbgindex == 0) {
                this.puzzleView.getBgImageView().setIsuse(true);
            } else {
                this.puzzleView.getBgImageView().setIsuse(false);
            }
            this.puzzleView.getBgImageView().setBordertype(indexTab % 4);
        }
    }

    // Clears the cached diy sticker images when the two sticker folders no longer match, then marks the cache as updated.
    private void syncDiyStickerCache() {
        //获取存储路径
        String packageName = PackageRegistry.toDisplayName(getBaseContext().getPackageName());
        // Both folders sit on external storage in a directory named after the package's display
        // name. They are created when missing so that the listing below can succeed on a first
        // run.
        String diyDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + packageName + DiyStickerActivity.DIR_NAME;
        String smallDiyDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + packageName + DiyStickerActivity.SMALL_DIR_NAME;

        File diyDir = new File(diyDirPath);
        File smallDiyDir = new File(smallDiyDirPath);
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
        if (listFiles == null) return;
        File[] listSmallFiles = smallDiyDir.listFiles();

        // Cache entries keyed by the full-size files' paths are dropped when the thumbnail folder
        // cannot be listed or holds a different number of files. Example: 5 full images and 4
        // thumbnails clear all 5 entries, while 5 and 5 clear none. In either case the flag is
        // then set so the check is not repeated.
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


    private void openSnapshotEditor() {

        // The brush screen reads previewBitmap statically. Its result comes back under request
        // code 1111 and is added to the canvas as a sticker.
        Intent shareIntent = new Intent(getApplicationContext(), CollageBrushActivity.class);
        if (snapshotReady) {
            if (previewBitmap != null) {
                previewBitmap = null;
            }
            // The capture is prepared before taking the bitmap at the puzzleView's current width.
            puzzleView.prepareCapture();
            previewBitmap = puzzleView.captureBitmap(puzzleView.getWidth());
            // 1111 equals drawRequestCode and selects the brush branch of onActivityResult, which
            // reads CollageBrushActivity.resultBitmap.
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


    private View adjustBottomButton;
    private View bottomButton;
    private View bottomBar;
    private LinearLayout bottomLayout2;
    private RelativeLayout bottomContainer;
    private ImageView layoutTv;
    /**
     * Set when the user picks a custom background from the gallery. On the first load,
     * loadTemplate checks it and skips its default background choice.
     */
    private boolean backgroundChanged = false;
    /**
     * True until the first onResume. It gates the one-time setup in onStart and onResume and the
     * background selection inside loadTemplate. Once onResume sets it false, later template
     * changes keep the current background and later resumes skip the setup.
     */
    private boolean applyBackground = true;
    /**
     * Shadow state that the shadow item toggles and that loadTemplate reapplies for one-image
     * templates with index below 17.
     */
    private boolean shadowEnabled = true;
    private FrameLayout bottomFrame;
    /**
     * Effect popup entries built in initViews. initState must create the list before initViews
     * appends to it.
     */
    private ArrayList<ItemInfo> blurHistory;
    private boolean filterSelected;
    private boolean backgroundFromImage = false;
    private View dividerView;

    private LinearLayout colorPanel;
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
    private View bottomPanel2;
    private View bottomPanel1;
    private TextView countText;
    /**
     * Mirror state for the single-picture and DIY toolbars. saveMirroredCache applies a horizontal
     * flip when it is true.
     */
    boolean isFreeMode = false;
    private void loadTemplate() {
                // DIY and background modes build no template; the picked images go to puzzleView
                // as free items. DIY mode sets a default background (item 3 of the SCRUB set) only
                // when none is set yet, so a later reload keeps the user's choice. Background mode
                // clears the background item.
                if (isDiyMode || backgroundMode) {
                    AppSettings.prepareDiyEditor();
                    puzzleView.setIsdiyeditor(true);
                    puzzleView.setIsonpic(backgroundMode);
                    puzzleView.setdiyimgs(imageUris);
                    if(isDiyMode) {
                        me.googleads.BackgroundItem item = BackgroundManager.getInstance(BeseApplication.appContext).getItem(3, BackgroundType.SCRUB);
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
                // Template mode parses the template at currentPicIndex, within the list for the
                // current image count, from JSON into a layout. currentPicIndex must therefore be
                // a valid index into that list.
                PuzzleJsonParser puzzleJsonParser = new PuzzleJsonParser();
                List<PuzzleTemplate> puzzleTemplates = TemplateManager.getInstance(this.getApplication()).getTemplates(imageUris.size());
                PuzzleTemplate puzzleTemplate = puzzleTemplates.get(currentPicIndex);
                PuzzleLayoutBuilder builder = new PuzzleLayoutBuilder(this.getApplication());
                puzzleJsonParser.parseLayout(puzzleTemplate.getJsonObject(), builder);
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
                    // Uris are matched by their string form, and an image that matches neither
                    // cached entry leaves its index at 0. Example: a cache holding B and D with
                    // images [A, B, C, D] gives indices 1 and 3, so the list becomes [A, D, C, B].
                    // A non-empty cache must hold at least two entries.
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
                // Cell shadow applies only to one-image templates with an index below 17; every
                // other combination turns it off. Example: one image on template 20 gets no
                // shadow.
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
                        // First load without a background: the layout's own background index is
                        // used when it has one. Otherwise background item 0 is used, with the
                        // first image recorded as the blur source.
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
        // Seventeen effect entries, effect0 to effect16, all under the same product id. The loop
        // below replaces every flag with the purchase state, so the initial true and false values
        // set here never survive.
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
        // The template, ratio and border tabs share one panel. Each tab shows its own page and
        // hides the other two. Passing true to showBottomPanel skips the slide-in because the
        // panel is already open.
        layoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.e("1");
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
        puzzleView = findViewById(R.id.collage_operation);
        puzzleView.setTextStickerInterface(this);
        // When a cell's edit handles appear, the single-picture toolbar opens and any intensity
        // slider closes. When they disappear, the toolbar closes. The whole listener is throttled
        // by canNavigate, so events inside the 500 ms window are dropped.
        puzzleView.setSelectedEditListener(new PuzzleLayoutView.SelectedEditListener() {
            @Override
            public void onEditChanged(boolean isEditVisible) {
                if (!canNavigate()) {
                    return;
                }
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
        puzzleView.setCollageLoadingListener(new BgSelectorHost.BgLoadListener() {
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
        // The bottom toolbar reports item taps to onItemClick and onItemLongClick, which dispatch
        // by the item's label text.
        adjustPanel = new BottomToolbarView(this, this, isDiyMode, backgroundMode, moreExtra);
        if(imageUris != null)
        {
            // In DIY mode, FreeRow minus one images mark the add-image entry as full.
            if(isDiyMode && imageUris.size() == BeseApplication.FreeRow-1)
            {
                adjustPanel.setisfull(true);
            }
        }
        // Same shadow rule as loadTemplate, evaluated with the saved template index. When
        // moreExtra is "Yes" the shadow item is hidden; otherwise it starts in its on state.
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
        // Share goes through openResultActivity, which renders the result bitmap and is throttled
        // by canNavigate.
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
        // All these close and cancel buttons route to onClick, which closes the open panel.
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

    void startStarAnimation() {
        // Builds the sticker data source before the bar that reads from it. It then listens on the
        // named bus, which onDestroy unregisters from under the same name.
        shareHelper = new StickerDataManager(this);
        initStickerBar();
        EventBus.getNamed("StickerStoreServer").register(this);
    }

    @Override
    public void onEvent(Object data) {
        // Events that carry a value from another source are ignored, while events without a value
        // are accepted from any source. When stickers are available they are loaded on the shared
        // pool. Once loaded, the bar receives the new data and reloads on its own thread.
        if (data instanceof FireBaseEvent) {
            FireBaseEvent event = (FireBaseEvent) data;
            Log.e("====fireBaseSetvet----" + event.getSource(), event.getValue() + "---");
            if (event.getValue() != null) {
                if (!event.getSource().equals("Draw")) {
                    return;
                }
            }
            if (event.isAvailable()) {
                ThreadPoolManager2.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        shareHelper.loadStickers(new StickerCallback() {
                            @Override
                            public void onLoaded() {
                                if (shareDialog == null)
                                    return;
                                shareDialog.setAdapterData(shareHelper.getStickers());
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

    int backgroundIndex = 0;
    boolean flipped = false;
    private FilterType currentFilter = FilterType.NOFILTER;
    private View adView;
    private PopupWindow popupMenu;
    private BackgroundType bgCategory = BackgroundType.DESSERT;
    private boolean isTouched = false;
    private boolean drawingMode = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Static bitmaps handed to child screens are released first, for every result. OK results
        // for 222 and 333 are handled on their own, and every other result needs a non-null data
        // Intent to reach any branch.
        super.onActivityResult(requestCode, resultCode, data);
        previewBitmap = null;
        tempBitmap = null;
        if (resultCode == Activity.RESULT_OK && requestCode == requestSingleSelect) {
            hideBackgroundAd();
        } else if (resultCode == Activity.RESULT_OK && requestCode == bgRequestCode) {
            resetGuide();
        } else {
            if (data != null) {
                // Request 3 comes from openMoreActivity. The picked image's Uri string replaces
                // the image in the selected cell.
                if (requestCode == 3) {
                    String string = data.getStringExtra("select_single_result_key");
                    Uri uri = Uri.parse(string);
                    replaceImage(uri);
                } else if (requestCode == defaultTabIndex) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            showAllDialogs();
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
                    Bitmap add_bitmap = CollageBrushActivity.resultBitmap;
                    if (add_bitmap != null) {
                        float topx = data.getFloatExtra("topx", -1);
                        float topy = data.getFloatExtra("topy", -1);
                        float allx = data.getFloatExtra("allx", -1);
                        float ally = data.getFloatExtra("ally", -1);
                        if (topx == -1) {
                            puzzleView.addSticker(add_bitmap, 100, 100, false, 1);
                        } else {
                            puzzleView.addStickerInBounds(add_bitmap, topx, topy, allx, ally);
                        }
                        CollageBrushActivity.resultBitmap = null;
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
                            // Example: on a square 1080 by 1080 canvas, a new 400 by 300 bitmap
                            // changes the canvas to 1080 by 810. The sizes differ, so existing
                            // content is rescaled from the old canvas to the new one.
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
                                return;
                            }
                            // Shifting by half the size difference keeps the new bitmap centred
                            // where the old one was. Example: a 600 by 600 sticker replaced by a
                            // 400 by 500 bitmap shifts by 100 and 50 pixels.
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
                            // Template mode: the cell keeps its display matrix and takes the crop
                            // rectangle that the crop screen left in CropImageView.cropRect, which
                            // is then cleared.
                            ImageLayout imageLayout = getCurrentImageLayout();
                            imageLayout.setBitmapWithZoom(newBitmap, imageLayout.getDisplayMatrix(), 1, 4);
                            imageLayout.getBitwithuri().setCropRect(new Rect(CropImageView.cropRect));
                            CropImageView.cropRect = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (requestCode == alternateTabIndex) {
                    Log.e("===add==", "====");
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Request 7 appends one image. Reaching maxImageCount minus one marks the
                        // add entry full, and the whole list is handed to puzzleView.
                        if (null == imageUris) {
                            imageUris = new ArrayList<Uri>();
                        }
                        Log.e("===add==", "==22==" + uri);
                        imageUris.add(uri);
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
     * isFull true treats the returned bitmap as the new base picture. It is cached as the
     * untransformed copy, the flip and mirror copy is derived from it, the result is scaled to the
     * screen, and currentFilter is applied asynchronously before use. isFull false puts the bitmap
     * in place directly, which is how onActivityResult calls it.
     */
    private void applyEditedBitmap(boolean isFull) {

        DebugLog.e(isFull);
        Bitmap newBitmap = BitmapCache.get(adjustFileName);
        if (isFull) {
            BitmapCache.put("onpic_cacheone", newBitmap);
            // With flip or mirror on, the transformed copy is recomputed from the base; otherwise
            // both cache keys hold the same bitmap.
            if (isFreeMode || flipped) {
                saveMirroredCache();
                newBitmap = BitmapCache.get("onpic_cacheone2");
                newBitmap = CropImageView.scaleToScreen(newBitmap, getApplicationContext());
            } else {
                BitmapCache.put("onpic_cacheone2", newBitmap);
                newBitmap = CropImageView.scaleToScreen(newBitmap, getApplicationContext());
            }
            if (currentFilter != FilterType.NOFILTER) {
                showAllDialogs();
                ImageFilterUtils.applyFilterWithCallback(this, newBitmap, currentFilter, new FilterCallback() {
                    @Override
                    public void onFilterFinished(Bitmap result) {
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
                        ImageLayout imageLayout = getCurrentImageLayout();
                        imageLayout.setBitmapWithZoom(result, imageLayout.getDisplayMatrix(), 1, 4);
                        dismissDialogs();
                    }
                });
            }else {
                // Unfiltered path with the same targets as the filtered one. Background mode at
                // ratio 0 replaces the background. DIY and background modes replace the selected
                // sticker and return early without one. Template mode replaces the current cell.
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

                    ImageLayout imageLayout = getCurrentImageLayout();
                    imageLayout.setBitmapWithZoom(newBitmap, imageLayout.getDisplayMatrix(), 1, 4);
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
                ImageLayout imageLayout = getCurrentImageLayout();
                imageLayout.setBitmapWithZoom(newBitmap, imageLayout.getDisplayMatrix(), 1, 4);

            }
        }
    }


    /**
     * Handles an OK from the frame unlock screen. It writes false under the item's key in the
     * frame preferences so the frame counts as unlocked, clears the item's lock flag and hides the
     * unlock prompt. Any exception, such as having no remembered item, is logged and ignored.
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
     * Handles an OK for request 222 by recording false for the current background category in the
     * bgadshow preferences.
     */
    public void hideBackgroundAd() {
        SharedPreferences.Editor bgPrefs = getSharedPreferences("bgadshow", Context.MODE_PRIVATE).edit();
        bgPrefs.putBoolean(bgCategory.getName(), false);
        bgPrefs.commit();
    }

    /**
     * Fades the view from opaque to transparent over duration milliseconds. Because fillAfter is
     * false, the view returns to fully opaque when the animation ends. Null views and negative
     * durations are ignored.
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
     * Thumbnail width for the template strip in whole pixels. Example: width 1080 with 4 images
     * gives 1080 / 4 / 3 = 90, and with 3 images 1080 / 3 / 5 = 72. imageCount 0 would divide by
     * zero; refreshLayoutGrid avoids that by returning on an empty list.
     */
    public int computeColumnWidth(int width, int imageCount) {
        return imageCount >= 4 ? width / imageCount / 3 : width / imageCount / 5;
    }

    /**
     * Opens the picker in single-result mode. The chosen image returns under request 3 and
     * replaces the selected cell.
     */
    private void openMoreActivity() {
        Intent startIntent = new Intent(this, PhotoPickerActivity.class);
        startIntent.putExtra("isMore", moreExtra);
        startIntent.putExtra("start_activity_key", PhotoPickerActivity.MODE_SINGLE_RESULT);
        startActivityForResult(startIntent, 3);
    }

    public void replaceImage(final Uri uri) {
        // Works only with a selected cell. When the current template has exactly as many cells as
        // there are images, the Uri list is updated and the template thumbnails are rebuilt. The
        // new image is then decoded at the cell's size off the main thread and swapped into the
        // cell if the bitmap is still usable.
        final CropTask task = new CropTask();
        if (puzzleView != null && puzzleView.getSelectedLayout() != null && puzzleView.getSelectedLayout().getSelectedImageLayout() != null) {
            final ImageLayout imageLayout = puzzleView.getSelectedLayout().getSelectedImageLayout();
            if (bgItems.get(currentPicIndex).getRects().size() == imageUris.size()) {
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

    private void refreshLayoutGrid(final boolean newLayout) {
        // Decodes thumbnails of every image from a clone of the list, so edits to imageUris during
        // decoding do not affect it. newLayout true reparses all templates for the current count
        // and refreshes the existing adapter. false builds a fresh adapter over the current
        // bgItems, releasing the old adapter's bitmaps first.
        if (imageUris == null || imageUris.size() == 0) return;
        MultiBitmapCropper.cropAll(this, (List<Uri>) imageUris.clone(), computeColumnWidth(this.hightdensity, imageUris.size()), new MultiCropper.MultiCropListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(List<Bitmap> bitmaps) {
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
                        // Each template is parsed into a small layout sized by the size60
                        // dimension, used only for the strip's preview.
                        onLoadListener = new PuzzleLayoutLoader(getApplication(), getResources().getDimensionPixelOffset(R.dimen.size60));
                        jsonParser.parseLayout(puzzleTemplate.getJsonObject(), onLoadListener);
                        bgItems.add(onLoadListener.getLayoutPuzzle());
                    }
                    if (templateAdapter != null) {
                        templateAdapter.updatePuzzles(bitmaps, imageUris.size(), bgItems);
                        templateAdapter.notifyDataSetChanged();
                    }
                } else if (bgItems != null) {
                    // Freestyle builds no templates (bgItems stays null): no strip to rebuild.
                    if (templateAdapter != null) {
                        templateAdapter.releaseBitmaps();
                        templateAdapter = null;
                    }
                    templateAdapter = new TemplateAdapter(getApplicationContext(), bgItems, imageUris.size());
                    templateAdapter.setTemplateListener(CollageEditorActivity.this);
                    templateAdapter.setSelectedIndex(currentPicIndex);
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

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before the views are released, so no delayed step runs
        // against a released view. Static bitmaps are cleared and the bus listener is removed
        // last.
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
            adjustPanel.release();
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
        CropImageView.cropRect = null;
        EventBus.getNamed("StickerStoreServer").unregister(this);
        super.onDestroy();
    }

    private void addStickerRandom(StickerItem sticker) {
        // Picks a random spot inside a band that depends on screen size. x ranges from 80 dp up to
        // the screen width minus 120 dp; at 3 px per dp on a 1080 px screen, limitWidth is 480 and
        // x runs from 240 to 719. y starts at limitY and spans bottom pixels. nextInt needs a
        // positive bound, so the screen must be wider than 200 dp.
        Random random = new Random();
        float limitWidth = (DisplayUtil.getScreenWidthPx(CollageEditorActivity.this) - DisplayUtil.dipToPx(CollageEditorActivity.this, 200));
        float limitY = 0;
        float bottom = 0;
        if (MemoryConfig.isSmallScreen()) {
            limitY = DisplayUtil.dipToPx(CollageEditorActivity.this, 86f);
            bottom = DisplayUtil.dipToPx(CollageEditorActivity.this, 150f);
        } else if (DisplayUtil.getScreenWidthPx(CollageEditorActivity.this) > DisplayUtil.dipToPx(CollageEditorActivity.this, 590)) {
            limitY = DisplayUtil.dipToPx(CollageEditorActivity.this, 135f);
            bottom = DisplayUtil.dipToPx(CollageEditorActivity.this, 200f);
        } else {
            limitY = DisplayUtil.dipToPx(CollageEditorActivity.this, 95f);
            bottom = DisplayUtil.dipToPx(CollageEditorActivity.this, 200f);
        }
        float x = random.nextInt((int) limitWidth) + DisplayUtil.dipToPx(CollageEditorActivity.this, 80);
        float y = random.nextInt((int) bottom) + limitY;
        addStickerAt(sticker, x, y);
    }

    private void addStickerAt(StickerItem sticker, float x, float y) {
        // Stickers whose name contains "diy" use their loaded bitmap with type 3. Downloaded
        // stickers are decoded from their file and bundled ones use their loaded bitmap, both with
        // type 1.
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

    /**
     * Back closes the first matching state in this order: colour picker, locked-frame prompt, open
     * bottom panel, single-picture toolbar, effect panel, text editor, intensity slider,
     * background bar, colour panel, effect popup. The leave dialog appears only when none of these
     * applies. Each press handles one state.
     */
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
                    // A text editor that refuses to close sends the user back to the picker, which
                    // saves the template choice and finishes this screen.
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
                } else if (adjustLayout2.getVisibility() == View.VISIBLE) {
                    toggleColorPanel();
                } else if (popupMenu != null && popupMenu.isShowing()) {
                    // Closing the effect popup saves its last result through message 10009, as the
                    // popup's close button does.
                    uiHandler.sendEmptyMessage(10009);
                    popupMenu.dismiss();
                } else {
                    showBackDialog();
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A tap on the current template is ignored. With ratio index 3, a template that the layout
     * checker reports as over the limit is refused before the throttle is consumed. The shadow is
     * turned off and its menu state updated before the new template loads.
     */
    @Override
    public void onTemplateClick(View view, int position) {
        if (currentPicIndex != position) {
            if (backgroundIndex == 3&&LayoutChecker.isOverLimit(imageUris.size(), position + 1)) {
                Toast.makeText(this,getText(R.string.no_size), Toast.LENGTH_SHORT).show();
                return;
            }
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
            // The index is stored, the strip selection moved and the layout rebuilt only if no
            // other action ran in the last 500 ms.
            if (canNavigate()) {
                currentPicIndex = position;
                templateAdapter.setSelectedIndex(position);
                loadTemplate();
            }
        }
    }
    private BrushColorAdapter colorAdapter;

    private boolean canScale = true;

    private boolean bgChanged = false;

    private int bgMode = 0;

    private int stepIndex = 1;

    public static int selectCount = 7;


    /**
     * Reads canScale without consuming it, so these taps are not throttled. In DIY and background
     * modes any selection is cleared first. The first TextView child's text names the item, and
     * onBottomItemSelected matches that text against string resources.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        if (canScale) {
            if (puzzleView != null && (isDiyMode || backgroundMode)) {
                puzzleView.clearSelection();
            }

            if (view != null) {
                ViewGroup tagview = (ViewGroup) view;
                for (int i = 0; i < tagview.getChildCount(); i++) {
                    View v = tagview.getChildAt(i);
                    if (v instanceof TextView) {
                        String tag = ((TextView) v).getText().toString();
                        onBottomItemSelected(tag);
                        return;
                    }
                }
            }
        }
    }


    /**
     * Toggles the background colour panel and swaps it with the bottom bar. The colour adapter and
     * its list are created on the first open only. Each picked colour is applied to the canvas
     * background at once.
     */
    private void toggleColorPanel() {
        if (adjustLayout2.getVisibility() == View.VISIBLE) {
            adjustLayout2.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            if (colorAdapter == null) {
                colorAdapter = new BrushColorAdapter(this);
                colorAdapter.setOnColorSelectListener(new BrushColorAdapter.OnColorSelectListener() {
                    @Override
                    public void onColorSelected(int color) {
                        puzzleView.applyBgColor(color);
                    }
                });
                colorRecycler.setAdapter(colorAdapter);
                colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            bottomBar.setVisibility(View.GONE);
            adjustLayout2.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The adjust screen reads tempBitmap, so it opens only while the cached base picture exists
     * and is not recycled.
     */
    private void openCacheImage() {
        tempBitmap = BitmapCache.getBitmap("onpic_cacheone");
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            Intent it = new Intent(this, PhotoAdjustActivity.class);
            startActivityForResult(it, PhotoAdjustActivity.requestCode);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * removeFloatingViews clears adjustBar first, so the bar is rebuilt on every call and starts
     * from the canvas's current values. Padding progress maps by 0.5: progress 20 gives padding
     * 10, and padding 10 starts the bar at 20. Rounding maps by 1/200: progress 100 gives 0.5.
     * Padding mode is on during a drag and off on release.
     */
    private void showAdjustBar() {
        removeFloatingViews();
        if (adjustBar == null) {
            adjustBar = new OverlayView(this);
            adjustBar.setAdjustBarProgressListener(new OverlayView.AdjustBarListener() {
                @Override
                public void onPaddingDrag(int progress) {
                    puzzleView.startPaddingMode();
                    float value = (float) progress * 0.5f;
                    puzzleView.setAllpadding(value);

                }

                @Override
                public void onPaddingDrop(int progress) {
                    puzzleView.stopPaddingMode();
                    float val = progress * 0.5f;
                    puzzleView.setAllpadding(val);
                }

                @Override
                public void onRoundDrag(int progress) {
                    float val = progress / 200f;
                    puzzleView.setLayoutRound(val);
                }

            });
            adjustBar.setSeekBarInProgress((int) (puzzleView.getPaddingLayout() / 0.5f));
            adjustBar.setSeekRoundBarProgress((int) (puzzleView.getLayoutRound() * 200f));
        }

        adjustBar.setVisibility(View.VISIBLE);
        adjustLayout.addView(adjustBar);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }


    /**
     * Acts only while the background container is visible. It restores the bottom bar, hides the
     * slider and slides the background bar out.
     */
    private void hideProgressBar() {
        if (bottomContainer.getVisibility() != View.GONE) {
            bottomBar.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            if (adjustSeekBar != null) {
                adjustSeekBar.setVisibility(View.GONE);
            }
            if (backgroundBar != null) {
                AnimUtils.slideOut(bottomContainer, picHandler);
            }
        }
    }

    private void showColorPicker(final int type) {
        if (type == bgMode) {
            if (puzzleView.getBgcolor() != 0) {
                int typecolor = puzzleView.getBgcolor();
                colorPicker = new ColorPicker.ColorPickerBuilder(this)
                        .setColor(typecolor)
                        .setAlphaEnabled(false)
                        .setPresetsEnabled(true)
                        .setDefaultEnabled(false)
                        .build();
                colorPicker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
                    @Override
                    public void onColorPicked(int pickedColor) {
                        if (pickedColor == bgMode) {
                            puzzleView.setbgcolor(pickedColor);
                            bgChanged = true;
                        } else {
                            puzzleView.applyColor(pickedColor);
                        }
                    }

                    @Override
                    public void onColorChanging(
                            int pickedColor, boolean fromUser,
                            boolean isColorChanged) {
                        super.onColorChanging(pickedColor, fromUser, isColorChanged);
                    }

                    @Override
                    public void onDismiss() {
                        if (type != bgMode && colorAdapter != null) {
                            colorAdapter.swapSelection();
                        }

                    }


                });
            }
        } else if (type == stepIndex) {
            int colorValue = ((StickerContent) ((DiySticker) puzzleView.getSurfaceView()
                    .getDiyStickers().get(0))
                    .getContent()).getColor();
            colorPicker = new ColorPicker.ColorPickerBuilder(this)
                    .setColor(colorValue)
                    .setAlphaEnabled(false)
                    .setPresetsEnabled(true)
                    .setDefaultEnabled(false)
                    .build();
            colorPicker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
                @Override
                public void onColorPicked(int pickedColor) {
                    if (bgMode == pickedColor) {
                        puzzleView.setbgcolor(pickedColor);
                        bgChanged = true;
                    } else {
                        puzzleView.applyColor(pickedColor);
                    }
                }

                @Override
                public void onColorChanging(
                        int pickedColor, boolean fromUser,
                        boolean isColorChanged) {
                    super.onColorChanging(pickedColor, fromUser, isColorChanged);
                }

                @Override
                public void onDismiss() {
                    if (bgMode == 0 && colorAdapter != null) {
                        colorAdapter.swapSelection();
                    }

                }
            });
        }
        colorPicker = new ColorPicker.ColorPickerBuilder(this)
                .setColor(Color.RED)
                .setAlphaEnabled(false)
                .setPresetsEnabled(true)
                .setDefaultEnabled(false)
                .build();
        colorPicker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
            @Override
            public void onColorPicked(int pickedColor) {
                if (bgMode == type) {
                    puzzleView.setbgcolor(pickedColor);
                    bgChanged = true;
                } else {
                    puzzleView.applyColor(pickedColor);
                }
            }

            @Override
            public void onColorChanging(
                    int pickedColor, boolean fromUser,
                    boolean isColorChanged) {
                super.onColorChanging(pickedColor, fromUser, isColorChanged);
            }

            @Override
            public void onDismiss() {
                if (bgMode != type && colorAdapter != null) {
                    colorAdapter.swapSelection();
                }
            }
        });
    }

    /**
     * The slider is added invisible and revealed 10 ms later, once layout has given it a height.
     * It then slides up by that height over 300 ms.
     */
    private void showRoundSeekBar() {
        if (adjustSeekBar == null) {
            adjustSeekBar = new AdjustFilterView(this, gridSpacing);
            adjustSeekBar.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams adjustParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.size50));
            adjustParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomContainer.addView(adjustSeekBar, adjustParams);
            picHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    TranslateAnimation mHiddenAction = new TranslateAnimation(
                            0.0f, 0.0f, adjustSeekBar.getHeight(), 0.0f);
                    mHiddenAction.setDuration(300);
                    adjustSeekBar.startAnimation(mHiddenAction);
                }
            }, 10);
            adjustSeekBar.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    gridSpacing = progress;
                    DebugLog.e("bg - onProgressChanged " + gridSpacing);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Blur level from raw progress: 7 plus a quarter of the progress. Progress 0
                    // gives 7, and progress 20 gives 12.
                    int round = 7 + seekBar.getProgress() / 4;
                    DebugLog.e("bg - onStopTrackingTouch " + round);
                    puzzleView.setBgLevel(round, false);
                }
            });
            adjustSeekBar.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm slides the slider out and removes it 400 ms later, after the slide.
                    // The field is then cleared so the next call builds a new slider.
                    if (canNavigate()) {
                        AnimUtils.slideOut(adjustSeekBar, picHandler);
                        picHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bottomContainer.removeView(adjustSeekBar);
                                    adjustSeekBar.destroyDrawingCache();
                                    adjustSeekBar = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 400);
                    }
                }
            });
        }
    }





    /**
     * Posts the editor's creation to run after the current message. Labels are written into static
     * fields of the text widgets before the editor is built. The canvas surface is hidden while
     * editing. Finishing removes the editor, closes the panel and turns off the surface's
     * transform handles.
     */
    public void showTextEditor() {
        if (canNavigate()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    TextStylePanel.subtitleText = getString(R.string.text_text_shadow);
                    TextStylePanel.titleText = getString(R.string.text_Alignment);

                    colorEdit.testText = getString(R.string.text_text_color);

                    colorEdit.backText = getString(R.string.text_backround_color);

                    StickerTextView.textSize = BeseApplication.unitSize * 20f;

                    StickerTextView.copyText = getString(R.string.text_copy);
                    textEditView = new FontRepository(getApplicationContext());
                    textEditView.setFinishEditTextCall(new FontRepository.FinishEditCallback() {
                        @Override
                        public void onFinishEdit() {
                            if (canNavigate()) {
                                contentFrame.removeView(textEditView);
                                hideCurrentPanel();
                                textEditView = null;
                                puzzleView.getSurfaceView().getImageTransformPanel().setTransformEnabled(false);
                            }
                        }

                        @Override
                        public void onCancelEdit() {
                        }
                    });
                    contentFrame.addView(textEditView);
                    textEditView.startEditing();
                    textEditView.getShowTextView().setStickerCanvasView(puzzleView.getSurfaceView());
                    puzzleView.getSurfaceView().setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The frame list and its listener are created once and reused. Unlocking needs a network
     * connection; it remembers the item for resetGuide and opens the unlock screen with request
     * 333. Applying a locked frame without the ad-free purchase sets isTouched, which makes Back
     * animate the unlock button instead of leaving.
     */
    private void showAdMenu() {
        if (adMenu == null) {
            removeFloatingViews();
            adMenu = new BgListView(getApplicationContext());
            adMenu.setClickPos(puzzleView.clickPosition);
        }
        if (adListener == null) {
            adListener = new FrameAdapter.FrameActionListener() {
                @Override
                public void onItemSelected(int catIndex, int itemIndex) {
                    DebugLog.e("选择了" + catIndex);
                    puzzleView.selectFrame(catIndex, itemIndex);
                }

                @Override
                public void onItemUnlocked(BgItem item) {
                    DebugLog.e("==主页选择了--");
                    if (!DownloadManager.networkAvailable && !DownloadManager.wifiConnected) {
                        Toast.makeText(CollageEditorActivity.this.getApplicationContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedBgItem = item;
                    Intent it = new Intent(getApplicationContext(), FrameUnlockActivity.class);
                    it.putExtra("bgkey", selectedBgItem.getKey());
                    startActivityForResult(it, bgRequestCode);
                }

                @Override
                public void onAdFailed() {
                    DebugLog.e("==主页选择了222--");
                    adContainer2.removeView(adMenu);
                    hideCurrentPanel();
                }

                @Override
                public void onItemApplied(BgItem BgItem) {
                    if (BgItem.isLocked() && !PrefsHelper.getBoolean(CollageEditorActivity.this, PrefsHelper.SettingKey.ISBUY_AD, false)) {
                        isTouched = true;
                    } else {
                        isTouched = false;
                        DebugLog.e("==主页选择了333--");
                    }
                }

                @Override
                public void onPathSelected(String path) {
                    logAction(path);
                }
            };
        }

        adMenu.setClickByAd(adListener);
        // addView throws when the list still has a parent from an earlier open, so the list is
        // removed and added again.
        try {
            adContainer2.addView(adMenu);
        } catch (Exception e) {
            e.printStackTrace();
            adContainer2.removeView(adMenu);
            adContainer2.addView(adMenu);
        }

    }





    FilterSelectListener filterListener;
    ClearFilterListener adapterHolder;
    RatioAdapter.RatioListener scalePanel;
    int pageIndex = 0;

    me.googleads.BackgroundItem backgroundRes;
    private float canvasWidth;
    private float canvasHeight;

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
                        float h = DisplayScaler.screenHeight;
                        float w = DisplayScaler.screenWidth;
                        adjustCanvasScale((float) scaleModel.getRatioX(), (float) scaleModel.getRatioY());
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
                        if (lastSelected == 0) {
                            Bitmap temp = puzzleView.getBackgroundBitmap();
                            if (backgroundRes == null) {
                                puzzleView.applyBackground(gridSpacing, true);
                            } else {
                                if ("bg_blur".equals(backgroundRes.getName())) {
                                    puzzleView.applyBackground(gridSpacing, true);
                                } else {
                                    puzzleView.applyBackground(backgroundRes, false);
                                }
                            }
                            puzzleView.getSurfaceView().getDiyStickers().get(0)
                                    .setBitmap(temp);

                            puzzleView.refreshCanvas();
                            puzzleView.setIsdiyeditor(true);
                            h = canvasHeight;
                            w = canvasWidth;
                        }
                        // Switching into or out of ratio 0 resets the bottom toolbar.
                        if (backgroundIndex == 0 || lastSelected == 0) {
                            adjustPanel.release();
                        }
                        float newHeight = DisplayScaler.screenHeight;
                        float newWidth = DisplayScaler.screenWidth;
                        puzzleView.prepareCanvas();
                        puzzleView.applyCanvasScale(h, w, newHeight, newWidth);
                    } else {
                        if (pos == backgroundIndex) {
                            return false;
                        }

                        if (pos == 3 && LayoutChecker.isOverLimit(imageUris.size(), currentPicIndex + 1)) {
                            Toast.makeText(getApplicationContext(), getText(R.string.no_size), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        backgroundIndex = pos;
                        adjustCanvasScale((float) scaleModel.getRatioX(), (float) scaleModel.getRatioY());

                        if (templateAdapter != null) {
                            templateAdapter.setSelectedIndex(currentPicIndex);
                        }
                        loadTemplate();
                        puzzleView.resetLayout();
                    }

                    return true;
                }

                // Positions 0 to 4 are 1:1, 4:5, 3:4, 4:3 and 2:3, so the index-3 checks elsewhere
                // concern the 4:3 ratio.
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
        // The ratio bar is built once with the current index. If it is already attached it is only
        // made visible. Otherwise DIY and background modes place it in the colour panel container,
        // and template mode places it in the secondary menu.
        if (ratioBar == null) {
            ratioBar = new RatioBarView(getApplicationContext(), backgroundIndex, backgroundMode);
            ratioBar.setClick(scalePanel);
        }
        ratioBar.setVisibility(View.VISIBLE);
        if (ratioBar.getParent() != null) {
            return;
        }
        if (isDiyMode || backgroundMode) {
            adjustLayout2.addView(ratioBar);
        } else {
            adjustLayout.addView(ratioBar);
        }
    }

    @Override
    public void onTextEdit(TextDrawer textDrawer) {
        // Edits an existing text sticker: the editor opens with that sticker's drawer, and the
        // bottom bar and canvas surface stay hidden until editing finishes.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                textEditView = new FontRepository(getApplicationContext());
                textEditView.setFinishEditTextCall(new FontRepository.FinishEditCallback() {

                    @Override
                    public void onFinishEdit() {
                        // Closing the editor restores the bottom bar. A selected text sticker
                        // whose text is empty is removed from the canvas, then the selection is
                        // dropped (dropping it first would leave nothing selected to check).
                        contentFrame.removeView(textEditView);
                        bottomBar.setVisibility(View.VISIBLE);
                        textEditView = null;
                        TextBitmapLayer selectSticker = puzzleView.getselectsticker();
                        if (selectSticker != null) {
                            if (TextUtils.isEmpty(selectSticker.getTextItem().getText())) {
                                puzzleView.getSurfaceView().removeCurSelectedSticker();
                            }
                        }
                        puzzleView.clearSelection();
                    }

                    @Override
                    public void onCancelEdit() {

                    }
                });

                bottomBar.setVisibility(View.GONE);
                contentFrame.addView(textEditView);

                textEditView.setTextDrawer(textDrawer);
                textEditView.getShowTextView().setStickerCanvasView(puzzleView.getSurfaceView());
                puzzleView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Filter tab for the whole collage. The preview bitmap is the last image, decoded at 400, in
     * background mode, and a bundled asset otherwise. Its FilterSelectListener applies a choice to
     * every image. showFilterPanel differs only in using ClearFilterListener, which filters the
     * selected cell.
     */
    private void showFilterView() {
        if (filterView == null) {
            removeFloatingViews();
            Bitmap applyBitmap = null;
            if (backgroundMode && imageUris != null && imageUris.size() > 0) {
                applyBitmap = UriBitmapLoader.load(this, imageUris.get(imageUris.size() - 1), 400);
            } else {
                applyBitmap = BitmapUtils.decodeAsset(getResources(), "filter/picfilterimage.png");
            }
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
        filterView.applyFilter(currentFilter);
        AnimUtils.animateView(filterView, picHandler);
    }

    /**
     * Per-cell variant, opened from the single-picture toolbar's filter action through
     * goToNextPage. ClearFilterListener filters only the selected cell.
     */
    private void showFilterPanel() {
        if (filterView == null) {
            removeFloatingViews();
            Bitmap applyBitmap = null;
            if (backgroundMode && imageUris != null && imageUris.size() > 0) {
                applyBitmap = UriBitmapLoader.load(this, imageUris.get(imageUris.size() - 1), 400);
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
     * adjustBar is cleared so it is rebuilt later. ratioBar keeps its instance so
     * showTemplateView can reattach it.
     */
    private void removeFloatingViews() {
        if (adjustBar != null) {
            adjustLayout.removeView(adjustBar);
            adjustBar = null;
        }
        if (ratioBar != null) {
            adjustLayout.removeView(ratioBar);
        }
    }

    /**
     * Toggles the edit toolbar. A request for the toolbar that is already showing does nothing.
     * Otherwise both toolbars are torn down, any open panel is closed, the bottom toolbar is
     * hidden and the requested toolbar is built. true builds the multi-picture toolbar; false
     * builds the single-picture one and deselects all cells.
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
        if (scaleMenu.getVisibility() == View.VISIBLE) {
            toggleColorPanel();
        }
        colorPanel.setVisibility(View.VISIBLE);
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

    /**
     * Flip and mirror invert their flags and redraw through mirrorOrFlip. Filter and crop open
     * their screens and close the toolbar 1.5 s later.
     */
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
     * Background mode at ratio 0 transforms the background bitmap itself into a new bitmap.
     * Elsewhere the selected sticker's matrix is flipped; background mode falls back to the first
     * sticker, while DIY mode with nothing selected does nothing. Background mode then refreshes
     * the cached transformed copy.
     */
    private void mirrorOrFlip(boolean mirror) {
        Bitmap temp;
        if (backgroundMode && backgroundIndex == 0) {
            Matrix matrix = new Matrix();
            if (mirror) {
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
                if (backgroundMode) {
                    sticker = puzzleView.getSurfaceView().getDiyStickers().get(0);
                } else {
                    return;
                }
            }
            Matrix matrix = sticker.getMatrix();

            // The sticker's matrix is its placement on the canvas: flip it about its own centre.
            if (mirror) {
                matrix.preScale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            } else {
                matrix.preScale(1, -1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            }
            sticker.setMatrix(matrix);
            puzzleView.getSurfaceView().invalidate();
        }

        if (backgroundMode) {
            saveMirroredCache();
        }
    }

    // Stores a copy of the cached picture with the current flip and mirror state applied.
    private void saveMirroredCache() {
        Bitmap temp = BitmapCache.get("onpic_cacheone");
        if (temp != null) {
            int rw = temp.getWidth();
            int rh = temp.getHeight();

            Matrix matrix = new Matrix();
            // Both scales are about the origin, and createBitmap shifts the result back into view,
            // so the output keeps the original size. Flipped and mirrored together give a half
            // turn.
            if (flipped) {
                matrix.postScale(1, -1);
            }
            if (isFreeMode) {
                matrix.postScale(-1, 1);
            }
            BitmapCache.put("onpic_cacheone2", Bitmap.createBitmap(temp, 0, 0, rw, rh, matrix, true));
        }
    }

    /**
     * Single-cell actions go straight to puzzleView. Flip and mirror set their flags to true for
     * the toolbar's highlighted state. Replace opens the single picker with request 3.
     */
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
    private String optionsClickEvent = "Click Options";
    private String toolbarClickEvent = "Click ToolBar";
    private int defaultOffset = 0;
    boolean isModified = false;
    boolean isRestored = false;
    private boolean isCancelled;
    /**
     * Last filter type per listener (lastMenuType for the per-cell one, pendingOffset for the
     * whole-collage one), plus the intensity slider value, which is reset to 100 when a new filter
     * is applied.
     */
    private int lastMenuType, pendingOffset, adjustProgress;
    /**
     * Last chosen filter item. The slider callbacks read its filter type, so a filter must be
     * chosen before the slider opens.
     */
    private FilterIconItem bgFilterHolder;
    private AdScene exitHandler;

    /**
     * Per-name flag in the menu store. checkFirstMenuShow returns true the first time and marks
     * the name, then false afterwards. checkNumGuide does the same for one fixed key.
     */
    private void markMenuItemShown(String name) {
        PrefStore.saveString(this, "menu", name, "1");
    }

    private boolean checkFirstMenuShow(String name) {
        String flag = PrefStore.getString(this, "menu", name);
        if ("1".equals(flag))
            return false;
        markMenuItemShown(name);
        return true;
    }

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
        // Taps are refused once the canvas holds 20 stickers, with a toast showing the limit.
        // Assets that are not a StickerItem are ignored. The sticker is placed at a random spot on
        // the main thread.
        shareDialog = new StickerView(this);
        shareDialog.setAdapterData(shareHelper.getStickers());
        shareDialog
                .setOnBarViewItemClickListener(new StickerAdapter.OnStickerClickListener() {
                    @Override
                    public void onStickerClick(final AssetSticker sticker) {
                        if (puzzleView.getSurfaceView().getStickersCount() < 20) {
                            StickerBitmap stickerBp = new StickerBitmap(
                                    puzzleView.getWidth());
                            if (sticker instanceof StickerItem) {
                                if (((StickerItem) sticker).isOnline()) {
                                    stickerBp.setBitmap(BitmapFactory
                                            .decodeFile(sticker
                                                    .getImageFileName()));
                                } else {
                                    stickerBp.setBitmap(BitmapUtils
                                            .loadAssetBitmap(getResources(),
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
     * A view can have only one parent, so the bar is detached from any earlier container before it
     * is added.
     */
    void attachStickerBar() {
        if (shareDialog != null) {
            if (shareDialog.getParent() != null) {
                ((ViewGroup) shareDialog.getParent()).removeView(shareDialog);
            }
            stickerContainer.addView(shareDialog);
        }
    }

    /**
     * OK saves the template choice, restarts the picker and finishes this screen. Cancel only
     * dismisses the dialog.
     */
    protected void showBackDialog() {
        final RatingDialog dialog = new RatingDialog(this);
        dialog.show();
        dialog.setTitle(R.string.back_dialog_title,
                BeseApplication.systemTypeface);
        dialog.setPositiveButton(R.string.dialog_ok,
                BeseApplication.systemTypeface, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                finishIfRequested();
            }

            @Override
            public void onImpression() {
                super.onImpression();
                isCancelled = true;
            }
        });

        if (exitHandler.isLoaded() && exitHandler.show() != null) {
            return;
        }
        finish();
    }

    private void finishIfRequested() {
        if (isCancelled) {
            isCancelled = false;
            finish();
        }
    }

    /**
     * Stores the template index under the image count. Example: 4 images on template 9 store "4" =
     * 9, which getDefaultIndex returns next time. DIY and background modes store nothing.
     */
    private void saveChoiceToPrefs() {
        if (isDiyMode || backgroundMode) {
            return;
        }
        SharedPreferences.Editor prefs = getSharedPreferences(usePicNumKey, 0).edit();
        prefs.putInt(String.valueOf(imageUris.size()), currentPicIndex);
        prefs.commit();
    }

    /**
     * Reads back the template index that saveChoiceToPrefs stored for the current image count;
     * -1 when none is stored.
     */
    private int getDefaultIndex() {
        return getSharedPreferences(usePicNumKey, 0).getInt(String.valueOf(imageUris.size()), -1);
    }

    /**
     * Sets up the state the views rely on before they are built: initViews fills blurHistory.
     */
    private void initState() {
        blurHistory = new ArrayList<ItemInfo>();
    }

    /**
     * Runs once, 600 ms (1200 ms for more than 8 images) after onCreate: the images had their time
     * to load.
     */
    private void onLoadTimeout() {
        loadFinished = true;
    }

    /**
     * Shown while a filter runs over the cells or stickers; applyBlurBackground hides it at the end.
     */
    private void showProgressBar() {
        showLoading();
    }

    /**
     * Default template index for image counts without a saved choice; unlisted counts get 0.
     * Example: 6 or 8 images give 5, and 2 images give 8.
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
     * isBack saves the template choice first. The picker intent carries this screen's mode flags,
     * and the PhotoEditor app never sends background mode back. The selection limit is minFontSize
     * minus one for DIY, one in background mode outside PhotoEditor, and the picker's limit
     * otherwise. This activity then finishes.
     */
    private void openPickerActivity(boolean isBack) {
        if (isBack) {
            saveChoiceToPrefs();
        }
        Class<?> target = PhotoPickerActivity.class;
        Intent pickIntent = new Intent(this, target);
        pickIntent.putExtra("isMore", moreExtra);
        pickIntent.putExtra("start_activity_key",
                getIntent().getIntExtra("backType", PhotoPickerActivity.PICK_MORE_MODE));
        pickIntent.putExtra(BeseApplication.diyKey, isDiyMode);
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
                pickIntent.putExtra("max_select_pic_key", PhotoPickerActivity.MAX_SELECT_LIMIT);
            } else {
                pickIntent.putExtra("max_select_pic_key", 1);
            }
        } else {
            pickIntent.putExtra("max_select_pic_key", PhotoPickerActivity.MAX_SELECT_LIMIT);
        }
        startActivity(pickIntent);
        finish();
    }

    private void logAction(String tag) {
        DebugLog.e(tag);
    }

    /**
     * Built once and kept in the bottom container. Clear opens the gallery with request 6 for a
     * custom background. Confirm and cancel slide the bar away, and a chosen item is set on the
     * canvas.
     */
    private void initBackgroundBar() {
        if (backgroundBar == null) {
            backgroundBar = new CollageBgBarView(this);
            backgroundBar.setCollageView(puzzleView);
            backgroundBar.setblurUri(imageUris.get(0));
            backgroundBar.setCollageBgBarClickListener(new CollageBgBarView.CollageBgBarListener() {
                @Override
                public void onClearRequested() {
                    try {
                        if (adjustSeekBar != null) {
                            adjustSeekBar.setVisibility(View.GONE);
                        }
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
                public void onConfirmRequested() {
                    hideProgressBar();
                }

                @Override
                public void onCancelRequested() {
                    hideProgressBar();
                }

                @Override
                public void onBackgroundChanged(me.googleads.BackgroundItem item) {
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
     * Linear blend for a percentage. Example: percent 40 between 0 and 1 gives 0.4, and percent
     * 100 gives the end value.
     */
    protected float interpolate(int percent, float fallbackValue,
                                float progressValue) {
        return fallbackValue + percent * (progressValue - fallbackValue) / 100;
    }

    /**
     * A plain tap does the same as a long press.
     */
    @Override
    public void onItemClick(View view, int position) {
        onItemLongClick(view, position);
    }

    @Override
    public void onMediaPicked(SelectedMedia selectedMedia) {
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * Per-cell filter listener. A second tap with the same non-zero type opens the intensity
     * slider instead of filtering again. Otherwise the slider resets to 100, and the cell's
     * original is decoded at its maximum size and filtered. The result gets back the cell's stored
     * transform, and the blur background is refreshed, which hides the loading view.
     */
    protected class ClearFilterListener implements FilterBarView.FilterBarListener {

        @Override
        public void onFilterSelected(me.googleads.BackgroundItem item, String name, int index, int type) {
            if (type == 0 && adjustSeekBar != null) {
                hideAdjustPanel();
            }
            FilterIconItem ofi = (FilterIconItem) item;
            bgFilterHolder = ofi;
            int oldCode = lastMenuType;
            lastMenuType = type;
            if (type != 0 && lastMenuType == oldCode) {
                if (adjustSeekBar == null) {
                    showAdjustPanel();
                }
            } else {
                adjustProgress = 100;
                hideAdjustPanel();
                ImageLayout currentLayout = puzzleView.getSelectedLayout().getSelectedImageLayout();
                if (currentLayout != null) {

                    int maxSize = currentLayout.getBitwithuri().getMaxSize();
                    showProgressBar();
                    CropLauncher.cropUri(getApplicationContext(),
                            currentLayout.getOriImageUri(),
                            maxSize, new BitmapCropListener() {

                                @Override
                                public void onBitmapCropped(Bitmap originalBitmap) {
                                    ImageFilterUtils.applyFilterWithCallback(getApplicationContext(),
                                            originalBitmap, ofi.getFilterType(), new FilterCallback() {
                                                @Override
                                                public void onFilterFinished(Bitmap filtered) {
                                                    DebugLog.e();
                                                    currentLayout.getmBitmap();
                                                    currentLayout.setImageBitmap(null);
                                                    // Re-apply the layout's stored transform to the filtered bitmap
                                                    Bitmap result = currentLayout.getBitwithuri().getTransform() != null
                                                            ? CropImageView.applyMask(filtered,
                                                            getApplicationContext(),
                                                            currentLayout.getBitwithuri().getTransform())
                                                            : filtered;
                                                    currentLayout.setBitmapWithMatrix(result, currentLayout.getDisplayMatrix());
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

    /**
     * Whole-collage listener. It records the filter as currentFilter, then applies the same
     * same-type check as the per-cell listener, except that items with an S in their name never
     * open the slider. A new filter goes to the background bitmap (background mode, ratio 0), to
     * every sticker in turn (DIY), to the first sticker from the cached transformed copy
     * (background mode, other ratios), or to every cell in turn.
     */
    private class FilterSelectListener implements FilterBarView.FilterBarListener {
        @Override
        public void onFilterSelected(me.googleads.BackgroundItem item, String name, int index, int type) {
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
            if (type != 0 && pendingOffset == oldCode) {
                if (adjustSeekBar == null && !item.getName().contains("S")) {
                    showAdjustPanel();
                }
            } else {
                adjustProgress = 100;
                hideAdjustPanel();
                if (isDiyMode || backgroundMode) {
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
                            Bitmap originalBitmap = BitmapCache.load(cacheTwoKey);
                            final FilterType filterType = ((FilterIconItem) item).getFilterType();
                            ImageFilterUtils.applyFilterWithCallback(getApplicationContext(),
                                    CropImageView.scaleToScreen(originalBitmap, getApplicationContext()),
                                    ((FilterIconItem) item).getFilterType(), new FilterCallback() {
                                        @Override
                                        public void onFilterFinished(Bitmap filtered) {
                                            puzzleView.getSurfaceView().getDiyStickers()
                                                    .get(0).setBitmap(filtered);
                                            puzzleView.getSurfaceView().invalidate();
                                            applyBlurBackground(true, filterType, 100);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    List<ImageLayout> imageLayouts = puzzleView.getPuzzle().getRects();
                    if ((imageLayouts != null) && (item != null)) {
                        showProgressBar();
                        applyFilterToLayouts(imageLayouts, 0, ofi);
                    }
                }
            }
        }

        @Override
        public void onFilterReset() {

        }
    }
    ClearFilterListener clearFilterListener;
    LinearLayout menuLayout;
    photo.piceditor.beautymaker.collage.grid.resource.background.BgListView bgListView;
    private DiySticker fragm;
    boolean edited = false;
    boolean filterApplied = false;
    /**
     * Order of the cell last sent to the adjust screen. getCurrentImageLayout falls back to it
     * when no cell is selected.
     */
    private int activePointer = 0;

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
     * Prepares tempBitmap for the crop screen, which returns under request 114. DIY uses the
     * selected sticker, or fragm when none is selected. Background mode uses the cached
     * transformed copy, filtered first when a filter is set. Template mode decodes the selected
     * cell's original at the cell's size off the main thread.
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
            CropTask cropTask = new CropTask();
            cropTask.setSource(getApplicationContext(), oriImageUri,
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

    private void launchResultActivity() {
        Intent intent = new Intent(getApplicationContext(), CellCropActivity.class);

        startActivityForResult(intent, 114);
    }

    /**
     * Drops the filter bar first so the next one is built fresh. Template mode opens the per-cell
     * filter panel. DIY and background modes open the adjust screen with request 113 and pass the
     * bitmap through tempBitmap.
     */
    private void goToNextPage() {
        if (filterView != null) {
            filterView.release();
            filterView.destroyDrawingCache();
            filterView = null;
        }

        if (!isDiyMode && !backgroundMode) {
            DebugLog.mark();

            showBottomPanel(R.string.bottom_8filter, false);

            hideEditPanel();
            showFilterPanel();
            return;
        }

        final Intent intent = new Intent(getApplicationContext(),
                PhotoAdjustActivity.class);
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
            // The cell's order is kept in activePointer so that getCurrentImageLayout can still
            // find the cell after the selection reset two seconds later.
            activePointer = puzzleView.getSelectedLayout()
                    .getSelectedImageLayout().getOrder();
            startActivityForResult(intent, 113);
        }
        // Two seconds after the effect screen is requested, the open toolbar is torn down and the
        // cell selection is hidden (a selected freestyle photo stays selected for the result). Only
        // one of bgSelector and multiPicToolbar is removed per run.
        picHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                colorPanel.setVisibility(View.GONE);

                if (bgSelector != null) {
                    colorPanel.removeView(bgSelector);
                    bgSelector = null;
                } else if (multiPicToolbar != null) {
                    colorPanel.removeView(multiPicToolbar);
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
        // When the bottom toolbar was hidden, it is shown again 300 ms later, after the hide
        // animation.
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            picHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
        }

        if (bgSelector != null || multiPicToolbar != null) {
            AnimUtils.hideWithAnim(colorPanel, picHandler);
            // The toolbars are removed 300 ms later so the hide animation just started on
            // colorPanel can run first. Both fields are cleared afterwards whichever one was
            // removed.
            picHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (bgSelector != null) {
                        colorPanel.removeView(bgSelector);
                    } else {
                        colorPanel.removeView(multiPicToolbar);
                    }
                    bottomBar.setVisibility(View.VISIBLE);

                    bgSelector = null;
                    multiPicToolbar = null;
                }
            }, 300);
        }
        // Template mode drops the cell selection immediately, while DIY mode keeps its selected
        // sticker.
        if (!isDiyMode && puzzleView != null) {
            puzzleView.resetSelection();
        }
    }

    // Filters the layouts one after another, then refreshes the blurred background.
    private void applyFilterToLayouts(final List<ImageLayout> list,
                                      final int i,
                                      final FilterIconItem response) {
        // Each step decodes the layout's original at its crop size, filters it, reapplies the mask
        // and keeps the result in effectBitmap for saving. The next index is posted 4 ms later so
        // the main thread can draw in between. Past the end, the blur background is refreshed,
        // which hides the loading view. A layout without an original Uri schedules no next step.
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

                                                                    if (layer.getBitwithuri().getMask() != null) {
                                                                        result = CropImageView
                                                                                .applyMask(result,
                                                                                        getApplicationContext(),
                                                                                        layer.getBitwithuri()
                                                                                                .getMask());
                                                                    }

                                                                    layer.setBitmapWithMatrix(
                                                                            result,
                                                                            layer.getDisplayMatrix());

                                                                    effectBitmap = result;

                                                                    layer.setGpuFilterType(response
                                                                            .getFilterType());

                                                                    try {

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
    private void applyFilterToStickers(final List<DiySticker> list,
                                       final int i,
                                       final FilterIconItem response) {

        if (list != null && i < list.size()) {

            // A null sticker schedules no next step, so the loading indicator stays up and the surface is
            // not redrawn.
            final DiySticker layer = list.get(i);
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
            hideLoading();
            puzzleView.getSurfaceView().invalidate();

        }
    }

    /**
     * Filters the cached transformed picture and makes it the canvas background, scaled to the
     * screen in background mode, then hides the loading view.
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
     * Built only when no slider exists, starting at adjustProgress (100 after a new filter).
     * Moving the slider only records the value. Releasing it filters the first sticker in
     * background mode, and otherwise renders the cells at the chosen value.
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
     * The slider is removed 300 ms later so the hide animation can run. The field is cleared even
     * if the removal throws.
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
     * isNormal false filters only the selected cell, and true filters every cell in turn. Both use
     * bgFilterHolder's type, so a filter must have been chosen first.
     */
    private void applyAdjustValue(int progress, boolean isNormal) {
        showLoading();
        renderPuzzleImage(progress, this.puzzleView.getPuzzle().getRects(), 0,
                isNormal, this.bgFilterHolder.getFilterType());
    }

    /**
     * Refreshes the blurred background only when the filtered image is its source. That source is
     * any image for whole-collage work, the selected sticker in background mode, and the selected
     * cell otherwise. DIY mode never has a source bitmap. Every path ends by hiding the loading
     * view.
     */
    private void applyBlurBackground(boolean isPuzzle, FilterType filterName,
                                     int p) {
        bgUri = puzzleView.getBguri();
        Log.e("===\u4e8c\u7ea7\u6ee4\u955c--", "=33=");
        if (bgUri != null) {
            if (isPuzzle ? imageUris.contains(bgUri) : backgroundMode ? puzzleView.getSelectdiysticker().getImageUri() == bgUri : puzzleView.getSelectedLayout()
                    .getSelectedImageLayout().getOriImageUri() == bgUri) {
                Bitmap mBlurBitmap = null;
                if (backgroundMode) {

                    mBlurBitmap = puzzleView.getSelectdiysticker().getBitmap();

                } else if (isDiyMode) {
                    mBlurBitmap = null;

                } else {

                    if (isPuzzle) {
                        ArrayList<AppContextHolder> list2 = puzzleView.getBitmaps();
                        for (int i = 0; i < list2.size(); i++) {
                            AppContextHolder bmap = list2.get(i);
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

                    // A copy is scaled down so the cell's own bitmap is not altered.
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

    /**
     * Filters the cached transformed picture at the slider intensity. Example: adjustProgress 40
     * sets each filter in the group to 0.4. The result replaces the first sticker, and the blur
     * background is refreshed.
     */
    private void applyFilterToSticker() {

        showLoading();
        Bitmap currentBitmap = CropImageView.scaleToScreen(
                BitmapCache.getBitmap("onpic_cacheone2"), getApplicationContext());

        final GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        for (GPUImageFilter item : ((GPUImageFilterGroup) EffectFactory.createFilter(this,
                this.bgFilterHolder.getFilterType())).getFilters()) {

            EffectFactory.setIntensity(item, interpolate(adjustProgress, 0.0F, 1.0F));

            filterGroup.addFilter(item);
        }

        ImageFilterUtils.processBitmapWithCallback(currentBitmap, filterGroup,
                new FilterCallback() {
                    @Override
                    public void onFilterFinished(Bitmap result) {

                        DiySticker stickerItem = puzzleView.getSurfaceView().getDiyStickers().get(0);
                        stickerItem.setBitmap(result);

                        puzzleView.getSurfaceView().invalidate();

                        applyBlurBackground(true, bgFilterHolder.getFilterType(), adjustProgress);

                    }
                });
    }

    // Renders the selected image, or every image one after another, with the adjusted filter.
    private void renderPuzzleImage(final int progress, final List<ImageLayout> list,
                                   final int index, final boolean isNormal,
                                   final FilterType filterType) {
        // The group is rebuilt on every step of the chain, with each filter at progress / 100
        // intensity; for example, progress 75 gives 0.75.
        final GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        for (GPUImageFilter item : ((GPUImageFilterGroup) EffectFactory.createFilter(this,
                filterType)).getFilters()) {
            EffectFactory.setIntensity(item, interpolate(progress, 0.0F, 1.0F));
            filterGroup.addFilter(item);
        }
        // isNormal false handles the selected cell only, then the blur refresh. true handles the
        // cell at index, posts the next one 4 ms later, and refreshes the blur after the last
        // cell.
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
                                                layer.setBitmapWithMatrix(shaped, layer.getDisplayMatrix());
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
                                                layer.setBitmapWithMatrix(shaped, layer.getDisplayMatrix());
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

    /**
     * Inflates the promotion view once into the ad container; a tap opens its store page.
     */
    private void refreshTemplateView() {

        try {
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

    /**
     * Same as the promotion view above, but for another promotion, with the title and install text
     * set in the app's typeface.
     */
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

            adContainer.addView(adView, new FrameLayout.LayoutParams(-1, -1));
        } catch (Exception n) {
            n.printStackTrace();
        }

    }

    private boolean filterClicked;
    private HeaderFooterAdapter colorPicker2;
    private int currentIndex = 0;
    int borderIndex = 0;
    private boolean bottomItemClicked = false;
    private boolean isDrawing = false;
    private boolean canCrop;
    /**
     * Row chosen in the effect popup.
     */
    private int saveRetries;

    /**
     * Slides in the panel for the given item and shows the cancel strip. isMirror true skips the
     * slide for the border, ratio and template pages because their shared panel is already open.
     * drawingMode tells Back and showToolbar that a panel is open.
     */
    private void showBottomPanel(int viewId, boolean isMirror) {
        bottomBar.setVisibility(View.GONE);
        if (adjustLayout2.getVisibility() == View.VISIBLE) {
            adjustLayout2.setVisibility(View.GONE);
        }
        if (viewId == R.string.bottom_2border) {
            if (!isMirror) {
                AnimUtils.showPanel(backLayout, picHandler);
            }
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_12scale) {
            if (!isMirror) {
                if (isDiyMode || backgroundMode) {
                    AnimUtils.showPanel(gridPanel, picHandler);
                } else {
                    AnimUtils.showPanel(backLayout, picHandler);
                }


            }
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_3frame) {
            AnimUtils.showPanel(adContainer2, picHandler);
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_8filter) {
            AnimUtils.showPanel(filterPanel, picHandler);
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_1temple) {
            if (!isMirror) {
                AnimUtils.showPanel(backLayout, picHandler);
            }
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_5sticker) {
            AnimUtils.showPanel(adjustMenu, picHandler);
            cancelView.setVisibility(View.VISIBLE);
        } else {
            AnimUtils.showPanel(backLayout, picHandler);
            cancelView.setVisibility(View.VISIBLE);
        }
        drawingMode = true;
    }

    // Hides whichever bottom panel is open and brings the bottom bar back
    private void hideCurrentPanel() {
        // Only the first visible panel in this order is hidden: border, ratio, frames, filters,
        // effects, stickers, and otherwise the shared template panel. Removals wait 300 ms for the
        // hide animation. The finally block restores the bottom bar and clears drawingMode even if
        // hiding fails.
        try {
            if (puzzleView != null) puzzleView.setEditing(false);
            if (adjustPanel3.getVisibility() == View.VISIBLE) {
                new StringBuilder().append("Adjust - seekRound ").append(OverlayView.roundSize).append(",seekBar ")
                        .append(OverlayView.seekBarSize);
                AnimUtils.hidePanel(adjustLayout, picHandler);
            } else if (gridPanel.getVisibility() == View.VISIBLE) {
                if (isDiyMode || backgroundMode) {
                    AnimUtils.hidePanel(gridPanel, picHandler);
                } else {
                    AnimUtils.hidePanel(adjustLayout, picHandler);
                }


            } else if (adContainer2.getVisibility() == View.VISIBLE) {
                AnimUtils.hidePanel(adContainer2, picHandler);
                picHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adContainer2.removeView(adMenu);

                    }
                }, 300);
            } else if (filterPanel.getVisibility() == View.VISIBLE) {
                AnimUtils.hidePanel(filterPanel, picHandler);
                // Closing the filter panel saves the last effect result through message 10009.
                uiHandler.sendEmptyMessage(10009);
                picHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterContainer.removeView(filterView);
                        filterView=null;
                    }
                }, 300);
            } else if (adjustFilterMenu.getVisibility() == View.VISIBLE) {
                hideEffectPanel();
            } else if (adjustMenu.getVisibility() == View.VISIBLE) {
                AnimUtils.hidePanel(adjustMenu, picHandler);
                picHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stickerContainer.removeView(shareDialog);
                    }
                }, 300);
            } else {
                AnimUtils.hidePanel(backLayout, picHandler);
                picHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adjustLayout.getChildCount() > 0) {
                            for (int i = 0; i < adjustLayout.getChildCount(); i++) {
                                adjustLayout.getChildAt(i).setVisibility(View.GONE);
                            }
                        }
                    }
                }, 300);

            }

                // Glide's in-memory cache is cleared each time a panel closes.
                com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();


        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // errors are swallowed; the panel state is still reset below
        } finally {
            bottomBar.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            cancelBar.setVisibility(View.GONE);
            drawingMode = false;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to PicEffect/Effect.jpg on external storage,
     * replacing the previous file, and asks the media scanner to index it. Returns 2 on success
     * and -1 when the file cannot be opened or written.
     */
    public int saveEffectImage(Bitmap result) {
        // Save img to PicEffect folder
        final String root =
                Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root, "PicEffect");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, "Effect.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // scan gallery
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    /**
     * The popup is built once over the effect list. Showing it dims the window to 60 %, and
     * dismissing restores full opacity. Each row shows a blank marker on row 0, a frame on the
     * chosen row (saveRetries) and a pay badge driven by the chosen entry's purchase flag. A tap
     * overlays that row's image on the cell and redraws the list; close saves the result.
     */
    private void showTxPopup(View v) {
        if (popupMenu == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.activity_new_dialog_layout, null);
            popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setFocusable(false);
            popupMenu.setOutsideTouchable(false);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
            popupMenu.setAnimationStyle(R.style.PopWindowAnim);
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // 从小到大
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            RecyclerView mRecycleTx = view.findViewById(R.id.recycler_view_tx);
            mRecycleTx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            colorPicker2 = new HeaderFooterAdapter(this, blurHistory) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.recy_tx_image;
                }

                @Override
                public void convert(BaseViewHolder holder, int position) {
                    ImageView ivImage = holder.findImageView(R.id.iv_tx_image);
                    ImageView iv_kaikuang = holder.findImageView(R.id.iv_kaikuang);
                    ivImage.setImageResource(ResourceIds.iconIds[position]);
                    ImageView iv_shop_pay = holder.findImageView(R.id.iv_shop_pay);
                    ImageView ivKongbai = holder.findImageView(R.id.iv_kongbai);

                    if (position == 0) {
                        ivKongbai.setVisibility(View.VISIBLE);
                    } else {
                        ivKongbai.setVisibility(View.GONE);
                    }
                    if (saveRetries == position) {
                        iv_kaikuang.setVisibility(View.VISIBLE);
                    } else {
                        iv_kaikuang.setVisibility(View.INVISIBLE);
                    }

                    if (blurHistory.get(saveRetries).isSelected()) {
                        iv_shop_pay.setVisibility(View.GONE);
                    } else {
                        iv_shop_pay.setVisibility(View.VISIBLE);
                    }
                    Log.e("====是否购买--", "" + blurHistory.get(saveRetries).isSelected()+"--");
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveRetries = position;
                            Bitmap b = BitmapFactory.decodeResource(getResources(), ResourceIds.iconIds[position]);
                            applyEffectBitmap(b);
                           notifyDataSetChanged();
                        }
                    });
                }
            };
            mRecycleTx.setAdapter(colorPicker2);

            View closeView = view.findViewById(R.id.rl_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uiHandler.sendEmptyMessage(10009);
                    popupMenu.dismiss();
                }
            });

        }
        // A second call while the popup is showing does nothing.
        if (popupMenu.isShowing()) {
            return;
        }
        popupMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // 从大到小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * The target cell is the current one when moreExtra is "Yes", and the first cell otherwise.
     * The original is decoded again at baseSize on every tap, so effects replace each other
     * instead of stacking. The result stays in effectBitmap until message 10009 saves it.
     */
    private void applyEffectBitmap(Bitmap Overlay) {
        if (imageUris != null && imageUris.size()>0) {

            ImageLayout layout;
            if ("Yes".equals(moreExtra)) {
                layout = getCurrentImageLayout();
            } else {
                layout = (ImageLayout) puzzleView.getPuzzle().getRects().get(0);
            }
            CropLauncher.cropUri(this, layout.getOriImageUri(), MemoryConfig.baseSize(), new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    effectBitmap = overlayBitmap(bitmap, Overlay);
                    layout.setImageBitmap(effectBitmap);
                }
            });
        }
    }

    /**
     * Draws the source, then the overlay stretched to the same size. Example: a 1000 by 800 source
     * with a 500 by 500 overlay scales the overlay by 2 and 1.6.
     */
    private Bitmap overlayBitmap(Bitmap sourceBitmap, Bitmap targetBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        float w = sourceBitmap.getWidth();
        float h = sourceBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(w / targetBitmap.getWidth(), h / targetBitmap.getHeight());
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawBitmap(targetBitmap, matrix, null);
        return bitmap;
    }

    //底部最上方
    public void onBottomItemSelected(String name) {
        // Matches the label against string resources in the current locale, so labels must be
        // exactly those strings. Each branch opens one tool. The template, ratio, border, frame,
        // filter and sticker tools go through showBottomPanel.
        bottomItemClicked = true;
        if (name.equals(getString(R.string.bottom_1temple))) {
            if (imageUris == null || imageUris.size() == 0) {
                if (toast == null) {
                    toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 70);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    View view = LayoutInflater.from(this).inflate(R.layout.activity_nopic_toast, null);//layout：自定义弹框布局文件
                    toast.setView(view);
                }
                toast.show();
                return;
            }

            puzzleView.setEditing(true);

            showBottomPanel(R.string.bottom_1temple, false);

            removeFloatingViews();
            bottomPanel2.setVisibility(View.VISIBLE);
            bottomPanel1.setVisibility(View.INVISIBLE);
            borderPanel.setVisibility(View.INVISIBLE);
            Animation gcyudsg_cbdjhb = AnimationUtils.loadAnimation(this, R.anim.gcyudsg_cbdjhb);
            iconListView.clearAnimation();
            iconListView.setAnimation(gcyudsg_cbdjhb);

            iconListView.setVisibility(View.VISIBLE);
            if (applyBackground) {

            }

        } else if (name.equals(getString(R.string.bottom_2border))) {
            // In pro builds, background mode cycles the sticker border instead of opening a panel.
            if (BeseApplication.isProVersion() && backgroundMode) {
                updateStickerBorder();
                // indexTab % 4 keeps the border type within 0 to 3.
                adjustPanel.setBordertype(indexTab % 4);
            } else {
                if (isDiyMode) {
                    toggleColorPanel();
                } else {
                    showBottomPanel(R.string.bottom_2border, false);
                    borderPanel.setVisibility(View.VISIBLE);
                    bottomPanel1.setVisibility(View.INVISIBLE);
                    bottomPanel2.setVisibility(View.INVISIBLE);
                    showAdjustBar();
                }

            }

        } else if (name.equals(getString(R.string.bottom_4texiao))) {
            Log.e("--特效--", "0000000");
            showTxPopup(adjustPanel);
        } else if (name.equals(getString(R.string.bottom_4background))) {
            // At ratio 0 in background mode the picture is the background, so the background tool
            // is refused.
            if (backgroundMode && backgroundIndex == 0) {
                Toast.makeText(this, R.string.unusebc, Toast.LENGTH_SHORT).show();
                return;
            }
            bottomBar.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            try {
                initBackgroundBar();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (name.equals(getString(R.string.bottom_5sticker))) {
            bottomBar.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            StickerDetailActivity.launchMode = 2;
            showBottomPanel(R.string.bottom_5sticker, false);
            attachStickerBar();
        } else if (name.equals(getString(R.string.bottom_8filter))) {


            filterClicked = true;
            if (backgroundMode) {
                showEffectPanel();
            } else {
                showBottomPanel(R.string.bottom_8filter, false);
                showFilterView();
                Log.e("====滤镜---222", "==-==");
            }
        } else if (name.equals(getString(R.string.bottom_6font))) {
            bottomBar.setVisibility(View.GONE);
            puzzleView.resetHandling();
            showTextEditor();
        } else if (name.equals(getString(R.string.bottom_7clip))) {
            // Fades the top and bottom covers in over 300 ms, then message 1 opens the DIY sticker
            // screen.
            if (canNavigate()) {
                headerView.setAlpha(0);
                borderView.setAlpha(0);
                headerView.setVisibility(View.VISIBLE);
                borderView.setVisibility(View.VISIBLE);
                borderView.animate()
                        .alpha(1)
                        .setDuration(300)
                        .setListener(null);
                headerView.animate()
                        .alpha(1)
                        .setDuration(300)
                        .setListener(null);
                picHandler.sendEmptyMessage(1);
            }
        } else if (name.equals(getString(R.string.bottom_10shadow))) {
            // Toggles both the saved flag and the canvas shadow, then syncs the menu icon with the
            // canvas state.
            shadowEnabled = !shadowEnabled;
            puzzleView.setShadow(!puzzleView.hasShadow());
            adjustPanel.setShadowImage(puzzleView.hasShadow());
            isDrawing = true;
        } else if (name.equals(getString(R.string.bottom_9brush))) {
            openSnapshotEditor();
        } else if (name.equals(getString(R.string.bottom_3frame))) {
            showBottomPanel(R.string.bottom_3frame, false);
            showAdMenu();
        } else if (name.equals(getString(R.string.bottom_11addimg))) {
            // Adding stops at minFontSize minus one images; the pick returns under request 7.
            if (imageUris != null && imageUris.size() >= BeseApplication.minFontSize - 1) {
                Toast.makeText(this, R.string.cannotaddimg, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, alternateTabIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (name.equals(getString(R.string.bottom_12scale))) {
            // Without moreExtra, or with "Yes", the ratio page of the shared panel is shown.
            // Otherwise the three-tab row is hidden and only the ratio count label is shown.
            if (moreExtra == null || moreExtra.equals("Yes")) {
                borderPanel.setVisibility(View.INVISIBLE);
                bottomPanel1.setVisibility(View.VISIBLE);
                bottomPanel2.setVisibility(View.INVISIBLE);
            } else {
                bottomThreeLayout.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
            }

            showBottomPanel(R.string.bottom_12scale, false);
            showTemplateView();
        } else if (name.equals(getString(R.string.singlebar_12crop))) {
            // Crop needs canCrop; otherwise a toast explains why nothing happens.
            if (canCrop) {
                try {
                    applyCurrentEdit();
                } catch (Exception e) {
                    Log.e("====裁剪---", "---" + e);
                }
            } else {
                Toast.makeText(CollageEditorActivity.this, R.string.hot_psimage, Toast.LENGTH_SHORT).show();
            }
        } else if (name.equals(getString(R.string.singlebar_3mirror))) {//镜像，左右
            // Mirror and flip invert their flags before mirrorOrFlip runs, so saveMirroredCache
            // sees the new state.
            isFreeMode = !isFreeMode;
            mirrorOrFlip(true);
        } else if (name.equals(getString(R.string.singlebar_2flip))) {//翻转，上下
            flipped = !flipped;
            mirrorOrFlip(false);
        } else if (name.equals(getString(R.string.singlebar_5rotate))) {//旋转
            // Rotate also opens the crop screen through applyCurrentEdit.
            try {
                applyCurrentEdit();
            } catch (Exception e) {
                Log.e("====裁剪---", "---" + e);
            }
        }

    }



    /**
     * Height in pixels available to a portrait canvas, set in adjustCanvasScale.
     */
    private int fallbackIndex = 0;
    private photo.piceditor.beautymaker.collage.grid.filter.adjust.AdjustFilterView blurPanel;
    private AdjustCallback filterCallback;
    private boolean canSwipe = true;

    /**
     * The callback is built once, and the panel is built fresh on each open. The panel starts from
     * the current filter and the saved adjustment items of the sticker (background mode) or cell
     * (template mode). Applying stores the bitmap, filter and items on that target, keeps the
     * bitmap for saving and refreshes the blur background.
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
                                            ArrayList<photo.piceditor.beautymaker.collage.grid.base.ItemInfo> listSill) {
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
                            selectImage.setBitmapWithZoom(bitmap, selectImage.getDisplayMatrix(), 1, 4);
                            effectBitmap = bitmap;
                            selectImage.getBitwithuri().setItems(listSill);
                        }
                    }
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
            adjustFilterMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        blurPanel = new photo.piceditor.beautymaker.collage.grid.filter.adjust.AdjustFilterView(this, picHandler);
        blurPanel.setDialog(filterCallback);
        adjustFilterMenu.addView(blurPanel);
        if (backgroundMode) {
            // DIY mode loads no image into the panel.
            blurPanel.loadImage(imageUris.get(0), currentFilter, puzzleView.getSize(),puzzleView.getSelectdiysticker().getItemData().getItems());
        } else if (!isDiyMode) {
            ImageLayout photoImage = getCurrentImageLayout();
            blurPanel.loadImage(photoImage.getOriImageUri(), photoImage.getGpuFilterType(), photoImage.getImageSize(),photoImage.getBitwithuri().getItems());
        }
        bottomBar.setVisibility(View.GONE);
        AnimUtils.showView(adjustFilterMenu, picHandler);
        cancelView.setVisibility(View.VISIBLE);
    }

    /**
     * Closing also closes the edit toolbar and saves the effect through message 10009. The panel
     * is removed and released 300 ms later.
     */
    private void hideEffectPanel() {
        if (adjustFilterMenu.getVisibility() != View.GONE) {
            hideEditPanel();
            AnimUtils.hideView(adjustFilterMenu, picHandler);
            uiHandler.sendEmptyMessage(10009);
            bottomBar.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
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
        // Fallback when nothing is selected or reading the selection throws: the cell at
        // activePointer, which goToNextPage sets.
        return (ImageLayout) puzzleView.getPuzzle().getRects().get(activePointer);
    }

    /**
     * Tap throttle: returns true and then blocks further true results for 500 ms. Example: taps
     * 200 ms apart give true then false, and a tap after 500 ms gives true again.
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
            Intent resultIntent = new Intent(this, SaveShareActivity.class);
            if (null != BitmapHolder.bitmap && !BitmapHolder.bitmap.isRecycled()) {
                BitmapHolder.bitmap = null;
            }
            // The result bitmap reaches the share screen through the static BitmapHolder; the Intent
            // carries no extras.
            BitmapHolder.bitmap = puzzleView.getResultBitmap();
            // restartFlag ends true only for background mode at ratio 0, and the template choice
            // is saved after the share screen starts.
            restartFlag = true;
            if (!backgroundMode || backgroundIndex != 0) {
                restartFlag = false;
            }
            startActivity(resultIntent);
            saveChoiceToPrefs();
        }
    }

    /**
     * Sets the canvas size in DisplayScaler from a ratio, then derives the size ratio and the
     * canvas centre from it. A 0 by 0 ratio saves the current size and background, re-enters with
     * the size of the first DIY sticker's bitmap, and shows that bitmap as the picture.
     */
    private void adjustCanvasScale(float width, float height) {
        if (height == width && width == 0) {
            canvasHeight = DisplayScaler.screenHeight;
            canvasWidth = DisplayScaler.screenWidth;
            backgroundRes = puzzleView.getBackgroundRes();
            Bitmap diyBitmap = null;
            try {
                List<DiySticker> diyStickers = puzzleView.getSurfaceView().getDiyStickers();
                if (diyStickers != null && diyStickers.size() > 0) {
                    DiySticker sticker = diyStickers.get(0);
                    if (sticker != null) {
                        diyBitmap = sticker.getBitmap();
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
            DisplayScaler.setScreenSize(localDensity, localDensity);
            DisplayScaler.createInstance(
                    getApplication());
        } else if (width < height) {
            // Set canvas to portrait shape, adjust according to device screen
            // size
            fallbackIndex = DisplayUtil.getScreenHeightPx(this)
                    - DisplayUtil.dipToPx(this, 100) - (int) getResources()
                    .getDimension(R.dimen.ad_height);
            int screenW = localDensity;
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
            int screenW = localDensity;
            // Landscape keeps the full width and scales the height. Example: image 400 x 300 with
            // localDensity 1080 gives 1080 x 810.
            DisplayScaler.setScreenSize(screenW, (int) (screenW * height / width));
            DisplayScaler.createInstance(
                    getApplication());
        }
        // Simplifies to sqrt(width / height): a 1080 by 1440 canvas gives about 0.866.
        BgSelectorHost.sizeRatio = (float) Math
                .sqrt(DisplayScaler.screenHeight * DisplayScaler.screenWidth
                        / (DisplayScaler.screenHeight * DisplayScaler.screenHeight));
        // Canvas center
        CanvasConfig.halfScreenHeight = (int) (DisplayScaler.screenHeight / 2f);
        CanvasConfig.halfScreenWidth = (int) (DisplayScaler.screenWidth / 2f);

        // The background image view is used only in background mode at ratio 0.
        if (puzzleView != null && puzzleView.getBgImageView() != null) {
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

    /**
     * On the first resume, the template is loaded and the canvas callbacks are wired.
     * applyBackground then turns false, so later resumes only reset visibility. A sticker group
     * passed at launch opens the sticker panel 1 s later.
     */
    @Override
    public void onResume() {
        super.onResume();
        DownloadManager.currentActivity = this;
        headerView.setVisibility(View.GONE);
        borderView.setVisibility(View.GONE);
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
                    CollageEditorActivity.this.pickerHelper = pickerHelper;
                    // Taps within 500 ms of the last accepted one are ignored. Otherwise the
                    // multi-picture toolbar toggles and the background bar closes.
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
                    // Fewer than minFontSize minus one images re-enable adding.
                    if (imageUris != null && imageUris.size() < BeseApplication.minFontSize - 1) {
                        if (adjustPanel != null) {
                            adjustPanel.setisfull(false);
                        }
                    }
                }

                @Override
                public void onImagesUpdated(ArrayList<Uri> images) {
                    // A one-image list keeps its current list. Otherwise the new list replaces it
                    // and the thumbnails are rebuilt.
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
        bottomFrame.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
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

    /**
     * On the first start in template mode, all templates for the image count are parsed into
     * preview layouts and the strip is filled; with no images the picker opens instead. Pending
     * stickers are restored on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (applyBackground) {
            if (isDiyMode || backgroundMode) {
                DisplayScaler.createInstance(getApplicationContext());
            } else {
                if (imageUris == null || imageUris.size() == 0) {
                    openPickerActivity(false);
                    return;
                }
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
                // Twelve images mark the add entry full.
                if (imageUris.size() == 12) {
                    adjustPanel.setisfull(true);
                }
            }
        }
        restorePendingState();
    }

    private void initIconList() {
        iconListView = findViewById(R.id.icon_list_view);
        iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        iconListView.addItemDecoration(new SpacingDecoration());
    }

    /**
     * Stickers waiting in StickerRegistry2 are added at random spots and to the history. The
     * registry is then cleared so they are added only once.
     */
    private void restorePendingState() {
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

    /**
     * Each path becomes a sticker read from the cache and placed at a random spot. One StickerItem
     * is reused and reset for each path.
     */
    private void addImageFiles(ArrayList<String> selectImage) {
        StickerItem stickerItem = new StickerItem();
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

    /**
     * Gates restorePendingState and is cleared once the waiting stickers are added.
     */
    private Boolean hasPendingResults = false;
    /**
     * Clearing the group name means the delayed sticker-panel jump from onResume runs only if no
     * pause came first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        selectedStickerGroup = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
        System.runFinalization();
    }

}
