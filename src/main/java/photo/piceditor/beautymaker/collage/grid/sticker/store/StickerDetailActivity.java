/*
 * Shows one sticker group passed in the launching intent, with its banner, name and a four-column
 * preview grid, and drives a single button through download, install and apply. The button label
 * tracks state: "Apply" once the group is downloaded and installed, the price for an unpurchased
 * paid group, otherwise "Download". A click goes through download(): an installed group sends the
 * user back to an editor chosen by the static launchMode and posts the group on a named event bus;
 * a downloaded group is installed; any other group goes either to a pay popup or to handler
 * message 10011, which downloads and then installs. A successful purchase also sends 10011, so
 * paid and free groups end in the same download sequence.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.store;

import ai.zenveno.adsdk.iap.Billing;
import ai.zenveno.adsdk.iap.IPay;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import me.googleads.PrefsHelper;
import me.googleads.PreviewAdapter;
import me.googleads.StickerUtils;
import me.googleads.StickerGroup;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.HomeActivity;
import photo.piceditor.beautymaker.collage.grid.activity.MirrorActivity;
import photo.piceditor.beautymaker.collage.grid.rating.ShareHelper;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerCallback;

public class StickerDetailActivity extends BaseProgressActivity {
    /**
     * Intent extra keys; onCreate reads the serialized group, and the name and count from the
     * extras overwrite the group's own values.
     */
    public static final String EXTRA_GROUP = "GROUP";
    public static final String EXTRA_NAME = "NAME";
    public static final String EXTRA_COUNT = "COUNT";
    public static final String EXTRA_FROM_ACTIVITY = "isFromActivity";
    /**
     * Values for launchMode; download() starts an activity only for MODE_HOME, MODE_COLLAGE and
     * MODE_MY_STICKERS.
     */
    public static final int MODE_PREVIEW = 1;
    public static final int MODE_HOME = 2;
    public static final int MODE_COLLAGE = 3;
    public static final int MODE_EDIT = 4;
    public static final int MODE_MY_STICKERS = 5;
    /**
     * Static, so one value is shared by every instance and persists between launches; here it is
     * only read, in download().
     */
    public static int launchMode = MODE_PREVIEW;

    /**
     * These fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.material_progress)
    ProgressBar progressBar;

    @BindView(R.id.banner)
    ImageView banner;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.download)
    TextView download;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    /**
     * Stays null when the extra is missing or not a StickerGroup; onCreate then leaves the views
     * unfilled, and download() returns at once.
     */
    private StickerGroup group;


    @OnClick(R.id.btn_back)
    void backBtnClick() {
        finish();
    }

    @OnClick(R.id.btn_share)
    void shareBtnClick() {
        ShareHelper.shareApp(this, "share with");
    }


    @OnClick(R.id.download)
    void download() {
        if (group == null) {
            return;
        }
        // Three cases: installed means apply, downloaded but not installed means install, anything
        // else means buy or download.
        if (StickerUtils.isDownloaded(group)) {
            if (StickerUtils.isInstalled(group)) {
                if (getIntent() != null) {
                    // MODE_PREVIEW and MODE_EDIT start no activity and fall through to the event
                    // post.
                    switch (launchMode) {
                        case MODE_HOME:
                            // Back to the collage editor that opened the store.
                            Intent homeIntent = new Intent(this, CollageEditorActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(homeIntent);
                            break;
                        case MODE_COLLAGE:
                            // No clear-top flags here, so HomeActivity is started with extras
                            // naming the collage target and the group.
                            Intent intent = new Intent(this, HomeActivity.class);
                            intent.putExtra("new_intent", "collage");
                            intent.putExtra("sticker_group_name", group.getName());
                            startActivity(intent);
                            break;
                        case MODE_MY_STICKERS:
                            // Back to the mirror editor that opened the store.
                            Intent intent0 = new Intent(this, MirrorActivity.class);
                            intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent0);
                            break;
                    }
                }
                // Posted for every installed group whatever the mode, after any activity has been
                // started.
                EventBus.getNamed("StickerStoreDetailActivityBack").post(group);
            } else {
                // Disabled so a second install cannot start while one runs; both callbacks enable
                // it again.
                download.setClickable(false);
                StickerUtils.install(group, new StickerCallback() {
                    @Override
                    public void onIndexChanged(int index) {
                    }

                    @Override
                    public void onFailed(Error error) {
                        download.setClickable(true);
                        download.setBackgroundResource(R.drawable.cbdsyub_cbhfdjhb);
                        download.setTextColor(getResources().getColor(R.color.white));
                        download.setText("Try Again");
                    }

                    @Override
                    public void onLoaded() {
                        download.setClickable(true);
                        download.setText("Apply");
                        download.setTextColor(getResources().getColor(R.color.white));
                        download.setBackgroundResource(R.drawable.cbdsyub_cbhfdjhb);
                        // Uses the default bus, not the named one used when applying.
                        EventBus.getDefault().post(group);
                    }
                });
            }
        } else {
            // A group counts as paid only when is_paid is exactly "1"; null or any other value is
            // treated as free.
            if (group.getIs_paid() != null && group.getIs_paid().equals("1")) {
                // Set only in onCreate; a purchase made in the popup sends 10011 itself rather
                // than setting this.
                if (purchased) {
                    handler.sendEmptyMessage(10011);
                } else {
                    showPayPopup(download);
                }
            } else {
                handler.sendEmptyMessage(10011);
            }
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * UI updates in the callbacks run there; only what == 10011 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 10011){
                download.setClickable(false);
                download.setBackgroundColor(0x00000000);
                download.setTextColor(getResources().getColor(R.color.white));
                // Progress is reset to 0 so a retry starts from an empty bar.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                download.setText("Downloading");
                StickerUtils.download(group, new StickerCallback() {
                    @Override
                    public void onIndexChanged(int index) {
                        download.setBackgroundColor(0x00000000);
                        // The index goes straight into setProgress, so what it means depends on
                        // the bar's max.
                        progressBar.setProgress(index);
                        download.setTextColor(getResources().getColor(R.color.white));
                        download.setText("Downloading");
                    }

                    @Override
                    public void onFailed(Error error) {
                        // The button is re-enabled and a later click goes back through download(),
                        // which checks the download and install state again.
                        download.setClickable(true);
                        download.setText("Try Again");
                    }

                    @Override
                    public void onLoaded() {
                        // Install is chained after a finished download, with the same button
                        // updates as the install-only path in download().
                        StickerUtils.install(group, new StickerCallback() {
                            @Override
                            public void onIndexChanged(int index) {}
                            @Override
                            public void onFailed(Error error) {
                                download.setClickable(true);
                                download.setTextColor(getResources().getColor(R.color.white));
                                download.setText("Try Again");
                            }
                            @Override
                            public void onLoaded() {
                                download.setText("Apply");
                                download.setClickable(true);
                                download.setTextColor(getResources().getColor(R.color.white));
                                download.setBackgroundResource(R.drawable.cbdsyub_cbhfdjhb);
                                EventBus.getDefault().post(group);
                            }
                        });
                    }
                    });
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The popup is dismissed before destruction so its window does not outlive the activity.
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        super.onDestroy();
        if (this.handler != null) {
            // removeCallbacksAndMessages(null) drops any pending 10011, so no download starts
            // after the activity is destroyed.
            this.handler.removeCallbacks(null);
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Built on the first showPayPopup call and reused afterwards.
     */
    private PopupWindow payPopup;

    /**
     * Purchase state for a paid group, read from Billing once in onCreate.
     */
    private boolean purchased;

    /**
     * While the popup is shown the activity window is dimmed to alpha 0.6; the dismiss listener
     * sets it back to 1.
     */
    private void showPayPopup(View v) {
        if (payPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_sticker_layout, null);
            payPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // It takes no focus and outside touches do not dismiss it, so it is closed through the
            // close view or by onDestroy.
            payPopup.setFocusable(false);
            payPopup.setOutsideTouchable(false);
            payPopup.setBackgroundDrawable(new BitmapDrawable());
            payPopup.setAnimationStyle(R.style.PopWindowAnim);
            payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });

            TextView payButton = view.findViewById(R.id.tv_pay_zf);
            view.findViewById(R.id.rl_payClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    payPopup.dismiss();
                }
            });

            // The price label is set only when a price is present; otherwise the layout's text
            // stays.
            if (group.getPrice() != null && !group.getPrice().equals("")) {
                payButton.setText("$" + group.getPrice());
            }

            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens unless the group is paid and has a non-empty goods id.
                    if (group.getIs_paid() != null && group.getIs_paid().equals("1")) {
                        // Clears the "shop_id" preference before buying.
                        PrefsHelper.putString(StickerDetailActivity.this, "shop_id", "");
                        if (group.getGoods_id() != null && !group.getGoods_id().equals("")) {
                            String productId = group.getGoods_id();
                            Log.e("===购--", "==" + productId + "===");
                            Billing.buy(StickerDetailActivity.this, group.getGoods_id(), new IPay.IPayListener() {
                                @Override
                                public void success(Purchase purchase) {
                                    Log.e("===购买成功--", "==");
                                    // On success the ISBUY_AD preference is set and 10011 starts
                                    // the download; neither callback dismisses the popup.
                                    PrefsHelper.setBoolean(StickerDetailActivity.this, PrefsHelper.SettingKey.ISBUY_AD, true);
                                    handler.sendEmptyMessage(10011);
                                    Toast.makeText(StickerDetailActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void fail(int errorCode, String errorMessage) {
                                    Log.e("===购买失败--", "==" + errorMessage);
                                    Toast.makeText(StickerDetailActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });
        }
        // A second click while the popup is open does not show it again.
        if (payPopup.isShowing()) {
            return;
        }
        payPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdscsdc_sds_activity);
        ButterKnife.bind(this);

        // getSerializableExtra gives null when the extra is missing, and instanceof rejects both
        // null and other types.
        Serializable tmp = getIntent().getSerializableExtra(EXTRA_GROUP);

        if (tmp instanceof StickerGroup) {
            group = (StickerGroup) tmp;
        }

        if (group == null) {
            return;
        }
        // A missing name extra sets the name to null; a missing count sets it to 0.
        group.setName(getIntent().getStringExtra(EXTRA_NAME));
        group.setCount(getIntent().getIntExtra(EXTRA_COUNT, 0));

        Glide.with(this).load(group.getBanner()).apply(new RequestOptions()
                .placeholder(R.drawable.img_sticker_placeholder)).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(banner);

        name.setText(group.getName());
        // The adapter gets the whole group and fills the preview grid from it.
        PreviewAdapter adapter = new PreviewAdapter(StickerDetailActivity.this, group);

        recyclerView.setAdapter(adapter);
        // Four columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        // A group that is downloaded but not installed falls to the else branch and shows
        // "Download" or the price like a group that is not yet downloaded.
        if (StickerUtils.isDownloaded(group) && StickerUtils.isInstalled(group)) {
            download.setText("Apply");
            download.setTextColor(getResources().getColor(R.color.white));
            download.setBackgroundResource(R.drawable.cbdsyub_cbhfdjhb);
        } else {
            if (group.getIs_paid() != null && group.getIs_paid().equals("1")) {
                // Asked once here; the result also decides in download() whether the pay popup is
                // skipped.
                purchased = Billing.isPurchase(group.getGoods_id());
                if (purchased) {
                    Log.e("===已拥有---", "----");
                    download.setText("Download");
                } else {
                    download.setText("$" + group.getPrice());
                    Log.e("===未购买---", "----");
                }
            } else {
                download.setText("Download");
            }
            // This styling marks the button as not yet ready to apply, unlike the Apply styling
            // above.
            download.setTextColor(getResources().getColor(R.color.bg_line_f5));
            download.setBackgroundResource(R.drawable.cgyudb_cndsbj);
        }
    }
}
