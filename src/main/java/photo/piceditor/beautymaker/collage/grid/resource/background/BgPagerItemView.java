/*
 * Shows one background category as a page: the home type gets a horizontal list of image URIs with
 * blur selection, and every other type gets an icon list backed by BackgroundManager. A download
 * or ad panel covers the list while the category is locked or its images are not on disk. setType
 * must run before initAdapter, because both branch on type, and setType also wires the panel click
 * handlers and picks the visible panel. Downloads run through the shared DownloadManager
 * singleton, whose callback drives the progress bar and reveals the list on success. Selections go
 * to the BgClickListener given by setBgClick.
 */
package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.googleads.DebugLog;
import me.googleads.PrefsHelper;
import me.googleads.PurchaseManager;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem;
import photo.piceditor.beautymaker.collage.grid.download.DownloadCallback;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.brush.SpacingDecoration;
import photo.piceditor.beautymaker.collage.grid.widget.progress.DownloadProgressBar;
import photo.piceditor.beautymaker.collage.grid.R;

public class BgPagerItemView extends RelativeLayout {
    /**
     * Request code passed to startActivityForResult when the banner activity opens, so the hosting
     * activity must match this value when it handles the result.
     */
    public static int BG_REQUEST_CODE = 1002;
    private TextView rewardTv;
    private View rewardImg;
    private BgListView.BgClickListener bgClickListener;
    private BgListView.AdClickListener buyListener;
    /**
     * URIs shown by the blur adapter for the home type, created lazily in initAdapter and filled
     * from layoutList.
     */
    private List<Uri> uriList;
    private BgBlurAdapter pagerAdapter;
    private List<Uri> layoutList;
    private Context context;
    private RecyclerView recyclerView;
    private BackgroundType type;
    private BgIconAdapter listAdapter;
    /**
     * Combined with type.getLogoPath() so Glide loads the category logo from the app's assets.
     */
    String assetPrefix = "file:///android_asset/";
    private View iconView;
    private View bottomLeftImg;
    private View downView, llDown;
    private View downBgView;
    private View adFrame;
    private DownloadProgressBar progressBar;
    private View shopView;
    private ImageView iconImage;
    private TextView numberText, sizeText;
    private TextView freeDownloadText;
    private TextView rewardText;

    public BgPagerItemView(Context context) {
        super(context);
        initViews();
    }

    public BgPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BgPagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every setter below relies on these lookups, so setType before construction finishes would
     * find null views.
     */
    private void initViews() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout becomes this view's children and the findViewById
        // calls below search them.
        inflater.inflate(R.layout.activity_bg_pageritem, this, true);
        recyclerView = findViewById(R.id.list_second);

