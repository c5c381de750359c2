/*
 * Shows a preview list of a StickerGroup's images: one cell for each item in the group's count,
 * each an ImageView filled by Glide from the group's thumbnail prefix. The holder builds the path
 * from its own adapter position rather than from the bind argument.
 */
package me.googleads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import photo.piceditor.beautymaker.collage.grid.R;

public class PreviewAdapter extends RecyclerView.Adapter {

    private StickerGroup group;
    private Context context;

    public PreviewAdapter(Context context, StickerGroup group) {
        this.context = context;
        this.group = group;
    }

    @NonNull
    public PreviewViewHolder createHolder(@NonNull ViewGroup vg, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.csasaer_stodsstail_item, vg, false);

        return new PreviewViewHolder(view);
    }

    public void bindHolder(@NonNull PreviewViewHolder holder, int position) {
        holder.loadThumbnail();
    }

    @Override
    public int getItemCount() {
        // Matches the 1-based item count that GroupStickerProvider builds from.
        return group.getCount();
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        PreviewViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.icon);
        }

        public void loadThumbnail() {
            // Positions start at 0 but file numbers at 1: position 0 loads getThumbs()+"1.png" and
            // position 4 loads getThumbs()+"5.png".
            Glide.with(context)
                    .load(group.getThumbs() + (getAdapterPosition() + 1) + ".png")
                    .into(thumbnail);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only holder factory this adapter uses.
        PreviewViewHolder imageHolder = (PreviewViewHolder) holder;
        bindHolder(imageHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
