/*
 * Binds a list of StickerItem objects to icon cells and passes taps on to two optional listeners.
 * Online items load their icon path through Glide, while other items decode a bitmap through
 * getIconBitmap on the binding thread. The list is held by reference, so callers that change it
 * must notify the adapter themselves.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.R;

public class StickerAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<StickerItem> stickers;

    private OnStickerSelectListener selectListener;
    private OnStickerClickListener clickListener;

    public interface OnStickerSelectListener {
        void onStickerSelect(AssetSticker sticker);
    }

    public interface OnStickerClickListener {
        void onStickerClick(AssetSticker sticker);
    }

    public StickerAdapter(Context context, List<StickerItem> stickers) {
        // Keeps the application context, so holders and Glide requests are tied to the app and not
        // to one Activity's lifecycle.
        this.context = context.getApplicationContext();
        this.stickers = stickers;
    }

    @NonNull
    public ImageViewHolder createHolder(@NonNull ViewGroup vg, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ccdscaax_saxsaer_item, vg, false);

        return new ImageViewHolder(view);
    }

    public void bindHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(stickers, position);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public void setSelectListener(OnStickerSelectListener listener) {
        this.selectListener = listener;
    }

    public void setClickListener(OnStickerClickListener listener) {
        this.clickListener = listener;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;

        ImageViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // getLayoutPosition gives the position as currently drawn. The select listener
                    // runs before the click listener, both receive the same item, and either one
                    // may be unset.
                    StickerItem item = stickers.get(getLayoutPosition());

                    if (selectListener != null) {
                        selectListener.onStickerSelect(item);
                    }

                    if (clickListener != null) {
                        clickListener.onStickerClick(item);
                    }
                }
            });
        }

        public void bind(List<StickerItem> groups, int position) {
            final StickerItem group = groups.get(position);


            // Online icon paths, such as the cache .data paths that GroupStickerProvider sets,
            // load through Glide with automatic disk caching. Offline icons are decoded
            // synchronously, and onBindViewHolder runs on the main thread, which waits until the
            // bitmap is ready.
            if (group.isOnline()) {
                Glide.with(context)
                        .load(group.getIconFileName())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(thumbnail);
            } else {
                Bitmap icon = group.getIconBitmap();
                thumbnail.setImageBitmap(icon);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only holder factory this adapter uses.
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        bindHolder(imageHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
