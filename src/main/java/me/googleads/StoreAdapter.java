/*
 * Lists StickerGroup entries for a sticker store. Each card shows the group's name and a banner
 * loaded by Glide with a placeholder, plus a button whose label, colours and visible icons depend
 * on whether the group is installed, downloaded, free or bought according to Billing.isPurchase.
 * Tapping either the card or the button opens StickerDetailActivity, passing the group, its name
 * and its count as extras.
 */
package me.googleads;

import ai.zenveno.adsdk.iap.Billing;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.concurrent.CopyOnWriteArrayList;

import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerDetailActivity;
import photo.piceditor.beautymaker.collage.grid.R;

public class StoreAdapter extends RecyclerView.Adapter {

    private Context context;
    private CopyOnWriteArrayList<StickerGroup> stickers;

    /**
     * The list is held by reference. As a CopyOnWriteArrayList, it can be read during binding
     * without throwing while another thread changes it, but the adapter still has to be notified
     * of changes.
     */
    public StoreAdapter(Context context, CopyOnWriteArrayList<StickerGroup> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @NonNull
    public StoreViewHolder createHolder(@NonNull ViewGroup vg, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ccdsdsout_stcdsccse_item, vg, false);

        return new StoreViewHolder(view);
    }

    public void bindHolder(@NonNull StoreViewHolder holder, int position) {
        holder.bind(stickers.get(position), position);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {

        final ImageView bannerView;
        final Button downloadButton;
        ImageView downloadIcon;
        TextView titleView,priceView;
        ImageView neigouIcon;

        StoreViewHolder(View itemView) {
            super(itemView);

            bannerView = itemView.findViewById(R.id.banner);
            downloadButton = itemView.findViewById(R.id.download);
            downloadIcon = itemView.findViewById(R.id.iv_image_down);
            titleView=itemView.findViewById(R.id.tv_title_store);
            neigouIcon=itemView.findViewById(R.id.iv_neigou);
            priceView=itemView.findViewById(R.id.tv_image_down);

            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is being removed or its data is waiting for
                    // layout, so the tap is dropped rather than indexing with -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, StickerDetailActivity.class);
                    StickerGroup group = stickers.get(position);
                    // putExtra accepts the group only because StickerGroup is Serializable or
                    // Parcelable.
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    context.startActivity(intent);
                }
            });

            // Same action as tapping the card.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, StickerDetailActivity.class);
                    StickerGroup group = stickers.get(position);
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    context.startActivity(intent);
                }
            });
        }


        /**
         * Holders are recycled, so any view that a branch below leaves untouched keeps the
         * visibility, image or text left by the previous item bound to this holder.
         */
        public void bind(StickerGroup group, int pos) {
            titleView.setText(group.getName());

            Glide.with(context)
                    .load(group.getImage())
                    .apply(new RequestOptions().placeholder(R.drawable.img_sticker_placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop())
                    .into(bannerView);

            // Checked in order: installed and downloaded comes first, then is_paid equal to "0",
            // then Billing.isPurchase on goods_id, then installed alone. Example: a paid group
            // with price "0.99" that is neither bought nor installed ends with an empty button
            // label, the price text "$0.99" and neigouIcon shown.
            if (StickerUtils.isInstalled(group) && StickerUtils.isDownloaded(group)) {
                downloadButton.setText("Apply");
                neigouIcon.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                downloadIcon.setImageResource(R.drawable.bcdshb_bhsdb);
                downloadButton.setTextColor(context.getResources().getColor(R.color.text_xz_color));
                downloadButton.setBackgroundResource(R.drawable.bcdshbj_cbdjhb);
                downloadIcon.setVisibility(View.VISIBLE);
            } else {
                // is_paid "0" marks a free group. Any other value, null included, falls through to
                // the purchase check.
                if (group!=null&&group.getIs_paid()!=null&&group.getIs_paid().equals("0")) {
                    downloadButton.setText("Download");
                    neigouIcon.setVisibility(View.GONE);
                    priceView.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    Log.e("===是否内购1--",group.getName()+"==="+pos+"=="+group.getIs_paid()+"--"+group.getPrice());
                    // A bought group keeps the Download label, with neigouIcon visible.
                    if (Billing.isPurchase(group.getGoods_id())) {
                        Log.e("===已拥有---","----");
                        downloadButton.setText("Download");
                        neigouIcon.setVisibility(View.VISIBLE);
                        priceView.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }else {
                        Log.e("===未拥有---","----");
                        // A group that is not bought but is installed shows Apply; otherwise the
                        // price takes the place of the button label.
                        if (StickerUtils.isInstalled(group)) {
                            downloadButton.setText("Apply");
                            downloadIcon.setImageResource(R.drawable.bcdshb_bhsdb);
                            downloadButton.setTextColor(context.getResources().getColor(R.color.text_xz_color));
                            downloadButton.setBackgroundResource(R.drawable.bcdshbj_cbdjhb);
                            downloadIcon.setVisibility(View.VISIBLE);
                        }else {
                            priceView.setText("$"+group.getPrice());
                            downloadButton.setText("");
                            neigouIcon.setVisibility(View.VISIBLE);
                            priceView.setVisibility(View.VISIBLE);
                            downloadIcon.setVisibility(View.GONE);
                        }

                    }
                }
                // Runs after every inner branch, so every state except installed-and-downloaded
                // ends with this icon, white text and this background.
                downloadIcon.setImageResource(R.drawable.bcdh_cdshb);
                downloadButton.setTextColor(context.getResources().getColor(android.R.color.white));
                downloadButton.setBackgroundResource(R.drawable.vcdsygui_dsybhs);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only holder factory this adapter uses.
        StoreViewHolder imageHolder = (StoreViewHolder) holder;
        bindHolder(imageHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
