/*
 * Home screen of the photo editor, which sends the user to the photo picker in different modes and
 * shows an auto-playing banner above a two-column sticker-pack grid. Buttons and banner taps set
 * the optional sticker group, then build a PhotoPickerActivity intent whose extras pick the mode.
 * Each route first passes through checkStoragePermission, and a refused permission closes the
 * screen. The grid starts empty and gets its adapter only when a FireBaseEvent arrives on the
 * event bus and a StickerDataManager finishes loading. Bus registration is split between onCreate
 * and initStickerGrid, and onDestroy undoes both.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.googleads.DisplayUtil;
import me.googleads.ThreadPoolManager2;
import me.googleads.FireBaseEvent;
import me.googleads.StickerUtils;
import me.googleads.StickerDataManager;
import me.googleads.StickerGroup;
import me.googleads.StickerItem;
import me.googleads.BannerItem;
import me.googleads.BannerAdapter;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.activity.SettingActivity;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerCallback;
import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerStoreActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerDetailActivity;
import photo.piceditor.beautymaker.collage.grid.rating.ShareHelper;
import photo.piceditor.beautymaker.collage.grid.widget.PageIndicator;

/**
 * Listens to clicks from every home button and to event-bus objects; only FireBaseEvent instances
 * are acted on in onEvent.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, EventBus.BusListener {

    private static final String CRASHLYTICS_TAG = "===Crashlytics---";

    /**
     * Intent extra key for a boolean: openCollageList sends false and openFreestyle sends true.
     */
    public static String isDiyKey = "isdiy?";
    StickerAdapter stickerAdapter;
    View flowTitleView;
    private String action;
    private ImageView collageView;
    private ImageView freestyleView;
    private ImageView materialView;
    private ImageView mirrorView;
    private ImageView shareView;
    private ImageView editView;
    private RelativeLayout moreLayout;
    private EventBus.BusListener stickerListener;
    /**
     * Null for a plain collage, "emoji" from the third banner, or taken from an incoming intent;
     * openCollageList attaches it as an extra only when it is non-null.
     */
    private String stickerGroupName;
    AutoPlayRecyclerView bannerView;
    PageIndicator indicator;
    /**
     * Filled by initBannerSize, which setupBanner runs before handing the sizes to the adapter.
     */
    int bannerWidth;
    int bannerHeight;

    RecyclerView stickerGrid;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_main);

        // Default-bus registration, undone in onDestroy together with the named bus joined in
        // initStickerGrid.
        EventBus.getDefault().register(this);
        this.action = getIntent().getAction();
        initViews();
        initStickerRemoteConfig("Home");
        initStickerGrid();
        // setupBanner runs after initViews, so the banner is built only after the button listeners
        // are in place.
        setupBanner();


        initRateRemoteConfig("Home");


    }

    private void initViews() {
        collageView = findViewById(R.id.collageiv);
        freestyleView = findViewById(R.id.freestyleiv);
        materialView = findViewById(R.id.materialiv);
        moreLayout = findViewById(R.id.rl_more);

        mirrorView = findViewById(R.id.mirroriv);
        editView = findViewById(R.id.editiv);
        editView.setOnClickListener(this);
        shareView = findViewById(R.id.shareiv);

        collageView.setOnClickListener(this);
        freestyleView.setOnClickListener(this);
        materialView.setOnClickListener(this);
        mirrorView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        findViewById(R.id.btn_home_setting).setOnClickListener(this);

        // An ACTION_VIEW launch jumps straight to the picker in default mode, but only if
        // permission is already held; otherwise the check just starts the permission request and
        // nothing opens.
        if (checkStoragePermission()) {
            if (Intent.ACTION_VIEW.equals(action)) {
                Intent intent = new Intent(HomeActivity.this, PhotoPickerActivity.class);
                intent.putExtra("start_activity_key", PhotoPickerActivity.MODE_DEFAULT);
                intent.putExtra("isMore", "Yes");
                startActivity(intent);
            }
        }
    }

    private void initBannerSize() {
        int screenWidth = DisplayUtil.getScreenWidthPx(this);
        int screenHeight = DisplayUtil.getScreenHeightPx(this);
        // Leaves a 15dp margin on each side: if dipToPx(15) gives 45 px on a 1080 px wide screen,
        // the width is 1080 - 90 = 990 px.
        bannerWidth = screenWidth - DisplayUtil.dipToPx(this, 15) * 2;
        bannerHeight = DisplayUtil.dipToPx(this, 240);
    }

    // Reads a static int field by name via reflection; returns -1 if it cannot be read.
    public static int readStaticInt(String filedName, Class<?> cls) {
        Field f;
        int i = -1;
        try {
            f = cls.getDeclaredField(filedName);
            // For a static field the object argument of getInt is ignored; a missing, non-int or
            // inaccessible field is caught, logged and leaves -1 as the result.
            i = f.getInt(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Each category string must match one branch in the banner click listener, or a tap on that
     * banner does nothing.
     */
    List<BannerItem> banners = new ArrayList<BannerItem>();

    private void setupBanner() {
        initBannerSize();

        bannerView = findViewById(R.id.home_topbanner);
        banners.add(new BannerItem("collage", "home/banner1.png"));
        banners.add(new BannerItem("sticker", "home/banner2.png"));
        banners.add(new BannerItem("free", "home/banner3.png"));
        BannerAdapter adapter = new BannerAdapter(this, banners);
        adapter.setItemHeight(bannerHeight);
        adapter.setItemWidth(bannerWidth);
        bannerView.setAdapter(adapter);
        final ScaleLayoutManager layoutManager = new ScaleLayoutManager.Builder(this, LinearLayoutManager.HORIZONTAL)
                .setMinScale(0.95f).setMaxVisibleItemCount(3).build();
        bannerView.setLayoutManager(layoutManager);

        adapter.setOnBannerClickListener(new BannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, BannerItem item) {
                // "collage" clears the sticker group, "free" sets it to "emoji" before opening the
                // same collage picker, and "sticker" opens freestyle mode instead.
                String category = item.getCategory();
                if (category.equals("collage")) {
                    stickerGroupName = null;
                    openCollageList();
                } else if (category.equals("sticker")) {
                    openFreestyle();
                } else if (category.equals("free")) {
                    stickerGroupName = "emoji";
                    openCollageList();
                }
            }
        });

        // Starts the automatic paging of the banner.
        bannerView.start();

        indicator = findViewById(R.id.indicator);
        indicator.setUnSelectLineColor(Color.parseColor("#D8D8D8"));
        indicator.setSelectLineColor(Color.parseColor("#F50f66"));
        indicator.setPageNum(banners.size());
        indicator.setItemWidth(DisplayUtil.dipToPx(this, 3));
        indicator.setIntervalSize(DisplayUtil.dipToPx(this, 25));
        bannerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only positions 0 to pageNum - 1 (0 to 2 with three banners) reach the indicator;
                // out-of-range positions are skipped.
                int realPos = layoutManager.getCurrentPosition();
                if (realPos >= 0 && realPos < indicator.getPageNum()) {
                    indicator.onPageScrolled(realPos, 0f, dx);
                }
            }
        });
    }

    private String getVersionName(Context c) {
        String versionName = null;
        try {
            versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty string rather than null.
            versionName = "";
        }
        return versionName;
    }

    /**
     * Opens the picker in default mode with the diy flag false; it does nothing if permission is
     * missing, beyond the request that the check starts.
     */
    private void openCollageList() {
        if (checkStoragePermission()) {
            Intent home_intent = new Intent(HomeActivity.this, PhotoPickerActivity.class);
            home_intent.putExtra("start_activity_key", PhotoPickerActivity.MODE_DEFAULT);
            home_intent.putExtra("isMore", "Yes");
            home_intent.putExtra(isDiyKey, false);
            if (stickerGroupName != null) {
                home_intent.putExtra("sticker_group_name", stickerGroupName);
            }
            startActivity(home_intent);
        }
    }

    private void openFreestyle() {
        if (checkStoragePermission()) {
            Intent home_intent = new Intent(HomeActivity.this, PhotoPickerActivity.class);
            home_intent.putExtra("isMore", "Yes");
            home_intent.putExtra("start_activity_key", PhotoPickerActivity.MODE_DEFAULT);
            // Allows one picture fewer than the app-wide limit; if maxPicCount were 9, the picker
            // would accept 8.
            home_intent.putExtra("max_select_pic_key", BeseApplication.maxPicCount - 1);
            home_intent.putExtra(isDiyKey, true);
            startActivity(home_intent);
        }
    }

    private void openMirror() {
        if (checkStoragePermission()) {
            Intent home_intent = new Intent(HomeActivity.this, PhotoPickerActivity.class);
            home_intent.putExtra("start_activity_key", PhotoPickerActivity.MODE_SINGLE_NATIVE);
            startActivity(home_intent);
            // Unlike the other routes, mirror mode closes the home screen after starting the
            // picker.
            finish();
        }
    }

    private void openEdit() {
        if (checkStoragePermission()) {
            Intent home_intent = new Intent(HomeActivity.this, PhotoPickerActivity.class);
            home_intent.putExtra("start_activity_key", PhotoPickerActivity.MODE_SINGLE_EDIT);
            // Single-edit mode marks isMore as "No", where the collage routes send "Yes".
            home_intent.putExtra("isMore", "No");
            startActivity(home_intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the picker's shared selection each time this screen becomes visible, so an
        // earlier choice does not carry over.
        PhotoPickerActivity.selectedUris.clear();
        // Sticker initialisation runs on a new plain thread on every onStart, off the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                StickerItem.initStickers(BeseApplication.appContext);
            }
        }.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleIntent(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns true only when write-storage permission is granted. Otherwise it starts a request
     * with code 10 on both rationale paths and returns false, so the caller opens nothing now; the
     * answer reaches onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty result array or a denial for request 10 finishes the activity; a grant does
        // nothing here, and the user must tap again.
        if (requestCode == 10) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Drops any pending messages and callbacks before the reference is cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Leaves the named "StickerStoreServer" bus joined in initStickerGrid as well as the
        // default bus.
        EventBus.getNamed("StickerStoreServer").unregister(this);
        EventBus.getDefault().unregister(this);
    }

    /*** 再次点击返回，退出activity*/
    private int backPressCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            // The first back press only shows a toast; since the counter only grows, every later
            // back press finishes the activity.
            backPressCount++;
            if (backPressCount == 1) {
                Toast.makeText(this, R.string.home_back_first, Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            // For back, super is never called, so the framework's default back handling does not
            // run.
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.collageiv:
                stickerGroupName = null;
                openCollageList();
                break;
            case R.id.freestyleiv:
                openFreestyle();
                break;
            case R.id.materialiv:
                // Sets the static launch mode on StickerDetailActivity before opening the store,
                // as the grid items do.
                StickerDetailActivity.launchMode = 3;
                startActivity(new Intent(this, StickerStoreActivity.class));
                break;
            case R.id.mirroriv:
                openMirror();
                break;

            case R.id.shareiv:

                ShareHelper.shareApp(this, "share with");
                break;


            case R.id.editiv:
                openEdit();
                break;


        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Runs from onResume with the activity's intent and from onNewIntent with the new one;
        // only intents whose "new_intent" extra is "collage" do anything.
        String type = intent.getStringExtra("new_intent");
        if ("collage".equals(type)) {
            this.stickerGroupName = intent.getStringExtra("sticker_group_name");
            // Without the permission the request is made and the extra kept, so the resume after
            // a grant opens the picker.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                intent.removeExtra("new_intent");
            }
            openCollageList();
        }
    }

    StickerDataManager stickerLoader = null;

    /**
     * Two-column grid with no adapter yet; nested scrolling is off so it scrolls with its parent,
     * and onEvent supplies the adapter later.
     */
    void initStickerGrid() {
        stickerGrid = findViewById(R.id.home_cell);
        flowTitleView = findViewById(R.id.flow_title);
        flowTitleView.setVisibility(View.GONE);
        stickerGrid.setHasFixedSize(true);
        stickerGrid.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        stickerGrid.setLayoutManager(layoutManager);

        // init set data
        EventBus.getNamed("StickerStoreServer").register(this);
    }

    @Override
    public void onEvent(Object o) {

        if (o instanceof FireBaseEvent) {
            final FireBaseEvent fireEvent = (FireBaseEvent) o;
            Log.e("====fireBaseSetvet----" + fireEvent.getSource(), fireEvent.getValue() + "---");

            // Events with a non-null value are used only when their source is "Home"; events with
            // a null value are never filtered out here.
            if (null != fireEvent.getValue() && !fireEvent.getSource().equals("Home")) {
                return;
            }
            if (fireEvent.isAvailable()) {
                final StickerDataManager loader = new StickerDataManager(this);
                // Kept in a field as well as the local final, which the runnable and callback
                // capture.
                stickerLoader = loader;


                ThreadPoolManager2.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                        // Loading starts on a pool thread and takes the event's value as its
                        // argument; the grid is filled only through onLoaded, and a failure is
                        // just logged.
                        loader.loadStickers(new StickerCallback() {
                            @Override
                            public void onLoaded() {
                                // Each successful load replaces the grid's adapter with a new one
                                // built over the loader's list.
                                stickerAdapter = new StickerAdapter(HomeActivity.this, loader.getStickers());
                                stickerGrid.setAdapter(stickerAdapter);
                            }

                            @Override
                            public void onFailed(Error error) {
                                Log.e("CollageActivity", "error: ", error);
                            }

                            @Override
                            public void onIndexChanged(int i) {

                            }
                        }, fireEvent.getValue());
                    }
                });

            }

        }

    }

    /**
     * Caches the image, title and download button of one sticker-pack row so binding does not
     * repeat the lookups.
     */
    static class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        Button downloadButton;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.banner);
            downloadButton = itemView.findViewById(R.id.download);
            titleView = itemView.findViewById(R.id.tv_title_store);
        }
    }

    static class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private CopyOnWriteArrayList<StickerGroup> stickers;

        /**
         * Keeps the list reference it is given, so getItemCount and binding read that same list.
         */
        public StickerAdapter(Context context, CopyOnWriteArrayList<StickerGroup> stickers) {
            this.context = context;
            this.stickers = stickers;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccdsdsout_stcdsccse_item, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder viewHolder = (StickerViewHolder) holder;
            final StickerGroup stickerGroup = this.stickers.get(position);
            // A null entry is skipped, leaving that row's views as they were.
            if (null != stickerGroup) {
                com.bumptech.glide.Glide.with(context)
                        .load(stickerGroup.getImage())
                        .apply(new RequestOptions().placeholder(R.drawable.img_sticker_placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).lock())
                        .into(viewHolder.imageView);
                viewHolder.titleView.setText(stickerGroup.getName());
                // Downloaded packs show an accent "Apply" button; the rest show a white "Download"
                // label on a different background.
                if (StickerUtils.isDownloaded(stickerGroup)) {
                    viewHolder.downloadButton.setText("Apply");
                    viewHolder.downloadButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    viewHolder.downloadButton.setBackgroundResource(R.drawable.bcdshbj_cbdjhb);
                } else {
                    viewHolder.downloadButton.setText("Download");
                    viewHolder.downloadButton.setTextColor(context.getResources().getColor(android.R.color.white));
                    viewHolder.downloadButton.setBackgroundResource(R.drawable.vcdsygui_dsybhs);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row click sets launch mode 3 and passes the group with its name and
                        // count to the detail screen.
                        StickerDetailActivity.launchMode = 3;
                        Intent intent = new Intent(context, StickerDetailActivity.class);
                        intent.putExtra("GROUP", stickerGroup);
                        intent.putExtra("NAME", stickerGroup.getName());
                        intent.putExtra("COUNT", stickerGroup.getCount());
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The row count is the current size of the shared list.
            return stickers.size();
        }
    }

}
