/*
 * Runs a single-photo mirror editor screen. It crops the photo passed in the launching Intent,
 * shows it in a square LayoutView, and offers bottom-bar menus for mirror and 3D layouts, filters,
 * backgrounds, stickers, text and brush edits. Menu taps arrive as text labels, and
 * onBottomItemSelected routes them to panel builders. Those builders add reusable panel views into
 * menu_parent or bottom_parent, and hideBottomPanels takes them down again. onCreate must call
 * initBottomBar before layoutMirrorView, because the latter sizes the canvas from the screen
 * fields the former fills. Images leave and return through static bitmap holders for sharing and
 * brush editing, and the sticker list is reloaded from bus events on a pool thread.
 */
package photo.piceditor.beautymaker.collage.grid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Random;

import me.googleads.AnimUtils;
import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.BitmapCropListener;
import me.googleads.BitmapUtils;
import me.googleads.CropLauncher;
import me.googleads.CropTask;
import me.googleads.DisplayUtil;
import me.googleads.FilterIconItem;
import me.googleads.FireBaseEvent;
import me.googleads.StickerAdapter;
import me.googleads.StickerBitmap;
import me.googleads.StickerDataManager;
import me.googleads.StickerItem;
import me.googleads.ThreadPoolManager2;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;
import photo.piceditor.beautymaker.collage.grid.rating.RatingDialog;
import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;
import photo.piceditor.beautymaker.collage.grid.text.TextDrawer;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.ColorEditView;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.FontRepository;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.TextStylePanel;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.WindowResizeHelper;
import photo.piceditor.beautymaker.collage.grid.share.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.mirror.BottomBarView;
import photo.piceditor.beautymaker.collage.grid.mirror.MirrorSticker;
import photo.piceditor.beautymaker.collage.grid.mirror.ShapeBarView;
import photo.piceditor.beautymaker.collage.grid.mirror.TemplateBarView;
import photo.piceditor.beautymaker.collage.grid.layout.LayoutView;
import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerCallback;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerView;
import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerDetailActivity;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.edit.background.BgBarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.FilterBarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.AdjustFilterView;
import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageBrushActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.HomeActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.SaveShareActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;

/**
 * Implements OnPuzzleListener so the LayoutView can hand text stickers back through onTextEdit,
 * and EventBus.BusListener so the named sticker bus can deliver events to onEvent.
 */
