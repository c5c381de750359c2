/*
 * Shows the detail screen for one sticker pack. It takes the ShopItem from the intent or, failing
 * that, from the list parsed from the bundled shop JSON, then binds the header, a non-scrolling
 * preview list and a preview image, downloading that image first when it is not in storage.
 * bindViews maps the item's icon to a StickerCategory or StickerKind constant, which supplies the
 * purchase key, pack name, price and lock flags. From these it picks one of three button states:
 * paid and locked, ad-locked, or free (downloaded or not). The download button fetches the pack
 * through DownloadManager, the unlock button opens LoadingAdActivity and handles its answer in
 * onActivityResult, and the back key and back button both leave through finishWithResult.
 */
package photo.piceditor.beautymaker.collage.grid.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.googleads.DebugLog;
import me.googleads.PrefsHelper;
import me.googleads.PurchaseManager;
import me.googleads.ShopBannerAdapter;
import me.googleads.ShopItem;
import me.googleads.StickerCategory;
import me.googleads.StickerKind;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.download.DownloadCallback;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.widget.progress.DownloadProgressBar;

public class StickerDetailActivity extends BaseActivity {
    private View progressView, noNetworkView;
    private RequestOptions options;
    /**
     * Read once from StickerPickerActivity.screenDensity when the activity is constructed; the
     * preview is sized 320 by 128 times this value, for example 640 by 256 pixels at a density of
     * 2.0.
     */
    float scale = StickerPickerActivity.screenDensity;
    private ShopBannerAdapter adapter;
    private RecyclerView rcy;
    /**
     * Static cache of the parsed shop JSON, shared by every instance and filled lazily by
     * loadStickerList; it stays null if the asset cannot be read.
     */
    public static ArrayList<ShopItem> stickerList;
    public static String storagePath = Environment.getExternalStorageDirectory().getPath();

    public static RelativeLayout freeLayout;
    private RelativeLayout down;
    private DownloadProgressBar progressBar;
    private RelativeLayout progressFrame;
    private Context mContext;
    /**
     * Set only when the pack file already exists at bind time; the unlock button then just reports
     * that the pack is downloaded.
     */
    private Boolean downloaded = false;

    private ImageView mView;
    private LinearLayout downloadingLayout;
    private ImageView downImageIcon, freeImageIcon;
    private TextView freedownText;

    public static String defaultKey = "";
    private String shopStatus;

    private ShopItem item;
    private int position;

    //付费内容
    private boolean isbuy;//是否是付费
    private boolean isad;//是否支持广告解锁
    /**
     * buykey, itemName, buyKeyThemeName, shopMonry, isbuy and isad are all copied from the enum
     * constant chosen in bindViews; buyKeyThemeName is that constant's name and serves as both the
     * preferences file name and the key of the ad lock.
     */
    private String buykey;
    private String itemName;
    private String buyKeyThemeName;
    private String shopMonry;
    /**
     * bindViews sets exactly one of tattooType and stickerType, depending on the item group, so
     * the code that marks a pack offline checks stickerType and otherwise uses tattooType.
     */
    private StickerKind tattooType;
    private StickerCategory stickerType;

