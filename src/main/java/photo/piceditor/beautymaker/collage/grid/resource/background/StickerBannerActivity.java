/*
 * Shows the shop detail page for one background pack and handles its download and unlocking. The
 * ShopItem comes from the launching intent or, if absent, from matching the typeEnum extra against
 * the icons in the bundled background JSON; the header, a non-scrolling banner list and a rounded
 * preview image are then filled from it. The BackgroundType named by the item icon, or DESSERT if
 * that fails, supplies the purchase key, download name, price and buy/ad flags, which decide
 * whether the download button or the free/price button is shown. The download callback,
 * onActivityResult and onUnlockSuccess each set refreshed, and finishWithResult hands that flag
 * and the position back to the caller. The static stickerList is shared by both JSON loaders and
 * getStickerList, so onCreate clears it after its lookup.
 */
package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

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
import me.googleads.StickerKind;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.download.DownloadCallback;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.sticker.LoadingAdActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.StickerPickerActivity;
import photo.piceditor.beautymaker.collage.grid.widget.progress.DownloadProgressBar;

public class StickerBannerActivity extends BaseActivity {

    /**
     * Joined to item.getSave() with no separator in between, so the separator has to come from the
     * save path itself.
     */
    public static String storagePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Holds whichever JSON list was loaded last; if an asset cannot be opened the loader leaves
     * the earlier value in place.
     */
    public static ArrayList<ShopItem> stickerList;
    private Context context;
    private RecyclerView recyclerView;
    private ShopBannerAdapter adapter;
    private ShopItem item;
    private BackgroundType itemType;
    private StickerKind fallbackType;
    private String typeName;
    private String itemKey;
    public static int refreshResultCode = 1005;
    /**
     * Set after an unlocked download, an ad unlock or onUnlockSuccess; returned to the caller as
     * the "refresh" extra.
     */
    public boolean refreshed;
    private String itemName;
    private View loadingView, noNetworkView;
    private int itemPosition;
    private DownloadProgressBar progressBar;
    private LinearLayout downloadLayout;
    private ImageView freeIcon, completeIcon, previewImage;
    private TextView freeLabel;
    private RequestOptions imageTransform;

