/*
 * One page of the sticker picker. It shows either a four-column grid of a group's stickers or, for
 * an online group that is not both downloaded and purchased, a banner with a name and a download
 * or price button. Inflation and binding happen in setupViews during construction, before the
 * constructor stores the group, so updateView must be called afterwards to fill the page. Tapping
 * the banner or the button opens the detail screen for the group. reloadIfNeeded repeats the
 * readiness check and builds the grid when it now passes.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker;

import ai.zenveno.adsdk.iap.Billing;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import me.googleads.GroupStickerProvider;
import me.googleads.AnalyticsTracker;
import me.googleads.AssetSticker;
import me.googleads.StickerAdapter;
import me.googleads.StickerGroup;
import me.googleads.StickerUtils;

import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerDetailActivity;
import photo.piceditor.beautymaker.collage.grid.R;

class StickerItemView extends BaseFrameView {
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.banner_root)
    View banner_root;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.download)
    Button download;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.iv_neigou)
    ImageView iv_neigou;
    /**
     * This listener is handed to each StickerAdapter built in populateRecycler, so it must be set
     * before the grid is built.
     */
    private StickerAdapter.OnStickerClickListener itemListener;
    private StickerGroup group;

    /**
     * The button and the banner share one path, so both open the same detail screen.
     */
    @OnClick({R.id.download})
    void download() {
        downloadClick();
    }

    /**
     * The group must be set here, because its name and count are read alongside the group extra.
     */
    @OnClick({R.id.banner_root})
    void downloadClick() {
        Intent intent = new Intent(getContext(), StickerDetailActivity.class);
        intent.putExtra("GROUP", group);
        intent.putExtra("NAME", group.getName());
        intent.putExtra("COUNT", group.getCount());
        getContext().startActivity(intent);
    }

    public StickerItemView(Context context, StickerGroup group) {
        super(context);
        // The superclass constructor has already run setupViews, so group is still null during
        // inflation.
        this.group = group;
    }

    public StickerItemView(Context context) {
        super(context);
    }

    public StickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Inflating into this view and then binding must come before the layout manager is set,
        // because recyclerView is only assigned by the bind call.
        inflate(getContext(), R.layout.collage_scdsssser_view_item, this);
        ButterKnife.bind(this);
        int spanCount = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setGroup(StickerGroup group) {
        this.group = group;
    }

    public void setItemListener(StickerAdapter.OnStickerClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void updateView() {
        super.updateView();
        // recyclerView is null after unbind, and group is null for the constructors that take no
        // group; in either case the page is left untouched.
        if (recyclerView == null) {
            return;
        }

        if (group == null) {
            return;
        }

        // The page is filled only when the group's manager is a GroupStickerProvider; any other
        // manager leaves both grid and banner as inflated.
        if (!(group.getManager() instanceof GroupStickerProvider)) {
            return;
        }

        // && binds tighter than ||, so this reads: an offline group, or an online group that is
        // both downloaded and purchased. For example, an online group that is downloaded but not
        // purchased goes to the banner branch.
        if (!group.isOnline() || group.isOnline() && StickerUtils.isDownloaded(group) && StickerUtils.isPurchased(group)) { // Already downloaded && purchased
            populateRecycler();
        } else {
            banner_root.setVisibility(View.VISIBLE);
            name.setText(group.getName());

            RequestBuilder requestBuilder =
                    (RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(getContext().getApplicationContext()).load(group.getBanner())
                            .apply(new RequestOptions().placeholder(R.drawable.img_group_placeholder))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).centerCrop();

            requestBuilder.into(banner);
            // is_paid is compared as the string "0". Free groups show Download and hide iv_neigou.
            // Paid groups show Download if Billing reports the goods id as purchased, otherwise
            // the price prefixed with "$", and they show iv_neigou.
            if (group.getIs_paid().equals("0")) {
                download.setText("Download");
                iv_neigou.setVisibility(GONE);
            } else {
                if (Billing.isPurchase(group.getGoods_id())) {
                    download.setText("Download");
                } else {
                    download.setText("$" + group.getPrice());
                }
                iv_neigou.setVisibility(VISIBLE);
            }
        }
    }

    private void populateRecycler() {
        // View.post runs the block on the UI thread, and the adapter swap and banner hiding happen
        // together there.
        post(new Runnable() {
            @Override
            public void run() {
                StickerAdapter stickerAdapter = new StickerAdapter(getContext(), group.getManager().getStickers());
                stickerAdapter.setClickListener(itemListener);
                stickerAdapter.setSelectListener(new StickerAdapter.OnStickerSelectListener() {
                    @Override
                    public void onStickerSelect(AssetSticker sticker) {
                        // Each selection logs the group name to logcat and sends it to
                        // AnalyticsTracker as both label and value.
                        Log.e("===贴纸打点==", "==" + group.getName());
                        AnalyticsTracker.getInstance(getContext()).logStringEvent(
                                AnalyticsTracker.sourceName,
                                "" + group.getName(),
                                "" + group.getName()
                        );
                    }
                });
                recyclerView.setAdapter(stickerAdapter);
                banner_root.setVisibility(GONE);
            }
        });
    }

    /**
     * Unlike updateView, this skips the recyclerView and manager checks and never shows the
     * banner; it only builds the grid when the group qualifies.
     */
    public void reloadIfNeeded() {
        if (group == null) {
            return;
        }

        if (!group.isOnline() || group.isOnline() && StickerUtils.isDownloaded(group) && StickerUtils.isPurchased(group)) {
            populateRecycler();
        }
    }
}
