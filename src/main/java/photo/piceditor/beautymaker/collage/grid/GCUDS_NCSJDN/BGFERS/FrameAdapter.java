/*
 * Shows a horizontal strip of numbered frame thumbnails in a RecyclerView, drawn from one of two
 * BgItem lists chosen by mode. Each bind loads the icon with Glide and shows the selection mask
 * only when the row's position equals currentIndex and the static selectedIndex equals this
 * adapter's mode, so adapters of different modes share one highlight. Items that are ad-locked or
 * purchase-locked get a colored round overlay; otherwise their locked and downloaded flags are
 * cleared on the shared model. A tap either reports the item to FrameActionListener and moves the
 * highlight, or starts a DownloadManager request whose failure callback applies the item.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import me.googleads.PrefsHelper;
import me.googleads.DisplayUtil;
import me.googleads.PurchaseManager;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.download.DownloadCallback;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.brush.RoundRectView;

public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String assetBaseUrl="file:///android_asset/framer/logo/";
    public Context context;
    private List<BgItem> frames;
    private FrameActionListener listener;
    /**
     * Position of the highlighted row within this adapter's list; it is only drawn as selected
     * while selectedIndex also equals mode.
     */
    private int currentIndex;
    /**
     * 0 selects the local item list and any other value the asset list; the same value is passed
     * to the listener and written into selectedIndex on selection.
     */
    private int mode;
    /**
     * Adapter-wide flag shared by every row's download callback: reset to false before each
     * request and set true by onComplete, so onFailure applies the item only if no completion was
     * reported in between.
     */
    private boolean adClosed = false;
    /**
     * Static and shared by every FrameAdapter instance; it holds the mode of the adapter whose
     * item was last picked. For example, after a pick in a mode-0 adapter, a mode-1 adapter shows
     * no mask even at its own currentIndex.
     */
    public static int selectedIndex = 0;
    /**
     * -1 means not yet computed; the first bind converts 70dp to pixels and every later bind
     * reuses the cached value.
     */
    int itemSizePx = -1;

    public FrameAdapter(Context context, int selectedIndex, int mode) {
        this.context = context;
        this.mode = mode;
        this.currentIndex = selectedIndex;
        // The list is fetched once here from the BgItem singleton and kept by reference, so later
        // flag changes made in onBindViewHolder alter that shared list.
        if (mode == 0)
            frames = BgItem.getInstance().getLocalItems();
        else frames = BgItem.getInstance().getAssetItems();
    }

    public void setListener(FrameActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root parameters are replaced below: the width
        // is fixed at the size68 dimension and the height fills the RecyclerView.
        View view = inflater.inflate(R.layout.activity_frame_pic_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(context
                .getResources().getDimensionPixelOffset(R.dimen.size68), RecyclerView.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        final ViewHolder holder = (ViewHolder) viewHolder;
        if (itemSizePx == -1) {
            itemSizePx = DisplayUtil.dipToPx(context, 70);
        }
        //glider的使用  加载位置  加载图片
        Glide.with(context)
                .load("" + frames.get(position).getIconName())
                .override(itemSizePx, itemSizePx)
                .into(holder.iconView);

        holder.titleView.setText(String.valueOf(position + 1));
        // Both conditions must hold. For example, with currentIndex 3 and mode 1, row 3 shows the
        // mask only while selectedIndex is 1.
        if (position == currentIndex && mode ==
                selectedIndex) {
            holder.titleView.setTextColor(Color.WHITE);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.maskView.setVisibility(View.GONE);
            // Both branches set white text, so only the mask visibility tells a selected row
            // apart.
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
        }
        TouchEffects.setPressAnimationSecondary(holder.itemView, context);
        // The click handler is attached only if a listener is already set when the row binds;
        // calling setListener later affects rows only once they are rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row flagged as downloaded is not applied directly: the tap is forwarded to
                    // the download button's handler below.
                    if (frames.get
                            (position).isDownloaded()) {
                        holder.downloadView.performClick();
                        return;
                    }
                    // The listener is told first, then the old and new rows are refreshed through
                    // setCurrentIndex, and finally the shared selectedIndex is switched to this
                    // mode.
                    listener.onItemSelected(position, mode);
                    listener.onItemApplied(frames.get
                            (position));
                    setCurrentIndex(position);
                    selectedIndex = mode;
                }
            });
        }

        // Reset on every bind because recycled views keep whatever the previous row set.
        holder.background.setBackgroundColor(Color.parseColor("#141414"));
        // Ad lock applies only while the item still counts as new and the ISBUY_AD preference is
        // false. Purchase lock applies while isUnlocked is false. Both show the item's own color
        // as a round overlay.
        if (frames.get(position).isAdLocked() && isNewItem(frames.get(position))
                && !PrefsHelper.getBoolean(context, PrefsHelper.SettingKey.ISBUY_AD, false)) {
            holder.adView.setVisibility(View.GONE);
            holder.roundView.setColor(Color.parseColor(frames.get(position).getColor()));
            holder.roundView.setVisibility(View.VISIBLE);
        } else if (frames.get(position).isLocked() && !isUnlocked(frames.get(position))) {
            holder.adView.setVisibility(View.GONE);
            holder.roundView.setColor(Color.parseColor(frames.get(position).getColor()));
            holder.roundView.setVisibility(View.VISIBLE);
        } else {
            holder.roundView.setColor(Color.TRANSPARENT);
            holder.downloadView.setVisibility(View.GONE);
            holder.adView.setVisibility(View.GONE);
            // Clearing both flags on the shared model means a later tap on this item skips the
            // download forwarding and applies it directly.
            frames.get(position).setLocked(false);
            frames.get(position).setDownloaded(false);
        }

        // The ad button has no behaviour of its own; it runs the same download flow.
        holder.adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.downloadView.performClick();
            }
        });

        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A download starts only if one of the two DownloadManager network flags is true;
                // otherwise the error is reported and a short toast is shown.
                if (!DownloadManager.wifiConnected && !DownloadManager.networkAvailable) {
                    DownloadManager.notifyNetworkError();
                    Toast.makeText(context, context.getText(R.string.check_net), Toast.LENGTH_SHORT).show();
                    return;
                }
                adClosed = false;
                final DownloadCallback callback = new DownloadCallback() {
                    @Override
                    public void onProgress(int current, int total) {
                    }

                    @Override
                    public void onStart() {
                        Log.e("=====点击---", "3333---");
                    }

                    @Override
                    public void onComplete() {
                        Log.e("=====点击---", "4444---");
                        adClosed = true;
                    }

                    // On failure, while adClosed is still false, the ad lock is cleared and the
                    // item is selected and applied in the same order as a direct tap.
                    @Override
                    public void onFailure() {
                        if (!adClosed) {
                            frames.get(position).setAdLocked(false);
                            listener.onItemSelected(position, mode);
                            listener.onItemApplied(frames.get
                                    (position));
                            setCurrentIndex(position);
                            selectedIndex = mode;
                            Log.e("=====点击---", "1111---");
                        }
                        Log.e("=====点击---", "2222---");
                    }
                };
                // The callback is set on the shared DownloadManager instance before the download
                // of the item's icon name starts.
                DownloadManager.getInstance(context).setCallback(callback).download(frames.get(position).getIconName());
            }
        });
    }

    /**
     * Within this adapter, onItemSelected and onItemApplied are called from taps and download
     * failures, and onItemUnlocked from the reward button in showAdDialog.
     */
    public interface FrameActionListener {
        public void onItemSelected(int pos, int mode);

        public void onPathSelected(String path);

        public void onItemUnlocked(BgItem item);

        public void onItemApplied(BgItem item);

        public void onAdFailed();
    }

    /**
     * Refreshes both the new row and the previously highlighted row so the mask moves. For
     * example, going from 2 to 5 rebinds rows 5 and 2. Passing -1 stores the value without
     * refreshing any row.
     */
    public void setCurrentIndex(int currentIndex) {
        int old = this.currentIndex;
        this.currentIndex = currentIndex;
        if (currentIndex != -1) {
            notifyItemChanged(currentIndex);
            notifyItemChanged(old);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty instead of throwing.
        if (frames == null)
            return 0;
        return frames.size();
    }

    /**
     * An item counts as unlocked once PurchaseManager reports its purchase key as bought.
     */
    private boolean isUnlocked(BgItem item) {
        return PurchaseManager.isPurchased(context, item.getPurchaseKey());
    }

    /**
     * Reads a per-item flag from the BgItem.PREFS_NAME preferences file, defaulting to true, so an
     * item stays new until false is stored under its key.
     */
    public boolean isNewItem(BgItem item) {
        SharedPreferences prefs = context.getSharedPreferences(BgItem.PREFS_NAME, 0);
        return prefs.getBoolean(item.getPrefKey(), true);
    }

    /**
     * Builds a cancelable dialog from a custom layout; tapping the reward area dismisses it and
     * passes the item to onItemUnlocked.
     */
    private void showAdDialog(final BgItem item) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View adView = LayoutInflater.from(context).inflate(R.layout.activity_framer_show_ad, null);
        builder.setCancelable(true);
        TextView tip = adView.findViewById(R.id.textView);

        float density = BeseApplication.unitSize;
        adView.findViewById(R.id.imageView4).setVisibility(View.GONE);
        adView.findViewById(R.id.imageView5).setVisibility(View.GONE);
        if (tip != null) {
            // Every "5" in the tip text is replaced with "3".
            tip.setText(tip.getText().toString().replace("5", "3"));
        }
        RelativeLayout reward = adView.findViewById(R.id.rewarde_img);

        TouchEffects.setPressAnimationSecondary(reward, context);

        final AlertDialog binder_dialog = builder.create();
        binder_dialog.show();

        // Set after show() so the custom view replaces the content the dialog installs when it is
        // shown.
        binder_dialog.getWindow().setContentView(adView);
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binder_dialog.dismiss();
                listener.onItemUnlocked(item);
            }
        });
    }

    /**
     * Looks up the row's views once; onBindViewHolder reuses them for every position bound to this
     * holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private View maskView;
        private RelativeLayout downloadView;
        private RelativeLayout adView;
        private RoundRectView roundView;
        private RelativeLayout background;
        private FrameLayout rootLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView
                    .findViewById(R.id.bg_icon_image);
            // The dark backdrop stays visible behind the icon until Glide fills the image.
            iconView.setBackgroundColor(Color.parseColor("#1e1e1e"));
            maskView = itemView
                    .findViewById(R.id.bg_icon_image_mask);
            titleView = (TextView) itemView
                    .findViewById(R.id.bg_itme_name);
            downloadView = (RelativeLayout) itemView
                    .findViewById(R.id.bg_frame_down);
            adView = (RelativeLayout) itemView
                    .findViewById(R.id.bg_frame_ad);
            roundView = (RoundRectView) itemView
                    .findViewById(R.id.bg_round);
            background = (RelativeLayout) itemView
                    .findViewById(R.id.bg_tv);

            rootLayout = itemView.findViewById(R.id.root_layout);

            titleView.setTypeface(BeseApplication.systemTypeface);
        }
    }
}