    /**
     * Becomes true once the pack is downloaded or ad-unlocked, and is returned to the caller as
     * the refresh extra.
     */
    public boolean flag_stick;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blurcollage_activity_tjbanner);
        mContext = this;

        Intent intent = getIntent();
        // The extras are list (a serialized ShopItem), position (0 if absent) and typeEnum.
        item = (ShopItem) intent.getSerializableExtra("list");
        position = intent.getIntExtra("position", 0);
        shopStatus = intent.getStringExtra("typeEnum");
        // Without a ShopItem extra, typeEnum is compared case-sensitively with each listed item's
        // icon, and the first match wins.
        if (item == null) {
            if (stickerList == null) {
                loadStickerList();
            }
            if (stickerList != null) {
                for (ShopItem opt : stickerList) {
                    if (shopStatus.equals(opt.getIcon())) {
                        item = opt;
                        break;
                    }
                }
            }
        }
        // If neither the extra nor the lookup yields an item, the activity closes before any view
        // is bound and sets no result.
        if (item == null) {
            finish();
            return;
        }


        // bindViews must run first, since it assigns down, freeLayout, progressFrame and the pack
        // fields that the recycler listener and the click handlers use.
        bindViews();
        setupRecyclerView();
        bindClickListeners();
    }


    /**
     * Loads the bundled list on first use; the result can still be null when the asset could not
     * be opened.
     */
    public static ArrayList<ShopItem> getStickerList() {
        if (stickerList == null) loadStickerList();
        return stickerList;
    }


    private void bindClickListeners() {
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either network flag lets the download go ahead; with both false, a toast is
                // shown and nothing changes.
                if (DownloadManager.wifiConnected || DownloadManager.networkAvailable) {
                } else {
                    Toast.makeText(StickerDetailActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bar is reset first, and down is made unclickable so that a second tap cannot
                // start another download while this one runs; onFailure makes it clickable again.
                progressBar.setMAX(1.0F);
                progressBar.setMIX(1);
                progressBar.setProgress(0);
                down.setClickable(false);
                TouchEffects.consumeTouch(down);
                downloadingLayout.setVisibility(View.GONE);
                DownloadManager.getInstance(StickerPickerActivity.appContext).setCallback(new DownloadCallback() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(StickerPickerActivity.appContext, R.string.check_net, Toast.LENGTH_SHORT).show();
                        down.setClickable(true);
                    }

                    @Override
                    public void onProgress(int progress, int max) {
                        // Both values are offset by 100000 so the bar never starts from empty; for
                        // example, 0 of 500000 shows as 100000 of 600000, about a sixth.
                        progressBar.setMAX(max + 100000);
                        progressBar.setProgress(progress + 100000);
                    }

                    @Override
                    public void onComplete() {
                        // The pack counts as unlocked only when it is not a locked paid pack and
                        // not an ad pack whose ad lock is still set while guideEnabled is true;
                        // otherwise the button is only re-enabled.
                        Integer buycount = null, adcount = null;
                        if (isbuy && PurchaseManager.isLocked(StickerDetailActivity.this, buykey)) {
                            buycount = 1;
                        }
                        if (isad && isAdEnabled(buyKeyThemeName) && StickerPickerActivity.guideEnabled) {
                            adcount = 1;
                        }
                        if (buycount == null && adcount == null) {
                            down.setVisibility(View.GONE);
                            Animation alpha = new AlphaAnimation(1, 0);
                            alpha.setDuration(500);
                            alpha.setFillAfter(false);
                            down.startAnimation(alpha);
                            // shopStatus names a StickerCategory in any letter case; an unknown
                            // name is only logged, and the pack's own constant is still marked
                            // offline below.
                            if (!TextUtils.isEmpty(shopStatus)) {
                                try {
                                    StickerCategory activity_type = StickerCategory.valueOf(shopStatus.toUpperCase());
                                    activity_type.setOnline(false);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (stickerType != null) {
                                stickerType.setOnline(false);
                            } else {
                                tattooType.setOnline(false);
                            }

                            flag_stick = true;
                        } else {
                            down.setClickable(true);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                }).download(itemName);
            }
        });
        //解锁
        freeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloaded) {
                    Toast.makeText(StickerDetailActivity.this, R.string.downloaded, Toast.LENGTH_SHORT).show();
                } else {
                    // A locked paid pack only logs a message after 200 ms; every other case goes
                    // through the ad flow.
                    if (item.isBuy() && PurchaseManager.isLocked(StickerDetailActivity.this, buykey)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.e("购买广告------");
                            }
                        }, 200);
                    } else {
                        //说明需要广告才能下载
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The network is checked again inside the delayed task, 200 ms
                                // after the tap.
                                if (DownloadManager.networkAvailable || DownloadManager.wifiConnected) {
                                } else {
                                    Toast.makeText(StickerDetailActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The pack download starts as the ad screen opens; its onComplete
                                // leaves the pack unmarked while the ad lock is still set and
                                // guideEnabled is true.
                                down.performClick();
                                Intent intent = new Intent(StickerDetailActivity.this, LoadingAdActivity.class);
                                intent.putExtra("shop", buyKeyThemeName);
                                // Request code 1001 is the one that onActivityResult handles.
                                startActivityForResult(intent, 1001);
                            }
                        }, 200);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through finishWithResult so the caller receives the position and
            // refresh flag, as does the on-screen back button.
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //广告返回
        switch (requestCode) {
            case 1001: {
                // clearAdFlag stores false for this theme, so isAdEnabled reports the ad lock as
                // gone from then on.
                if (resultCode == LoadingAdActivity.RESULT_UNLOCKED) {
                    // clearAdFlag always returns false, so the steps below run after every unlock
                    // result.
                    if (clearAdFlag()) {
                        return;
                    }
                    flag_stick = true;
                    freeLayout.setVisibility(View.GONE);
                    Animation appearing = new AlphaAnimation(1, 0);
                    appearing.setDuration(500);
                    appearing.setFillAfter(false);
                    freeLayout.startAnimation(appearing);

                    if (stickerType != null) {
                        stickerType.setOnline(false);
                    } else {
                        tattooType.setOnline(false);
                    }

                    if (!TextUtils.isEmpty(shopStatus)) {
                        if (stickerType != null) {
                            stickerType.setOnline(false);
                        } else {
                            tattooType.setOnline(false);
                        }
                    }
                }
            }
        }
    }

    private void setupRecyclerView() {
        rcy = findViewById(R.id.rcy);
        rcy.setHasFixedSize(true);
        rcy.setNestedScrollingEnabled(false);
        // The list cannot scroll by itself and nested scrolling is off; with a fixed size set,
        // changes to the items do not resize the RecyclerView.
        rcy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new ShopBannerAdapter(this, item.getList());
        adapter.setOnProgressListener(new ShopBannerAdapter.OnProgressListener() {
            @Override
            public void onProgress(int current, int count) {
                // current equal to count means every preview has reported in, so the progress
                // frame fades out over one second; otherwise the frame is shown again if it was
                // hidden.
                if (current == count) {
                    AnimationSet animationSet = new AnimationSet(true);
                    Animation alpha = new AlphaAnimation(1, 0);
                    alpha.setDuration(1000);
                    animationSet.addAnimation(alpha);
                    progressFrame.startAnimation(animationSet);
                    progressFrame.setVisibility(View.GONE);
                } else {
                    if (progressFrame.getVisibility() != View.VISIBLE && count != current) {
                        progressFrame.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        rcy.setAdapter(adapter);
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.title_name)).setTypeface(StickerPickerActivity.weekTypeface);
        ((TextView) findViewById(R.id.freedownload_tv)).setTypeface(StickerPickerActivity.weekTypeface);
        ((TextView) findViewById(R.id.tv_free)).setTypeface(StickerPickerActivity.weekTypeface);
        View btn_back = findViewById(R.id.banner_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        TouchEffects.setPressAlphaEffectOnTarget(btn_back, findViewById(R.id.btn_banner_back));
        mView = findViewById(R.id.showimg);

        // The number label reads the item's number, a space, and then the title string.
        String IDandNumber = getResources().getString(R.string.title);
        ((TextView) findViewById(R.id.number)).setText(item.getNumber() + " " + IDandNumber);
        ((TextView) findViewById(R.id.size)).setText(item.getSize());
        ((TextView) findViewById(R.id.title_name)).setText(item.getName());

        progressBar = findViewById(R.id.button_progressbar);
        downloadingLayout = findViewById(R.id.ll_down);
        down = findViewById(R.id.bt_down);
        freeLayout = findViewById(R.id.bt_free);
        downImageIcon = findViewById(R.id.iv_complete);
        TouchEffects.setPressAnimation(down, this);
        TouchEffects.setPressAnimation(freeLayout, this);
        freeImageIcon = findViewById(R.id.iv_free);
        freeImageIcon.setImageResource(R.drawable.bcdsub_bdshb_cdbsh);
        freedownText = findViewById(R.id.tv_free);
        //解锁状态处理
        if (item.getGroup().equals("sticker")) {
            try {
                // The icon is upper-cased to match a constant name; an unknown icon falls back to
                // CARTOON so that all the pack fields are still set.
                stickerType = StickerCategory.valueOf(item.getIcon().toUpperCase());
                buykey = stickerType.getBuykey();
                itemName = stickerType.getName();
                buyKeyThemeName = stickerType.name();
                shopMonry = stickerType.getPrice();
                isbuy = stickerType.isIsbuy();
                isad = stickerType.isIsad();
            } catch (Exception e) {
                stickerType = StickerCategory.CARTOON;
                buykey = stickerType.getBuykey();
                itemName = stickerType.getName();
                buyKeyThemeName = stickerType.name();
                shopMonry = stickerType.getPrice();
                isbuy = stickerType.isIsbuy();
                isad = stickerType.isIsad();
            }
        } else {
            try {
                // As for stickers, an unknown icon falls back to TATOO, here with the exception
                // logged.
                tattooType = StickerKind.valueOf(item.getIcon().toUpperCase());
                buykey = tattooType.getBuykey();
                itemName = tattooType.getName();
                buyKeyThemeName = tattooType.name();
                shopMonry = tattooType.getPrice();
                isbuy = tattooType.isIsbuy();
                isad = tattooType.isIsad();
            } catch (Exception e) {
                e.printStackTrace();
                tattooType = StickerKind.TATOO;
                buykey = tattooType.getBuykey();
                itemName = tattooType.getName();
                buyKeyThemeName = tattooType.name();
                shopMonry = tattooType.getPrice();
                isbuy = tattooType.isIsbuy();
                isad = tattooType.isIsad();
            }
        }

        progressFrame = findViewById(R.id.rl_progress);
        progressView = findViewById(R.id.progress);
        noNetworkView = findViewById(R.id.nonetwork);
        // The three states are checked in order: a locked paid pack shows its price on the unlock
        // button; an ad pack whose ad lock is set while ISBUY_AD is false shows the ad message and
        // icon; otherwise the file on disk chooses between the downloaded label and the download
        // button.
        if (item.isBuy() && PurchaseManager.isLocked(this, buykey)) {
            down.setVisibility(View.GONE);
            freeLayout.setVisibility(View.VISIBLE);
            freeImageIcon.setVisibility(View.GONE);
            // "$0.99" is shown only if setting the price text throws.
            try {
                freeImageIcon.setVisibility(View.GONE);
                freedownText.setText(shopMonry);
            } catch (Exception e) {
                e.printStackTrace();
                freedownText.setText("$0.99");
            }
        } else if (item.isAd() && isAdEnabled(buyKeyThemeName) && !PrefsHelper.getBoolean(this, PrefsHelper.SettingKey.ISBUY_AD, false)) {
            down.setVisibility(View.GONE);
            freeLayout.setVisibility(View.VISIBLE);
            freeImageIcon.setVisibility(View.VISIBLE);
            freedownText.setText(getResources().getText(R.string.ad_messenge_top));
        } else {
            // An existing file at the path DownloadManager gives for the icon counts as
            // downloaded; its contents are not checked.
            File file = new File(DownloadManager.getFilePath(item.getIcon()));
            if (file.exists()) {
                down.setVisibility(View.GONE);
                freeLayout.setVisibility(View.VISIBLE);
                freeImageIcon.setVisibility(View.GONE);
                downImageIcon.setVisibility(View.VISIBLE);
                downloaded = true;
                freedownText.setText(getResources().getString(R.string.downloaded));
            } else {
                down.setVisibility(View.VISIBLE);
                freeLayout.setVisibility(View.GONE);
            }
        }

        // The rounded-corner options use the size4 dimension and are built once per instance.
        if (options == null) {
            options = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.size4)));
        }
        // The preview lives at storagePath plus the item's save path; when it is present it loads
        // straight from disk with no disk cache, and otherwise it is downloaded there first and
        // loaded on completion.
        File file = new File(storagePath + item.getSave());
        if (file.exists()) {
            RequestBuilder<Drawable> rb = Glide.with(mContext).load(storagePath + item.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE);
            rb.override((int) (320 * scale), (int) (128 * scale)).apply(options).into(mView);
        } else {
            DownloadManager.getInstance(mContext).setCallback(new DownloadCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onProgress(int progress, int max) {
                }

                @Override
                public void onComplete() {
                    // The download can finish after the user has left, so loading into a destroyed
                    // or finishing activity is skipped.
                    if (!((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing()) {
                        RequestBuilder<Drawable> rb = Glide.with(mContext).load(storagePath + item.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE);
                        rb.override((int) (320 * scale), (int) (128 * scale)).apply(options).into(mView);
                    }
                }

                @Override
                public void onStart() {
                }
            }).download(item.getOnline(), item.getLink(), new File(storagePath + item.getSave()));
        }
    }

    /**
     * Result code 1004 carries position, taken from the launching intent, and refresh, which is
     * flag_stick.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("position", position);
        data.putExtra("refresh", flag_stick);
        setResult(1004, data);
        finish();
        // Called after finish so that the exit uses a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    //清除key
    private boolean clearAdFlag() {
        // Each theme has its own preferences file named after the theme, holding one boolean under
        // the same name; commit writes it synchronously.
        String settingName = buyKeyThemeName;
        SharedPreferences mPreferences = getSharedPreferences(settingName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(buyKeyThemeName, false);
        editor.commit();
        return false;
    }

    //只有广告没有被删除 Boolean.TRUE
    private boolean isAdEnabled(String buyKeyThemeName) {
        String settingName = buyKeyThemeName;
        SharedPreferences mPreferences = getSharedPreferences(settingName, Context.MODE_PRIVATE);
        // A missing entry reads as true, so an ad pack counts as locked until clearAdFlag has
        // written false for its theme.
        return mPreferences.getBoolean(buyKeyThemeName, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's images are released and the adapter detached before both references are
        // dropped.
        if (adapter != null) {
            adapter.releaseImages();
        }
        if (rcy != null) {
            rcy.setAdapter(null);
        }
        adapter = null;
        rcy = null;
        // freeLayout is static, so it is cleared only while it still refers to this activity's
        // button, which leaves a newer instance's button in place.
        if (freeLayout != null && freeLayout == findViewById(R.id.bt_free)) {
            freeLayout = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The progress or no-network view is chosen from the DownloadManager flags each time the
        // activity becomes visible.
        if (DownloadManager.networkAvailable || DownloadManager.wifiConnected) {
            noNetworkView.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the result for refresh, hides the unlock button and starts the download through down's
     * click handler, which checks the network itself; unlike onActivityResult, it does not write
     * the ad preference.
     */
    public void onAdUnlocked() {
        flag_stick = true;
        DebugLog.e("回调成功");
        freeLayout.setVisibility(View.INVISIBLE);
        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        alpha.setFillAfter(false);
        freeLayout.startAnimation(alpha);
        down.performClick();
        if (!TextUtils.isEmpty(shopStatus)) {
            try {
                StickerCategory activity_type = StickerCategory.valueOf(shopStatus.toUpperCase());
                activity_type.setOnline(false);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole asset line by line and joins the lines without separators before parsing. A
     * parse failure leaves an empty list, while a failure to open or read the asset leaves
     * stickerList as it was.
     */
    public static void loadStickerList() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(StickerPickerActivity.appContext.getAssets().open("json/shop/shop_sticker.json")))) {
            String temp;
            while ((temp = br.readLine()) != null) sb.append(temp);
            String AssetsJson = sb.toString();
            try {
                stickerList = ShopItem.fromJsonArray(AssetsJson);
            } catch (Exception e) {
                e.printStackTrace();
                stickerList = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