        iconView = findViewById(R.id.iv_icon);
        rewardTv = findViewById(R.id.rewarde_tv);
        freeDownloadText = findViewById(R.id.freedownload_tv);
        freeDownloadText.setText(CollageEditorActivity.savePath);
        rewardTv.setText(CollageEditorActivity.savePath);
        rewardTv.setTypeface(BeseApplication.systemTypeface);
        freeDownloadText.setTypeface(BeseApplication.systemTypeface);
        TextView bgTv = findViewById(R.id.bg_tv);
        bgTv.setText(CollageEditorActivity.tempPath);
        downView = findViewById(R.id.downview);
        llDown = findViewById(R.id.ll_down);
        rewardImg = findViewById(R.id.rewarde_img);
        TouchEffects.setPressAlphaEffect(rewardImg);
        progressBar = findViewById(R.id.button_progressbar);
        shopView = findViewById(R.id.iv_shop);
        adFrame = findViewById(R.id.bg_ad);
        downBgView = findViewById(R.id.bg_down);
        bottomLeftImg = findViewById(R.id.bottom_left_img);
        rewardText = findViewById(R.id.rewarde_tv);
        iconImage = findViewById(R.id.iv_icon);
        numberText = findViewById(R.id.tv_number);
        sizeText = findViewById(R.id.tv_size);


    }

    /**
     * Besides storing the type, this immediately wires the panel listeners and chooses which panel
     * is visible.
     */
    public void setType(BackgroundType type) {
        this.type = type;
        setadvisable(type);

    }

    public void setBgClick(BgListView.BgClickListener bgClickListener) {
        this.bgClickListener = bgClickListener;
    }

    /**
     * The home branch appends layoutList to uriList, so a second call adds the same URIs again,
     * and each call also adds another SpacingDecoration.
     */
    public void initAdapter() {
        if (type == BackgroundType.home) {
            if (uriList == null) {
                uriList = new ArrayList<>();
            }
            if (layoutList != null) {
                uriList.addAll(layoutList);
            }
            pagerAdapter = new BgBlurAdapter(context, uriList, null);
            pagerAdapter.setItemSelectListener(new BgBlurAdapter.ItemSelectListener() {
                @Override
                public void onItemClick(Uri uri, int position) {
                    // Position 0 acts as the no-background entry and cancels instead of selecting.
                    if (position == 0) {
                        bgClickListener.onCancel();
                    } else {
                        bgClickListener.onImageSelected(uri, position, null);
                    }
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // The list is hidden while the adapter reports loading and shown again when
                    // loading ends.
                    if (isLoading) {
                        recyclerView.setVisibility(GONE);
                    } else {
                        recyclerView.setVisibility(VISIBLE);
                    }
                }
            });
            pagerAdapter.setLoadCallback(new BgBlurAdapter.LoadCallback() {
                @Override
                public void onLoaded() {
                    bgClickListener.onDismiss();
                }
            });
            recyclerView.setAdapter(pagerAdapter);
        } else {
            listAdapter = new BgIconAdapter(context, type);
            listAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BackgroundItem bgItem;
                    try {
                        // The position indexes BackgroundManager's items for the adapter's type;
                        // any exception, such as a bad index or a failed cast, is printed and the
                        // click is ignored.
                        bgItem = (BackgroundItem) BackgroundManager.getInstance(context).getItem(position, listAdapter.getType());
                        bgClickListener.onBgSelected(bgItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView.setAdapter(listAdapter);
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());
    }

    /**
     * Per-type flag in the "bgadshow" preferences keyed by type name; a missing key reads as true,
     * so the ad lock holds until something stores false.
     */
    public boolean isAdShown(BackgroundType backgroundType) {
        SharedPreferences preferences = context.getSharedPreferences("bgadshow", Context.MODE_PRIVATE);
        return preferences.getBoolean(backgroundType.getName(), true);
    }


    // True when any of the type's online images is not yet stored locally.
    private boolean isNeedDownload(BackgroundType backgroundType) {
        if (!backgroundType.isOnline()) {
            return false;
        }
        // Files are expected at name/1.jpg up to name/N.jpg with N from getNumber(); for N = 3 it
        // checks 1.jpg, 2.jpg and 3.jpg and returns true at the first missing one. A type with N =
        // 0 needs nothing, and an index whose lookup throws is skipped as if present.
        int i = 1;
        while (i <= backgroundType.getNumber()) {
            try {
                String latest = backgroundType.getName();
                File file = new File(DownloadManager.getFilePath(latest + "/"+ i + ".jpg"));
                if (!file.exists()) {
                    return true;
                }
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                i++;
            }
        }
        return false;
    }

    /**
     * Picks the panel: adFrame when purchase or ad locked, the download panel when files are
     * missing, otherwise hides the download view. isBuy and isAd are read once here, so later
     * changes take effect only when this runs again.
     */
    public void setadvisable(final BackgroundType type) {
        downBgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags false means no network; it asks DownloadManager to recheck and aborts
                // with a toast, leaving the button tappable for another try.
                if(!DownloadManager.wifiConnected && !DownloadManager.networkAvailable){
                    DownloadManager.checkNetwork();
                    Toast.makeText(context, R.string.check_net, Toast.LENGTH_SHORT).show();
                    return;
                }
                adFrame.setVisibility(GONE);
                llDown.setVisibility(GONE);
                downBgView.setVisibility(VISIBLE);
                // Made unclickable so a second tap cannot start another download while this one
                // runs; refreshState makes it clickable again.
                downBgView.setClickable(false);
                TouchEffects.consumeTouch(downBgView);
                downloadBgAndShow(type.getName(), false);
            }
        });
        final boolean isBuy = getBuy();
        final boolean isAd = getShowAD();
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.e("name:" + type.getName());
                Intent intent = new Intent(context, StickerBannerActivity.class);
                // The banner activity receives the lowercase enum constant name and an isBg flag.
                intent.putExtra("typeEnum", type.name().toLowerCase());
                intent.putExtra("isBg", true);
                ((Activity) DownloadManager.currentActivity).startActivityForResult(intent, BG_REQUEST_CODE);
                ((Activity) DownloadManager.currentActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // A locked category shows adFrame over the list; tapping it reports the type to the
        // listener and starts a download in ad mode.
        if (isBuy || isAd) {
            adFrame.setVisibility(VISIBLE);
            downBgView.setVisibility(GONE);
            showBgView();
            adFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bgClickListener != null) {
                        bgClickListener.onTypeSelected(type);
                        downloadBgAndShow(type.getName(), true);
                    }
                }
            });

        } else {
            if (isNeedDownload(type)) {
                adFrame.setVisibility(GONE);
                downBgView.setVisibility(VISIBLE);
                showBgView();
            } else {
                hideDownView();
            }
        }
    }


    /**
     * Replaces the list with the download panel, filled from type's logo, image count and size.
     */
    private void showBgView() {
        recyclerView.setVisibility(GONE);
        downView.setVisibility(VISIBLE);
        Glide.with(context).load(assetPrefix + type.getLogoPath()).into(iconImage);
        numberText.setText(String.valueOf(type.getNumber()));
        sizeText.setText(type.getSize());
    }

    private boolean getShowAD() {
        // Ad locked only when the global ISBUY_AD preference is false, the type is flagged isad,
        // and its per-type flag in isAdShown is still true.
        return !PrefsHelper.getBoolean(getContext(), PrefsHelper.SettingKey.ISBUY_AD, false) && type.isIsad() && isAdShown(type);
    }

    private boolean getBuy() {
        // Purchase locked when the type requires buying and its buy key is not yet purchased.
        return type.isBuy() && !PurchaseManager.isPurchased(getContext(), type.getBuyKey());
    }

    /**
     * Resets the bar to 0 of 1 before registering this callback on the shared DownloadManager and
     * downloading the named category.
     */
    private void downloadBgAndShow(final String latest, final boolean showAd) {
        progressBar.setMAX(1.0F);
        progressBar.setMIX(1);
        progressBar.setProgress(0);
        DownloadManager.getInstance(context).setCallback(new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                listAdapter.notifyDataSetChanged();
                // In ad mode the list is revealed only if the ad lock no longer applies, the
                // negation of getShowAD's three conditions; otherwise the panel stays for the ad
                // flow.
                if (showAd) {
                    if (PrefsHelper.getBoolean(getContext(), PrefsHelper.SettingKey.ISBUY_AD, false) || !type.isIsad() || !isAdShown(type)) {
                        recyclerView.setVisibility(VISIBLE);
                        downView.setVisibility(GONE);
                    }
                } else {
                    recyclerView.setVisibility(VISIBLE);
                    downView.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, R.string.check_net, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int length, int maxLength) {
                // Both values are offset by 100000 so the bar starts partly filled: length 0 of
                // 500000 shows 100000/600000, about 17%, and length equal to max shows full.
                progressBar.setMAX(maxLength + 100000);
                progressBar.setProgress(length + 100000);
            }

        }).download(latest);
    }

    /**
     * Same progress handling as downloadBgAndShow, but success and completion leave the panels
     * unchanged.
     */
    private void downloadBg(final String latest) {
        progressBar.setMAX(1.0F);
        progressBar.setMIX(1);
        progressBar.setProgress(0);
        DownloadManager.getInstance(context).setCallback(new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(int length, int maxLength) {
                progressBar.setMAX(maxLength + 100000);
                progressBar.setProgress(length + 100000);
            }

        }).download(latest);
    }


    /**
     * Needs pagerAdapter, which only initAdapter's home branch creates.
     */
    public void selectItem(int position) {
        pagerAdapter.applyBlur(position);
    }

    public void refreshAdapter() {
        pagerAdapter.clearSelection();
    }

    /**
     * Rechecks local files: if any are still missing it shows a clickable download panel and
     * starts the download again, otherwise it hides the panel and shows the list.
     */
    public void refreshState() {
        DebugLog.e("tyoe:" + type);
        if (isNeedDownload(type)) {
            adFrame.setVisibility(GONE);
            llDown.setVisibility(GONE);
            downBgView.setVisibility(VISIBLE);
            downBgView.setClickable(true);
            downloadBgAndShow(type.getName(), false);
        } else {
            downView.setVisibility(GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    public void hideDownView() {
        downView.setVisibility(GONE);
    }

    /**
     * Stored for the next initAdapter and also pushed into an adapter that already exists.
     */
    public void setLayoutList(List<Uri> layoutList) {
        this.layoutList = layoutList;
        if (pagerAdapter != null) {
            this.pagerAdapter.setUris(layoutList);
        }
    }


    public void setClickBuy(BgListView.AdClickListener listener) {
        buyListener = listener;

    }

    /**
     * Called once an outside download finishes, so the panel state is rebuilt from the files now
     * on disk.
     */
    public void onDownloadSuccess() {
        DebugLog.e("回调成功！");
        refreshState();
    }

    public void setFirsturi(Uri uri) {

    }
}