    /**
     * Read once when the activity is constructed and used to scale the 320x128 preview request,
     * e.g. a value of 2.0 requests 640x256 pixels.
     */
    float imageScale = StickerPickerActivity.screenDensity;
    /**
     * Public and static; initViews of each new instance assigns it, and onDestroy clears it.
     */
    public static RelativeLayout freeButton;
    private RelativeLayout downloadButton;
    private RelativeLayout progressLayout;
    private String buyKey;
    private String price;
    /**
     * True only when the pack file already existed when the views were set up; the free button
     * then only shows a "downloaded" toast.
     */
    private Boolean isDownloaded = false;
    /**
     * These come from the BackgroundType rather than the ShopItem and are read only in the
     * download success callback.
     */
    private boolean buyRequired;
    private boolean adRequired;
    private boolean isBackground;
    public static String pendingMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blurcollage_activity_tjbanner);
        context = StickerBannerActivity.this;
        Intent intent = getIntent();
        // Extras: "list" is the serialized ShopItem, "position" (default 0) is echoed back in the
        // result, "typeEnum" names the BackgroundType used for lookup and for the online/buy
        // flags.
        item = (ShopItem) intent.getSerializableExtra("list");
        itemPosition = intent.getIntExtra("position", 0);
        typeName = intent.getStringExtra("typeEnum");
        isBackground = intent.getBooleanExtra("isBg", false);

        // With no serialized item, the pack is found by comparing typeName to each entry's icon in
        // shop_bg.json; typeName must be non-null whenever that list has entries.
        if (item == null) {
            loadBackgroundJson();

            DebugLog.e("list:" + stickerList);
            if (this.stickerList != null) {
                for (ShopItem stickerItem : stickerList) {
                    DebugLog.e("icon:" + stickerItem.getIcon());
                    DebugLog.e("type:" + typeName);
                    if (typeName.equals(stickerItem.getIcon())) {
                        item = stickerItem;
                        break;
                    }
                }
            }
            // The field held the background list only for this lookup; getStickerList loads the
            // sticker list again.
            stickerList = null;
        }

        // No match, or an unreadable asset, leaves item null and the screen closes before any view
        // is touched.
        if (item == null) {
            finish();
            return;
        }

        // Order matters: initViews assigns the buttons and the progress views that
        // setupRecyclerView's listener and bindClickListeners use.
        initViews();
        setupRecyclerView();
        bindClickListeners();
    }

    /**
     * Loads shop_sticker.json only while stickerList is null. loadBackgroundJson writes the same
     * static field, which onCreate clears again after its lookup.
     */
    public static ArrayList<ShopItem> getStickerList() {
        // Can still return null when shop_sticker.json cannot be opened, because loadStickerJson
        // then leaves the field unchanged.
        if (stickerList == null) {
            loadStickerJson();
        }
        return stickerList;
    }

    private void bindClickListeners() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either static connectivity flag is enough; with both false only a toast appears
                // and nothing else changes.
                if (!(DownloadManager.networkAvailable  || DownloadManager.wifiConnected)) {
                    Toast.makeText(StickerBannerActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                    return;
                }
                progressBar.setMAX(1.0f);
                progressBar.setMIX(1);
                progressBar.setProgress(0);
                // Taps are blocked and downloadLayout hidden until onFailure restores them, so one
                // tap starts at most one download.
                downloadButton.setClickable(false);
                TouchEffects.consumeTouch(downloadButton);
                downloadLayout.setVisibility(View.GONE);
                // download(itemName) fetches the pack by the BackgroundType name resolved in
                // initViews.
                DownloadManager.getInstance(StickerPickerActivity.appContext)
                        .setCallback(new DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                // Null means no lock was found and 1 marks a remaining purchase or
                                // ad lock; with either set, the button stays hidden and
                                // unclickable because only onFailure re-enables it.
                                Integer needBuyCheck = null;
                                Integer needAdCheck = null;
                                if (buyRequired) {
                                    // 检查是否锁定状态，如果是锁定状态则需要购买
                                    boolean isLocked = PurchaseManager.isLocked(StickerBannerActivity.this, buyKey);
                                    if (isLocked) {
                                        needBuyCheck = 1;
                                    }
                                }
                                if (adRequired) {
                                    // readAdFlag defaults to true, so a pack never unlocked
                                    // through an ad counts as locked, but only while
                                    // StickerPickerActivity.guideEnabled is set.
                                    boolean isLocked = readAdFlag(itemKey);
                                    if (isLocked && StickerPickerActivity.guideEnabled) {
                                        needAdCheck = 1;
                                    }
                                }
                                if (needBuyCheck == null && needAdCheck == null) {
                                    // Hidden first, then faded out over 500 ms; fillAfter false
                                    // keeps the view from being held at the last frame.
                                    downloadButton.setVisibility(View.GONE);
                                    Animation animation = new AlphaAnimation(1, 0);
                                    animation.setDuration(500);
                                    animation.setFillAfter(false);
                                    downloadButton.startAnimation(animation);
                                    if (!TextUtils.isEmpty(typeName)) {
                                        // typeName.toUpperCase must match a BackgroundType
                                        // constant or valueOf throws IllegalArgumentException.
                                        BackgroundType valueOf = BackgroundType.valueOf(typeName.toUpperCase());
                                        valueOf.setOnline(false);
                                    }
                                    refreshed = true;
                                }
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(StickerPickerActivity.appContext, R.string.check_net, Toast.LENGTH_SHORT).show();
                                downloadButton.setClickable(true);
                                downloadLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onProgress(int current, int total) {
                                // Both values are shifted by 100000 so the bar never starts empty:
                                // current 0 of total 500000 shows 100000/600000, about 17%, and
                                // the end still reaches 600000/600000.
                                progressBar.setMAX(total + 100000);
                                progressBar.setProgress(current + 100000);
                            }

                            @Override
                            public void onStart() {

                            }
                        }).download(itemName);


            }
        });

        freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A downloaded pack only toasts; otherwise a free or already-bought pack takes the
                // ad path after 200 ms, and a locked paid pack only logs its buy key.
                if (isDownloaded) {
                    Toast.makeText(StickerBannerActivity.this, R.string.downloaded, Toast.LENGTH_SHORT).show();
                } else {
                    // Counts as free when the item has no buy flag or PurchaseManager reports its
                    // buy key unlocked.
                    if (!item.isBuy() || !PurchaseManager.isLocked(StickerBannerActivity.this, buyKey)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!(DownloadManager.networkAvailable || DownloadManager.wifiConnected)) {
                                    Toast.makeText(StickerBannerActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Starts the download through the download button's own handler,
                                // then opens LoadingAdActivity with request 1001, whose unlocked
                                // result onActivityResult handles.
                                downloadButton.performClick();
                                Intent intent = new Intent(StickerBannerActivity.this, LoadingAdActivity.class);
                                intent.putExtra("shop", itemKey);
                                startActivityForResult(intent, 1001);
                            }
                        }, 200);
                        return;
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.e("购买广告");
                            logMessage(buyKey);
                        }
                    }, 200);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the caller always gets position and refreshed, the same as
        // through the back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request sent from freeButton.
        if (requestCode == 1001 && resultCode == LoadingAdActivity.RESULT_UNLOCKED) {
            // The flag is cleared before the UI update, so a later visit reads this pack as
            // ad-unlocked.
            if (!clearAdFlag()) {
                refreshed = true;
                freeButton.setVisibility(View.GONE);
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(500);
                animation.setFillAfter(false);
                freeButton.startAnimation(animation);
                if(itemType != null){
                    itemType.setOnline(false);
                } else {
                    fallbackType.setOnline(false);
                }

                if (!TextUtils.isEmpty(typeName)) {
                    if(itemType != null){
                        itemType.setOnline(false);
                    } else {
                        fallbackType.setOnline(false);
                    }
                }
            }
        }
    }


    private void setupRecyclerView() {
        recyclerView = this.findViewById(R.id.rcy);
        // Fixed size and no nested scrolling, while the anonymous manager below stops the list
        // itself from scrolling vertically.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // item.getList() supplies the banner entries; the adapter reports progress as (current,
        // total) through the listener below.
        adapter = new ShopBannerAdapter(this, item.getList());
        adapter.setOnProgressListener(new ShopBannerAdapter.OnProgressListener() {
            @Override
            public void onProgress(int current, int total) {
                // When current reaches total the progress strip fades out over 1 s and is hidden;
                // any earlier report shows it again, e.g. 3 of 5 shows it and 5 of 5 hides it.
                if (current == total) {
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(1000);
                    animationSet.addAnimation(alphaAnimation);
                    progressLayout.startAnimation(animationSet);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    if (progressLayout.getVisibility() != View.VISIBLE && total != current) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setTypeface(StickerPickerActivity.weekTypeface);
        ((TextView) findViewById(R.id.freedownload_tv)).setTypeface(StickerPickerActivity.weekTypeface);
        ((TextView) findViewById(R.id.tv_free)).setTypeface(StickerPickerActivity.weekTypeface);
        View back = findViewById(R.id.banner_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        TouchEffects.setPressAlphaEffectOnTarget(back, findViewById(R.id.btn_banner_back));

        previewImage = findViewById(R.id.showimg);

        // The count line reads the item number, a space, then the localized background label, e.g.
        // "12 " plus that label.
        String string = getResources().getString(R.string.bottom_4background);
        ((TextView) this.findViewById(R.id.number)).setText(item.getNumber() + " " + string);
        ((TextView) this.findViewById(R.id.size)).setText(item.getSize());
        ((TextView) this.findViewById(R.id.title_name)).setText(item.getName());
        progressBar = this.findViewById(R.id.button_progressbar);
        downloadLayout = this.findViewById(R.id.ll_down);
        downloadButton = this.findViewById(R.id.bt_down);
        freeButton = this.findViewById(R.id.bt_free);
        completeIcon = this.findViewById(R.id.iv_complete);

        TouchEffects.setPressAnimation(downloadButton, this);
        TouchEffects.setPressAnimation(freeButton, this);

        freeIcon = this.findViewById(R.id.iv_free);
        freeIcon.setImageResource(R.drawable.bcdsub_bdshb_cdbsh);
        freeLabel = this.findViewById(R.id.tv_free);
        // The upper-cased item icon selects the BackgroundType; a null icon or an unmatched name
        // falls back to DESSERT, so every field below is filled in both branches.
        try {
            this.itemType = BackgroundType.valueOf(item.getIcon().toUpperCase());
            buyKey = itemType.getBuyKey();
            itemName = itemType.getName();
            itemKey = itemType.name();
            price = itemType.getPrice();
            buyRequired = itemType.isBuy();
            adRequired = itemType.isIsad();
        } catch (Exception e) {
            itemType = BackgroundType.DESSERT;
            buyKey = itemType.getBuyKey();
            itemName = itemType.getName();
            itemKey = itemType.name();
            price = itemType.getPrice();
            buyRequired = itemType.isBuy();
            adRequired = itemType.isIsad();
        }

        progressLayout = this.findViewById(R.id.rl_progress);
        loadingView = findViewById(R.id.progress);
        noNetworkView = findViewById(R.id.nonetwork);

        // Button state by priority: a locked paid pack shows its price, then an ad-locked pack
        // shows the ad prompt unless the ad-removal flag ISBUY_AD is set, then an existing pack
        // file shows "downloaded", otherwise the download button. The item's own isBuy/isAd flags
        // decide here, while the download callback checks the BackgroundType flags.
        if (item.isBuy() && PurchaseManager.isLocked(this, buyKey)) {
            downloadButton.setVisibility(View.GONE);
            freeButton.setVisibility(View.VISIBLE);
            freeIcon.setVisibility(View.GONE);
            try {
                freeIcon.setVisibility(View.GONE);
                freeLabel.setText(price);
            } catch (Exception e) {
                e.printStackTrace();
                freeLabel.setText("$0.99");
            }
        } else if (item.isAd() && readAdFlag(itemKey) && !PrefsHelper.getBoolean(this, PrefsHelper.SettingKey.ISBUY_AD, false)) {
            downloadButton.setVisibility(View.GONE);
            freeButton.setVisibility(View.VISIBLE);
            freeIcon.setVisibility(View.VISIBLE);
            freeLabel.setText(getResources().getText(R.string.ad_messenge_top));
        } else if (new File(DownloadManager.getFilePath(item.getIcon())).exists()) {
            downloadButton.setVisibility(View.GONE);
            freeButton.setVisibility(View.VISIBLE);
            freeIcon.setVisibility(View.GONE);
            completeIcon.setVisibility(View.VISIBLE);
            isDownloaded = true;
            freeLabel.setText(getResources().getString(R.string.downloaded));
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            freeButton.setVisibility(View.GONE);
        }

        // Built once per activity; the corner radius is the size4 dimension in pixels, truncated
        // to int.
        if (imageTransform == null) {
            imageTransform = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.size4))); // 设置圆角
        }
        // An existing preview file is loaded directly and the fetch below is skipped; Glide's disk
        // cache is bypassed, so the file is read each time.
        if (new File(storagePath + item.getSave()).exists()) {
            Glide.with(context).load(storagePath + item.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE).override((int) (320f * imageScale),(int) (128f * imageScale)).apply(imageTransform).into(previewImage);

            return;
        }

        // Otherwise the preview is fetched from item.getLink() into the same file the branch above
        // checks, and shown once the download succeeds.
        DownloadManager.getInstance(context)
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        // The download can finish after the screen has closed; loading into
                        // previewImage is skipped once the activity is destroyed or finishing.
                        boolean destroyed = ((Activity) context).isDestroyed();
                        boolean finishing = ((Activity) context).isFinishing();
                        if(!destroyed && !finishing ){
                            Glide.with(context).load(storagePath + item.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE).override((int) (320f * imageScale), (int) (128f * imageScale))
                                    .apply(imageTransform)
                                    .into(previewImage);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onProgress(int current, int total) {

                    }

                    @Override
                    public void onStart() {

                    }
                })
                .download(item.getOnline(), item.getLink(), new File(storagePath + item.getSave()));

    }

    /**
     * Every exit through here returns refreshResultCode with the "position" and "refresh" extras,
     * then swaps the default transition for a fade.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("position", itemPosition);
        intent.putExtra("refresh", refreshed);
        setResult(refreshResultCode, intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // Clears the ad prompt flag read by readAdFlag; always returns false.
    private boolean clearAdFlag() {
        // Each pack has its own SharedPreferences file named by itemKey, holding one boolean under
        // the same key; mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences(itemKey, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(itemKey, false);
        editor.commit();
        return false;
    }

    /**
     * A missing flag reads as true, meaning ad-locked; clearAdFlag writes it as false.
     */
    private boolean readAdFlag(String style) {
        SharedPreferences sharedPreferences = getSharedPreferences(style, 0);
        return sharedPreferences.getBoolean(style, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Images are released and the adapter detached before the references are dropped, so the
        // RecyclerView no longer holds the adapter.
        if (adapter != null) {
            adapter.releaseImages();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        adapter = null;
        recyclerView = null;
        // freeButton is static, so it is cleared only while it still belongs to this instance;
        // another instance may have replaced it in the meantime.
        if (freeButton != null && freeButton.getContext() == this) {
            freeButton = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked again each time the activity starts: with no network the no-network view
        // replaces the loading indicator.
        if (!(DownloadManager.networkAvailable  || DownloadManager.wifiConnected)) {
            noNetworkView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void logMessage(String message) {
        DebugLog.e(message);
    }


    /**
     * Reads the whole asset line by line, dropping line breaks, then parses it; a parse error
     * leaves an empty list, while an asset that can't be opened leaves stickerList unchanged.
     */
    public static void loadStickerJson() {
        StringBuilder jsonBuilder = new StringBuilder();
        try (BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(StickerPickerActivity.appContext.getAssets().open("json/shop/shop_sticker.json")))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                jsonBuilder.append(line);
            }

            String jsonContent = jsonBuilder.toString();
            try {
                stickerList = ShopItem.fromJsonArray(jsonContent);
            } catch (Exception e) {
                e.printStackTrace();
                stickerList = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like loadStickerJson but reads shop_bg.json, and it writes the same stickerList field,
     * replacing any sticker list already there.
     */
    public static void loadBackgroundJson() {
        StringBuilder jsonBuilder = new StringBuilder();
        try (BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(StickerPickerActivity.appContext.getAssets().open("json/shop/shop_bg.json")))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                jsonBuilder.append(line);
            }

            String jsonContent = jsonBuilder.toString();
            try {
                stickerList = ShopItem.fromJsonArray(jsonContent);
            } catch (Exception e) {
                e.printStackTrace();
                stickerList = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same fade-out as the ad path but clears the buy flag instead of the online flag;
     * freeButton must still be set, and typeName, if present, must name a BackgroundType constant.
     */
    public void onUnlockSuccess() {
        refreshed = true;
        DebugLog.e("回调成功");
        freeButton.setVisibility(View.GONE);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setFillAfter(false);
        freeButton.startAnimation(animation);

        if (!TextUtils.isEmpty(typeName)) {
            BackgroundType valueOf = BackgroundType.valueOf(typeName.toUpperCase());
            valueOf.setBuy(false);
        }

    }
}
