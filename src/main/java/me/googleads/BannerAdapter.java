/*
 * Fills a RecyclerView with banner images taken from a list of BannerItem and reports taps on them
 * to a listener. Each row is inflated at the width and height stored beforehand. StickerItem2
 * entries load through Glide. All other entries are decoded to a bitmap by UriGrants at bind time.
 * setItemWidth and setItemHeight must be called before rows are created, because the size is
 * copied into a row only when it is inflated.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * 广告栏适配器
 *
 */

public class BannerAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Stored by reference, not copied, so changes the caller makes show up only after a notify
     * call on this adapter.
     */
    private List<BannerItem> items;
    private float aspectRatio = 3f;
    /**
     * Both size fields start at 0, and that value is copied as is into rows inflated before the
     * setters run.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * 广告点击监听
     */
    public interface OnBannerClickListener {
        void onBannerClick(int position, BannerItem item);
    }

    private OnBannerClickListener listener;

    public BannerAdapter(Context context, List<BannerItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @androidx.annotation.NonNull
    public BannerViewHolder inflateViewHolder(@androidx.annotation.NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_layout_home_banner, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The inflated root normally carries params from the parent. If it has none, new ones are
        // made and attached, and their MATCH_PARENT values are replaced at once by the stored
        // size. Otherwise the existing params are edited in place.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
        }
        return new BannerViewHolder(itemView);
    }

    public void bindViewHolder(@androidx.annotation.NonNull BannerViewHolder holder, int position) {
        BannerItem item = items.get(position);
        // The scale type is set on every bind because a recycled holder may have last shown the
        // other kind of item.
        if (item instanceof StickerItem2) {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(context.getApplicationContext())
                    .load(item.getPath())
                    .apply(((RequestOptions) new RequestOptions().placeholder(R.drawable.img_sticker_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).centerInside())
                    .into(holder.image);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // This call runs on the binding thread and its result is shown directly.
            Bitmap bitmap = UriGrants.loadBitmap(context, item.getPath());
            holder.image.setImageBitmap(bitmap);
        }


    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns BannerViewHolder.
        bindViewHolder((BannerViewHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * 广告View
     *
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be -1 while the row is being removed or the data is
                    // changing, so out-of-range positions are dropped. The listener is read at tap
                    // time, so it can be set after rows exist.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= items.size()) return;
                    BannerItem item = items.get(position);
                    if (listener != null) {
                        listener.onBannerClick(position, item);
                    }
                }
            });
        }
    }


}