public class MirrorActivity extends BaseActivity implements OnPuzzleListener, EventBus.BusListener {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so any method that touches them must
     * run after setContentView and bind.
     */
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.square_top_bar)
    FrameLayout square_top_bar;
    @BindView(R.id.bottom_bar)
    BottomBarView bottom_bar;
    @BindView(R.id.bottom_title)
    TextView bottom_title;
    @BindView(R.id.bottom_menu)
    LinearLayout bottom_menu;
    @BindView(R.id.menu_parent)
    FrameLayout menu_parent;
    @BindView(R.id.bottom_parent)
    FrameLayout bottom_parent;
    @BindView(R.id.mirror_ll)
    FrameLayout mirror_ll;
    @BindView(R.id.mirror_operation)
    LayoutView mMirrorOperationView;
    /**
     * Screen width in pixels, set in initBottomBar and read by layoutMirrorView to pick the square
     * side.
     */
    int screenWidth = 0;
    /**
     * Screen height reduced by dipToPx(110) in initBottomBar; layoutMirrorView centres the canvas
     * within this reduced height.
     */
    int screenHeight = 0;
    /**
     * Created during activity construction with the no-argument constructor, so it posts to the
     * main thread; all delayed flag resets and panel removals run through it.
     */
    private Handler handler = new Handler();

    /**
     * Second bus listener, registered on the default bus; kept in a field so onDestroy can
     * unregister this same instance.
     */
    private EventBus.BusListener stickerStoreListener;
    /**
     * Side of the square mirror canvas; width and height are equal after layoutMirrorView and are
     * passed to every setCanvasSize call.
     */
    int canvasHeight = 0;
    int canvasWidth = 0;
    /**
     * Gate read by throttleClick; false for 500 ms after each granted click.
     */
    private boolean clickEnabled = true;
    /**
     * Source photo; cropAndLoadImage crops it again on every resume and the background panel also
     * receives it.
     */
    Uri imageUri;
    /**
     * Latest cropped photo shown in the LayoutView; recycled in onDestroy.
     */
    Bitmap croppedBitmap;
    StickerView stickerBar;
    StickerDataManager stickerStore;
    private FontRepository textEditView;
    private FilterBarView fView;
    private FilterType currentFilter = FilterType.NOFILTER;
    /**
     * Filter type from the previous selection, compared with the new one to tell a fresh pick from
     * a repeated tap on the same filter.
     */
    private int lastFilterType;
    /**
     * Filter strength on a 0..100 scale; reset to 100 for a fresh filter and turned into 0.0..1.0
     * by mapProgress.
     */
    private int adjustProgress;
    /**
     * Non-null only while the strength panel exists; showAdjustPanel builds one only when this is
     * null, and the hide paths clear it.
     */
    private AdjustFilterView adjustView;
    /**
     * Blocks a second launch of the brush editor for 2000 ms after one is started.
     */
    private boolean canOpenPicker = true;
    /**
     * Upper bound checked before each sticker is placed; at this count a toast formatted with the
     * number is shown instead.
     */
    private static final int MAX_STICKER_COUNT = 20;
    private BgBarView backgroundView;
    /**
     * Request code for the gallery pick started from the background panel and matched in
     * onActivityResult.
     */
    public static int REQUEST_PICK_IMAGE = 9;
    private Bitmap unusedBitmap;
    TemplateBarView templateView;
    /**
     * Template index kept between openings and restored into the TemplateBarView each time it is
     * shown.
     */
    private int templateSelectPos;
    ShapeBarView threeDView;
    /**
     * Kept index for the shape bar, restored the same way as the template index.
     */
    private int threeDSelectPos;

    @OnClick(R.id.btn_back)
    void backBtnClick() {
        showExitDialog();
    }

    /**
     * Goes to HomeActivity with "start_activity_key" set to 12, and finish removes this editor
     * from the back stack.
     */
    void startStarAnimation() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("start_activity_key", 12);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes in two levels. With the top bar visible no panel is open, so the exit dialog
        // shows; otherwise Back only closes the open panel and brings the top bar back. The method
        // returns false for every key, Back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (square_top_bar.getVisibility() == View.VISIBLE) {
                showExitDialog();
            } else {
                hideBottomPanels();
            }
        }
        return false;
    }

    @OnClick(R.id.btn_share)
    void shareBtnClick() {
        // The share screen gets the image through the static BitmapHolder.bitmap, rendered
        // here at 1200 px with scale 1.0 just before it starts.
        Intent intent = new Intent(this, SaveShareActivity.class);
        // The previous render is dropped, not recycled, before a new one replaces it.
        if (BitmapHolder.bitmap != null && !BitmapHolder.bitmap.isRecycled()) {
            BitmapHolder.bitmap = null;
        }
        BitmapHolder.bitmap = mMirrorOperationView.createLayoutBitmap(1200, 1.0f);
        startActivity(intent);
    }

    /**
     * Confirm and cancel both just close the open panel; neither undoes nor commits anything here.
     */
    @OnClick(R.id.bottom_sure)
    void BtnSure() {
        hideBottomPanels();
    }

    @OnClick(R.id.bottom_cancel)
    void BtnCancel() {
        hideBottomPanels();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_mirror);
        ButterKnife.bind(this);
        // The picked photo arrives as a string extra under "select_single_result_key" and is kept
        // as a Uri, which onResume then crops.
        String path = getIntent().getStringExtra("select_single_result_key");
        Uri uri = Uri.parse(path);
        if (uri != null) {
            imageUri = uri;
            path = uri.toString();
        }
        // Must come before layoutMirrorView. initBottomBar fills screenWidth and screenHeight, and
        // with their initial zeros the canvas would be sized 0 by 0.
        initBottomBar();
        layoutMirrorView();
        // Lets the LayoutView call back into onTextEdit when one of its text stickers is to be
        // edited.
        mMirrorOperationView.setTextStickerInterface(this);
        // Builds the sticker bar and registers both bus listeners; onDestroy unregisters them.
        initStickerStore();
        WindowResizeHelper.assistActivity(this);
    }

    void layoutMirrorView() {
        // The cast requires mirror_ll's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mirror_ll.getLayoutParams();
        // The mirror area is a square as wide as the shorter screen side
        if (screenHeight > screenWidth) {
            canvasWidth = screenWidth;
            canvasHeight = screenWidth;
        } else {
            canvasWidth = screenHeight;
            canvasHeight = screenHeight;
        }
        params.width = canvasWidth;
        params.height = canvasHeight;
        // Example: with screenWidth 1080 and screenHeight 1590, the canvas is 1080 by 1080 and
        // topMargin is (1590 - 1080) / 2 = 255. When the height is the shorter side, the canvas
        // uses it and the margin becomes 0.
        params.topMargin = (screenHeight - canvasHeight) / 2;
        mirror_ll.setLayoutParams(params);
    }


    void initBottomBar() {
        screenWidth = DisplayUtil.getScreenWidthPx(this);
        // dipToPx(110) is subtracted before layoutMirrorView compares the two sides, so this
        // reduced height can decide the square size.
        screenHeight = DisplayUtil.getScreenHeightPx(this) - DisplayUtil.dipToPx(this, 110.0f);
        bottom_bar.setRecyInterface(new ItemActionListener() {
            // The adapter reports only plain clicks; they run the menu logic of the long-click
            // callback below.
            @Override
            public void onItemClick(View view, int position) {
                onItemLongClick(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The menu label is read from the first TextView child of the clicked item, and
                // that text alone drives onBottomItemSelected. The clicked view must be a
                // ViewGroup for the cast; a null view does nothing.
                if (view != null) {
                    ViewGroup vg = (ViewGroup) view;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        View v = vg.getChildAt(i);
                        if (v instanceof TextView) {
                            onBottomItemSelected(((TextView) v).getText().toString());
                            break;
                        }
                    }
                }
            }
        });
    }

    private void cropAndLoadImage() {
        CropTask task = new CropTask();
        // The crop is requested with a size argument of 1200, the same width used for the share
        // render.
        task.setSource(this, imageUri, 1200);
        task.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap bitmap) {
                // The callback can come after the views are gone, so a null view ends it early. A
                // null bitmap leaves the loading indicator showing, because hideLoading runs only
                // after a bitmap is applied.
                if (mMirrorOperationView == null) return;
                if (bitmap != null) {
                    croppedBitmap = bitmap;
                    // The bitmap is set first, then the canvas size, then visibility; the view
                    // stays hidden until a cropped picture is in place.
                    mMirrorOperationView.setPictureImageBitmap(croppedBitmap);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                    mMirrorOperationView.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }
        });
        task.start();
    }

    void onBottomItemSelected(String menuText) {
        // Labels are compared with localized string resources, so a menu item's text must equal
        // one of these values exactly or nothing happens. The text and brush items open their own
        // screens and skip showBottomPanel; the brush item also leaves the top bar visible.
        if (menuText.equals(getString(R.string.bottom_6font))) {
            square_top_bar.setVisibility(View.GONE);
            mMirrorOperationView.hideTransformPanel();
            //文字编辑界面
            showTextEditor();
        } else if (menuText.equals(getString(R.string.bottom_5sticker))) {
            square_top_bar.setVisibility(View.GONE);
            // Static mode value read by StickerDetailActivity; it is set to 5 each time the
            // sticker menu opens.
            StickerDetailActivity.launchMode = 5;
            bottom_title.setText(menuText);
            // Moves the shared sticker bar into menu_parent before the container is shown.
            attachStickerBar();
            showBottomPanel(menuText);
        } else if (menuText.equals(getString(R.string.bottom_8filter))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(menuText);
            showFilterPanel();
            showBottomPanel(menuText);
        } else if (menuText.equals(getString(R.string.bottom_4background))) {
            square_top_bar.setVisibility(View.GONE);
            showBackgroundPanel();
            showBottomPanel(menuText);
        } else if (menuText.equals(getString(R.string.bottom_9brush))) {
            //画笔编辑
            openSecondaryEditor();
        } else if (menuText.equals(getString(R.string.bottom_15Shape))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(menuText);
            show3DPanel();
            showBottomPanel(menuText);
        } else if (menuText.equals(getString(R.string.bottom_14mirror))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(menuText);
            showTemplatePanel();
            showBottomPanel(menuText);
        }
    }

    // Returns false while a click in the last 500 ms is still blocking
    private boolean throttleClick() {
        // Example: a tap at 0 ms passes and closes the gate, a tap at 300 ms returns false, and
        // once the posted reset runs at 500 ms the next tap passes. showTextEditor and its finish
        // callback share this one gate.
        if (!clickEnabled) {
            return false;
        } else {
            clickEnabled = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                }
            }, 500);
            return true;
        }
    }

    public void showTextEditor() {
        if (throttleClick()) {
            // The setup is posted, so it runs after the current click handling has returned.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Static labels and the default text size for the text widgets are assigned
                    // from resources before the FontRepository is built.
                    TextStylePanel.subtitleText = getString(R.string.text_text_shadow);
                    TextStylePanel.titleText = getString(R.string.text_Alignment);
                    ColorEditView.testText = getString(R.string.text_text_color);
                    ColorEditView.backText = getString(R.string.text_backround_color);
                    // The default text size is 20 times BeseApplication.unitSize.
                    StickerTextView.textSize = BeseApplication.unitSize * 20.0f;
                    StickerTextView.copyText = getString(R.string.text_copy);
                    textEditView = new FontRepository(getApplicationContext());
                    textEditView.setFinishEditTextCall(new FontRepository.FinishEditCallback() {
                        @Override
                        public void onCancelEdit() {
                        }

                        @Override
                        public void onFinishEdit() {
                            // Uses the same 500 ms gate as opening, so a finish within 500 ms of
                            // opening is ignored.
                            if (!throttleClick()) {
                                return;
                            }
                            // Closing order: remove the editor overlay, close the panels and show
                            // the top bar, drop the reference, then switch off the sticker
                            // canvas's transform panel.
                            rootLayout.removeView(textEditView);
                            hideBottomPanels();
                            textEditView = null;
                            mMirrorOperationView.getStickerCanvasView().getImageTransformPanel().setTransformEnabled(false);
                        }
                    });
                    rootLayout.addView(textEditView);
                    textEditView.startEditing();
                    textEditView.getShowTextView().setStickerCanvasView(mMirrorOperationView.getStickerCanvasView());
                    // The sticker canvas is hidden while the editor overlay is on screen.
                    mMirrorOperationView.getStickerCanvasView().setVisibility(View.INVISIBLE);
                }
            });
        }
        return;
    }

    void initStickerStore() {
        // The data manager must exist before initStickerBar, which reads its sticker list straight
        // away.
        stickerStore = new StickerDataManager(this);
        initStickerBar();
        // Registers this activity's onEvent on the named bus. The anonymous listener below goes on
        // the default bus, and onDestroy removes both.
        EventBus.getNamed("StickerStoreServer").register(this);
        stickerStoreListener = new EventBus.BusListener() {
            @Override
            public void onEvent(Object o) {
                if (o instanceof FireBaseEvent) {
                    final FireBaseEvent event = (FireBaseEvent) o;
                    Log.e("====fireBaseSetvet5555", event.getValue() + "---");
                    // Unavailable events are dropped. Available ones load stickers on a pool
                    // thread, passing the event's value to loadStickers.
                    if (!event.isAvailable()) {
                        return;
                    }
                    ThreadPoolManager2.getInstance().getExecutor().execute(new Runnable() {
                        public void run() {
                            stickerStore.loadStickers(new StickerCallback() {
                                @Override
                                public void onLoaded() {
                                    // onLoaded may run after the bar is gone, hence the null
                                    // check. The adapter data is replaced here, and loadData is
                                    // posted through View.post to the bar's thread.
                                    if (stickerBar == null) return;
                                    stickerBar.setAdapterData(stickerStore.getStickers());
                                    stickerBar.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            stickerBar.loadData();
                                        }
                                    });
                                }

                                @Override
                                public void onIndexChanged(int index) {

                                }

                                @Override
                                public void onFailed(Error error) {
                                    android.util.Log.e("CollageActivity", "error: ", error);
                                }
                            }, event.getValue());
                        }
                    });
                }
            }
        };
        EventBus.getDefault().register(stickerStoreListener);
    }

    /**
     * Handles FireBaseEvent from the "StickerStoreServer" bus exactly as the default-bus listener
     * does: ignore when unavailable, otherwise reload the sticker list on a pool thread.
     */
    @Override
    public void onEvent(Object o) {
        if (o instanceof FireBaseEvent) {
            final FireBaseEvent event = (FireBaseEvent) o;
            Log.e("====fireBaseSetvet6666", event.getValue() + "---");
            if (!event.isAvailable()) {
                return;
            }
            ThreadPoolManager2.getInstance().getExecutor().execute(new Runnable() {
                public void run() {
                    stickerStore.loadStickers(new StickerCallback() {
                        @Override
                        public void onLoaded() {
                            if (stickerBar == null) return;
                            stickerBar.setAdapterData(stickerStore.getStickers());
                            stickerBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    stickerBar.loadData();
                                }
                            });
                        }

                        @Override
                        public void onIndexChanged(int index) {

                        }

                        @Override
                        public void onFailed(Error error) {
                            android.util.Log.e("CollageActivity", "error: ", error);
                        }
                    }, event.getValue());
                }
            });
        }
    }

    private void initStickerBar() {
        // Built once at start; attachStickerBar later moves this same instance into menu_parent.
        stickerBar = new StickerView(this);
        stickerBar.setAdapterData(stickerStore.getStickers());
        stickerBar.setOnBarViewItemClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(final AssetSticker sticker) {
                // The count check runs before anything is decoded. At 20 stickers a toast with the
                // limit shows and nothing is added.
                if (mMirrorOperationView.getStickerCanvasView().getStickersCount() < MAX_STICKER_COUNT) {
                    StickerBitmap newBitmap = new StickerBitmap(mMirrorOperationView.getWidth());
                    Matrix matrix = new Matrix();
                    // Only StickerItem instances go on to be placed; any other AssetSticker
                    // returns without adding anything.
                    if (sticker instanceof StickerItem) {
                        if (((StickerItem) sticker).isOnline()) {
                            newBitmap.setBitmap(BitmapFactory.decodeFile(sticker.getImageFileName()));
                        } else {
                            newBitmap.setBitmap(BitmapUtils.loadAssetBitmap(getResources(), sticker.getImageFileName()));
                        }
                        matrix.postTranslate(mMirrorOperationView.getWidth() / 2.0f - 150.0f, mMirrorOperationView.getHeight() / 2.0f - 150.0f);
                    } else {
                        return;
                    }
                    // Placement goes through runOnUiThread, so the LayoutView is changed on the UI
                    // thread whichever thread invoked the listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addSticker((StickerItem) sticker);
                            mMirrorOperationView.invalidate();
                        }
                    });
                } else {
                    String format = String.format(getResources().getString(R.string.max_selected_sticker_cnt), MAX_STICKER_COUNT);
                    Toast.makeText(MirrorActivity.this, format, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Fills the bar once when it is built; bus events reload it later.
        stickerBar.loadData();
    }

    void attachStickerBar() {
        if (stickerBar != null) {
            // A View can have only one parent, so the bar is detached from any earlier container
            // first; addView would otherwise throw IllegalStateException.
            if (stickerBar.getParent() != null) {
                ((ViewGroup) stickerBar.getParent()).removeView(stickerBar);
            }
            menu_parent.addView(stickerBar);
        }
    }

    // Places the sticker at a random position inside the visible editing area
    private void addSticker(StickerItem sticker) {
        Random random = new Random();
        // Example: with a screen width of 1080 and dipToPx(200) of 600, maxX is 480. nextInt then
        // gives 0..479, and adding dipToPx(80) of 240 puts x in 240..719. maxX and maxY must be
        // positive, since Random.nextInt rejects a bound of zero or less.
        float maxX = DisplayUtil.getScreenWidthPx(this) - DisplayUtil.dipToPx(this, 200.0f);
        float maxY;
        float paddingTop;
        // Three screen classes set the vertical range. Small screens use an 86 dp offset and a 150
        // dp range, screens wider than dipToPx(590) use 135 and 200, and all others use 95 and
        // 200.
        if (MemoryConfig.isSmallScreen()) {
            paddingTop = DisplayUtil.dipToPx(this, 86.0f);
            maxY = DisplayUtil.dipToPx(this, 150.0f);
        } else if (DisplayUtil.getScreenWidthPx(this) > DisplayUtil.dipToPx(this, 590.0f)) {
            paddingTop = DisplayUtil.dipToPx(this, 135.0f);
            maxY = DisplayUtil.dipToPx(this, 200.0f);
        } else {
            paddingTop = DisplayUtil.dipToPx(this, 95.0f);
            maxY = DisplayUtil.dipToPx(this, 200.0f);
        }
        addStickerAt(sticker, random.nextInt((int) maxX) + DisplayUtil.dipToPx(this, 80.0f), random.nextInt((int) maxY) + paddingTop);
    }

    private void addStickerAt(StickerItem sticker, float posX, float posY) {
        // Online stickers are decoded from their file path on each placement, while built-in ones
        // come from getLocalImageBitmap. Both are added with the same false and 1 arguments.
        if (sticker.isOnline()) {
            mMirrorOperationView.addImageSticker(BitmapFactory.decodeFile(sticker.getImageFileName()), posX, posY, false, 1);
        } else {
            mMirrorOperationView.addImageSticker(sticker.getLocalImageBitmap(), posX, posY, false, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the share, brush or gallery screens crops the
        // photo again and replaces croppedBitmap.
        cropAndLoadImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles the cropped photo only if it is not already recycled. After that, both bus
        // listeners are unregistered.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }

        EventBus.getNamed("StickerStoreServer").unregister(this);
        EventBus.getDefault().unregister(stickerStoreListener);
    }

    private void showBottomPanel(String menuText) {
        // The background panel uses bottom_parent and animates it; sticker, filter, mirror and
        // shape use menu_parent and animate bottom_menu. Any other label only hides the top bar.
        square_top_bar.setVisibility(View.GONE);
        if (menuText.equals(getString(R.string.bottom_5sticker))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtils.showAnimation(bottom_menu, handler);
        } else if (menuText.equals(getString(R.string.bottom_8filter))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtils.showAnimation(bottom_menu, handler);
        } else if (menuText.equals(getString(R.string.bottom_4background))) {
            menu_parent.setVisibility(View.GONE);
            bottom_parent.setVisibility(View.VISIBLE);
            AnimUtils.showAnimation(bottom_parent, handler);
        } else if (menuText.equals(getString(R.string.bottom_14mirror))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtils.showAnimation(bottom_menu, handler);
        } else if (menuText.equals(getString(R.string.bottom_15Shape))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtils.showAnimation(bottom_menu, handler);
        }
    }

    private void hideBottomPanels() {
        // The top bar is shown both first and last, so it ends up visible even if hiding throws.
        square_top_bar.setVisibility(View.VISIBLE);
        try {

            if (mMirrorOperationView != null) {
                // The LayoutView's transform panel is switched off before any container closes.
                mMirrorOperationView.setTransformPanelActive(false);
            }
            // Only one container closes per call, and bottom_parent takes precedence. After the
            // 300 ms animation delay the container's children are removed, so panels kept in
            // fields are detached and can be added again on the next opening. Closing
            // bottom_parent also clears adjustView, so the strength panel is rebuilt next time.
            if (bottom_parent.getVisibility() == View.VISIBLE) {
                AnimUtils.hideAnimation(bottom_parent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottom_parent.removeAllViews();
                        adjustView = null;
                        bottom_parent.setVisibility(View.GONE);
                    }
                }, 300);
            } else if (bottom_menu.getVisibility() == View.VISIBLE) {
                AnimUtils.hideAnimation(bottom_menu, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu_parent.removeAllViews();
                        bottom_menu.setVisibility(View.GONE);
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            square_top_bar.setVisibility(View.VISIBLE);
        }
        square_top_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextEdit(TextDrawer textItem) {
        Handler handler = new Handler();
        final TextDrawer finalTextItem = textItem;
        handler.post(new Runnable() {
            @Override
            public void run() {
                textEditView = new FontRepository(getApplicationContext());
                textEditView.setFinishEditTextCall(new FontRepository.FinishEditCallback() {
                    @Override
                    public void onCancelEdit() {

                    }

                    @Override
                    public void onFinishEdit() {
                        rootLayout.removeView(textEditView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        // Once the overlay is removed, the edited sticker is refreshed; a selected
                        // text layer whose text is now empty is deleted. Unlike showTextEditor,
                        // this finish path is not throttled.
                        mMirrorOperationView.refreshEditingSticker();
                        textEditView = null;
                        TextBitmapLayer textBitmapLayer = mMirrorOperationView.getselectsticker();
                        // A text sticker left empty is removed
                        if (textBitmapLayer != null && TextUtils.isEmpty(textBitmapLayer.getTextItem().getText())) {
                            mMirrorOperationView.getStickerCanvasView().removeCurSelectedSticker();
                        }
                    }
                });
                // The top bar stays hidden while editing and is restored in onFinishEdit.
                square_top_bar.setVisibility(View.GONE);
                rootLayout.addView(textEditView);
                textEditView.setTextDrawer(finalTextItem);
                textEditView.getShowTextView().setStickerCanvasView(mMirrorOperationView.getStickerCanvasView());
                mMirrorOperationView.getStickerCanvasView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Tells a repeated tap from a fresh pick by comparing against lastFilterType.
     */
    private class FilterSelectListener implements FilterBarView.FilterBarListener {
        @Override
        public void onFilterSelected(BackgroundItem iconItem, String title, int order, int filterType) {
            // Example: with lastFilterType 0, tapping type 3 differs, so progress resets to 100
            // and mapProgress(100, 0, 1) = 1.0 applies full strength. Tapping type 3 again matches
            // and goes to the else branch. Type 0 always takes the first branch.
            int temp = lastFilterType;
            lastFilterType = filterType;
            // Selecting the already active filter again opens the strength adjuster
            if (filterType == 0 || lastFilterType != temp) {
                adjustProgress = 100;
                if (iconItem != null) {
                    FilterIconItem bgIconItem = (FilterIconItem) iconItem;
                    mMirrorOperationView.setFilter(bgIconItem, mapProgress(adjustProgress, 0.0f, 1.0f));
                }
            } else {
                // A repeated tap on an item whose name contains "S" opens no panel.
                if (!iconItem.getName().contains("S")) {
                    showAdjustPanel();
                }
            }
        }

        @Override
        public void onFilterReset() {

        }
    }

    private void showFilterPanel() {
        // Closes any open panel before the filter bar is added.
        hideBottomPanels();
        Bitmap iconBitmap;
        // The bar and its preview icon from "filter/picfilterimage.png" are built once and reused;
        // a new listener is attached on every opening.
        if (fView == null) {
            iconBitmap = BitmapUtils.loadAssetBitmap(getResources(), "filter/" + "picfilterimage" + ".png");
            fView = new FilterBarView(this, iconBitmap);
        }
        menu_parent.addView(fView);
        fView.setmListener(new FilterSelectListener());
        fView.setVisibility(View.VISIBLE);
        // Marks currentFilter in the bar.
        fView.applyFilter(currentFilter);
    }

    private void showAdjustPanel() {
        if (adjustView == null) {
            // The seek bar starts from adjustProgress, which is 100 right after a fresh filter
            // pick.
            adjustView = new AdjustFilterView(this, adjustProgress);
            adjustView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adjustView.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The filter is re-applied only when the thumb is released, using the value
                    // stored by onProgressChanged; for example, progress 40 gives mapProgress(40,
                    // 0, 1) = 0.4.
                    showLoading();
                    mMirrorOperationView.setFilter(mMirrorOperationView.getCurrentFilterRes(), mapProgress(adjustProgress, 0.0f, 1.0f));
                    hideLoading();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only records the value, so dragging does not re-render the picture.
                    adjustProgress = progress;
                }
            });
            adjustView.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAdjustPanel();
                }
            });
            // The container is made visible before the panel is added with MATCH_PARENT
            // RelativeLayout params and animated in.
            bottom_parent.setVisibility(View.VISIBLE);
            bottom_parent.addView(adjustView, params);
            AnimUtils.showAnimation(adjustView, handler);
        }
    }

    private void hideAdjustPanel() {
        // After the 300 ms animation delay the panel is removed and its container hidden.
        // adjustView is cleared even if removal threw, so showAdjustPanel can build a new one.
        if (adjustView != null) {
            AnimUtils.hideAnimation(adjustView, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustView != null) {
                            adjustView.setVisibility(View.GONE);
                        }
                        bottom_parent.removeView(adjustView);
                        bottom_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustView = null;
                }
            }, 300);
        }
    }

    /**
     * The background bar is built only when backgroundView is null and is added to bottom_parent
     * on each opening. It also takes the photo URI for its blur backgrounds.
     */
    private void showBackgroundPanel() {
        // Built and wired once; later openings reuse the same bar and listener.
        if (backgroundView == null) {
            backgroundView = new BgBarView(this);
            backgroundView.setMirrorView(mMirrorOperationView);
            backgroundView.setblurUri(imageUri);
            backgroundView.setCollageBgBarClickListener(new BgBarView.BgBarListener() {
                @Override
                public void onClearRequested() {
                    try {
                        // Opens the gallery picker; the chosen image comes back to
                        // onActivityResult under REQUEST_PICK_IMAGE. A failure to start the picker
                        // is caught and printed.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelRequested() {
                    hideBottomPanels();
                }

                @Override
                public void onConfirmRequested() {
                    hideBottomPanels();
                }

                @Override
                public void onBackgroundChanged(BackgroundItem item) {

                    // Null items are ignored; any other item is passed straight to the LayoutView
                    // as its background.
                    if (item != null) {
                        mMirrorOperationView.setBackGroundRes(item);
                    }
                }

            });
        }
        // Added on every opening; after a close, hideBottomPanels removes it from bottom_parent.
        bottom_parent.addView(backgroundView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable
                                            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: a null data Intent skips this branch, and a null Uri shows a toast. The
        // picked image is cropped to MemoryConfig.baseSize() and set as the background bitmap with
        // the flag true.
        if (requestCode == REQUEST_PICK_IMAGE && data != null) {
            Uri requestUri = data.getData();
            if (null != requestUri) {
                showLoading();
                CropLauncher.cropUri(this, requestUri, MemoryConfig.baseSize(), new BitmapCropListener() {
                    @Override
                    public void onBitmapCropped(Bitmap bitmap) {
                        mMirrorOperationView.setBackgroundBitmap(bitmap, true);
                        hideLoading();
                    }
                });
            } else {
                Toast.makeText(BeseApplication.appContext, "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1111 && resultCode == -1) {
            // The brush editor returns its bitmap through the static CollageBrushActivity.resultBitmap,
            // not through the Intent.
            Bitmap bitmap = CollageBrushActivity.resultBitmap;
            // Brush result, where -1 equals Activity.RESULT_OK. If "topx" is absent it defaults to
            // -1, and the bitmap is added at 100, 100; otherwise the four extras place a scaled
            // sticker. The static is then cleared so the class no longer holds the bitmap.
            if (bitmap != null) {
                float width = data.getFloatExtra("topx", -1.0f);
                float height = data.getFloatExtra("topy", -1.0f);
                float allX = data.getFloatExtra("allx", -1.0f);
                float allY = data.getFloatExtra("ally", -1.0f);
                if (width == -1.0f) {
                    mMirrorOperationView.addImageSticker(bitmap, 100f, 100f, false, 1);
                } else {
                    mMirrorOperationView.addScaledSticker(bitmap, width, height, allX, allY);
                }
                CollageBrushActivity.resultBitmap = null;
                // Asks for garbage collection and finalization after the static reference is
                // dropped.
                System.gc();
                System.runFinalization();
            }
        }
    }

    protected void showExitDialog() {
        // The dialog is shown before its title and buttons are set. OK leaves through
        // startStarAnimation; Cancel only dismisses.
        final RatingDialog dialog = new RatingDialog(this);
        dialog.show();
        dialog.setTitle(R.string.back_dialog_title, BeseApplication.systemTypeface);
        dialog.setPositiveButton(R.string.dialog_ok, BeseApplication.systemTypeface, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStarAnimation();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.dialog_cancel, BeseApplication.systemTypeface, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // Maps a 0..100 progress value linearly onto [min, max]
    protected float mapProgress(int progress, float min, float max) {
        // Example: progress 40 over [0, 1] gives (1 - 0) * 40 / 100 + 0 = 0.4. Progress 0 maps to
        // min and 100 to max; values outside 0..100 land outside the range.
        return (max - min) * progress / 100.0f + min;
    }

    /**
     * Starts the brush editor with a render of the current layout, passed through the static
     * CollageEditorActivity.previewBitmap.
     */
    private void openSecondaryEditor() {
        Intent intentEditor;
        intentEditor = new Intent(getApplicationContext(), CollageBrushActivity.class);
        // Example: a second tap within 2000 ms of the first finds canOpenPicker false and does
        // nothing.
        if (canOpenPicker) {
            if (CollageEditorActivity.previewBitmap != null) {
                CollageEditorActivity.previewBitmap = null;
            }
            // The active sticker selection is cancelled first, then the layout is rendered at the
            // view's own width with scale 1.0.
            mMirrorOperationView.onStickerCancel();
            CollageEditorActivity.previewBitmap = mMirrorOperationView.createLayoutBitmap(mMirrorOperationView.getWidth(), 1.0f);
            // The result comes back under request code 1111 and is handled in onActivityResult.
            startActivityForResult(intentEditor, 1111);
            canOpenPicker = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canOpenPicker = true;
                }
            }, 2000L);
        }
    }

    private void showTemplatePanel() {
        // Built once. The saved index is restored on each opening, and a new selection listener
        // replaces the old one.
        if (templateView == null) {
            templateView = new TemplateBarView(this);
        }
        templateView.setSelectPos(templateSelectPos);
        templateView.selectListener = new TemplateBarView.IconSelectListener() {
            @Override
            public void onIconSelected(Bitmap iconBitmap, BackgroundItem item) {
                // Items without an icon bitmap are ignored. Each name maps to one LayoutType and
                // the canvas size is set again; the four- and six-tile names also pass the type to
                // setPictureImageBitmap.
                if (iconBitmap != null) {
                    if (templateView == null) return;
                    // Saves the choice so the next opening highlights it.
                    templateSelectPos = templateView.getSelectPos();
                    MirrorSticker menuModel = (MirrorSticker) item;
                    if (menuModel.getName() == "g2_1") {
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.TOPBOTTOM);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                    } else if (menuModel.getName() == "g2_1_2") {
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.BOTTOMTOP);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                    } else if (menuModel.getName() == "g2_2") {
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.LEFTRIGHT);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                    } else if (menuModel.getName() == "g2_2_2") {
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.RIGHTLEFT);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                    } else if (menuModel.getName() == "g2_3") {
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.LEFTBOTTOM);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                    } else if (menuModel.getName() == "g2_3_2") {
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.TOPRIGHT);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                    } else if (menuModel.getName() == "g4_1") {//田字型四个
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.FOURLEFTRIGHT);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutView.LayoutType.FOURLEFTRIGHT);
                    } else if (menuModel.getName() == "g4_2") {//右到左
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.FOURRIGHTLEFT);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutView.LayoutType.FOURRIGHTLEFT);
                    } else if (menuModel.getName() == "g4_3") {//上到下四个
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.FOURTOPBOTTOM);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutView.LayoutType.FOURTOPBOTTOM);
                    } else if (menuModel.getName() == "g4_4") {//下到上四个
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.FOURBOTTOMTOP);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutView.LayoutType.FOURBOTTOMTOP);
                    } else if (menuModel.getName() == "g4_5") {
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.FOURTOPTOP);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutView.LayoutType.FOURTOPTOP);
                    } else if (menuModel.getName() == "g4_6") {
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.FOURBOTTOMBOTTOM);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutView.LayoutType.FOURBOTTOMBOTTOM);
                    } else if (menuModel.getName() == "g6_1_1") {//三行两列
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.SIXLEFTRIGHT);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutView.LayoutType.SIXLEFTRIGHT);
                    } else if (menuModel.getName() == "g6_1_2") {//变形三行两列
                        mMirrorOperationView.setLayoutType(LayoutView.LayoutType.SIXRIGHTLEFT);
                        mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutView.LayoutType.SIXRIGHTLEFT);
                    }
                }
            }
        };
        // Added to menu_parent on each opening; hideBottomPanels removes it after closing.
        menu_parent.addView(templateView);
    }

    private void show3DPanel() {
        // Same reuse pattern as the template bar: created once, with the selection index and
        // listener refreshed on each opening.
        if (threeDView == null) {
            threeDView = new ShapeBarView(this);

        }
        threeDView.setSelectPos(threeDSelectPos);
        threeDView.selectListener = new ShapeBarView.ShapeSelectListener() {
            @Override
            public void onShapeSelected(Bitmap iconBitmap, BackgroundItem item) {
                // Each shape name and its "_r" partner map to a pair of LayoutTypes, followed by a
                // canvas resize; names that match nothing change only the saved index.
                threeDSelectPos = threeDView.getSelectPos();
                MirrorSticker menuModel = (MirrorSticker) item;
                if (menuModel.getName() == "3d_apple") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_APPLE);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_apple_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_APPLE_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_pages") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_PAGES);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_pages_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_PAGES_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_cover") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_COVER);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_cover_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_COVER_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_window") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_WINDOW);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_window_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_WINDOW_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_siye") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_SIYE);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_clock") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_CLOCK);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_clock_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_CLOCK_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_fly") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_FLY);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_fly_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_FLY_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_book") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_BOOK);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_book_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_BOOK_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_heart") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_HEART);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_heart_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_HEART_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_double_heart") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_DOUBLE_HEART);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_double_heart_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_DOUBLE_HEART_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_heart2") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_HEART2);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_heart2_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_HEART2_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_yezi") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_YEZI);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_yezi_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_YEZI_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_circle") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_CIRCLE);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_circle_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_CIRCLE_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_dobule_circle") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_DOUBLE_CIRCLE);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_dobule_circle_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_DOUBLE_CIRCLE_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_triangle") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_TRIANGLE);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_triangle_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_TRIANGLE_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_screen") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_SCREEN);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_screen_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_SCREEN_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_shield") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_SHIELD);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                } else if (menuModel.getName() == "3d_shield_r") {
                    mMirrorOperationView.setLayoutType(LayoutView.LayoutType.THREE_SHIELD_R);
                    mMirrorOperationView.setCanvasSize(canvasWidth, canvasHeight);
                }
            }
        };
        // Added on each opening and removed again by hideBottomPanels.
        menu_parent.addView(threeDView);
    }
}
