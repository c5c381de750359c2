/*
 * Shows thumbnails for a caller-owned Uri list. The caller changes that list and then reports the
 * change through onItemsInserted or onItemRemoved. Every holder created is kept so recycleImages
 * can clear its Glide load later, including holders that are not attached. A delete tap passes the
 * row's bound position to the item click listener. The thumbnail size is worked out lazily as 65dp
 * and reused for layout and for image loading.
 */
package me.googleads;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.rating.widget.ThumbnailImageView;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.ActionCallback;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;

public class SelectedImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ImageCache imageCache;
    /**
     * Holders are only added here, so the list grows with every holder RecyclerView creates.
     */
    private List<SelectedImageViewHolder> holders;
    private List<Uri> uris;
    private AdapterView.OnItemClickListener itemClickListener;
    private ActionCallback pickListener;
    /**
     * -1 means the size has not been computed yet. The first inflate or bind that needs it sets it
     * to 65dp in pixels.
     */
    int thumbSize = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SelectedImagesAdapter(Context context, List<Uri> uris) {
        this.context = context;
        this.imageCache = ImageCache.getInstance();
        this.holders = new ArrayList<>();
        this.uris = uris;
    }

    public SelectedImageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View createdView = inflater.inflate(R.layout.activity_gallery_selected_item, null);
        // Rows wrap their width and fill the height of the list.
        createdView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On small screens each row is fixed at 70dp wide with a 65dp square thumbnail frame,
        // aligned right and centred vertically.
        if (MemoryConfig.isSmallScreen()) {
            View itemLayout = createdView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtil.dipToPx(context, 70), ViewGroup.LayoutParams.MATCH_PARENT);
            itemLayout.setLayoutParams(params);
            itemLayout.setMinimumWidth(DisplayUtil.dipToPx(context, 70));
            if (thumbSize == -1) {
                thumbSize = DisplayUtil.dipToPx(context, 65);
            }
            int lockSize = DisplayUtil.dipToPx(context, 55);
            View imageView = createdView.findViewById(R.id.bg_item_layout);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(thumbSize, thumbSize);
            frameLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(frameLayoutParams);

            // This is the same bg_icon_image view that the holder later uses as its thumbnail, so
            // on small screens it is set to 55dp square.
            View lock = createdView.findViewById(R.id.bg_icon_image);
            // The cast requires this view's parent in the layout to be a FrameLayout.
            FrameLayout.LayoutParams ivLockLP = (FrameLayout.LayoutParams) lock.getLayoutParams();
            ivLockLP.width = lockSize;
            ivLockLP.height = lockSize;
            lock.setLayoutParams(ivLockLP);
        }
        SelectedImageViewHolder holder = new SelectedImageViewHolder(createdView);
        holders.add(holder);
        return holder;
    }

    public void setPickListener(ActionCallback listener) {
        this.pickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final SelectedImageViewHolder holder = (SelectedImageViewHolder) viewHolder;
        // A null entry gets no new click handler and no image load, so the holder keeps whatever
        // it showed before.
        if(uris.get(position) != null){
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button ignores repeat taps. Setting a click listener on the
                    // next bind makes the button clickable again.
                    holder.deleteButton.setClickable(false);
                    if (itemClickListener != null) {
                        // `position` is the value captured at bind time. This is why onItemRemoved
                        // rebinds the rows that follow a removal.
                        itemClickListener.onItemClick(null, null, position, 0);
                    }
                }
            });
            if (thumbSize == -1) {
                thumbSize = DisplayUtil.dipToPx(context, 65);
            }
            // The image is decoded at the thumbnail size, so large photos are not loaded at full
            // resolution.
            Glide.with(context).load(uris.get(position)).override(thumbSize,thumbSize).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void recycleImages() {
        // This walks every holder created, including ones not attached at the moment. The
        // thumbnails belong to Glide and the delete icon to the resources, so both are released,
        // not recycled.
        for (Iterator localIterator = holders.iterator(); localIterator.hasNext(); ) {
            SelectedImageViewHolder holder = (SelectedImageViewHolder) localIterator.next();
            Glide.with(holder.thumbnail.getContext().getApplicationContext()).clear(holder.thumbnail);
            holder.deleteButton.setImageDrawable(null);
        }
    }

    public void onViewHolderRecycled(SelectedImageViewHolder viewHolder) {
    }

    public void onItemsInserted(int count) {
        // `count` is the size before the append. Example: growing from 3 to 5 items, call with 3
        // to insert positions 3 and 4.
        notifyItemRangeInserted(count, uris.size() - count);
    }

    public void onItemRemoved(int position) {
        // The size is read at call time, after the caller has already removed the entry.
        int count = uris.size();
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward so their delete handlers capture their
        // new positions. Example: removing index 1 of 4 shifts the old rows 2 and 3 down to 1 and
        // 2.
        notifyItemRangeChanged(position, count);
    }

    public void onDataCleared() {
    }

    /**
     * Looks up the thumbnail and delete views once per row.
     */
    public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        private ThumbnailImageView thumbnail;
        private ImageView deleteButton;

        public SelectedImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.bg_icon_image);
            deleteButton = itemView.findViewById(R.id.item_delete);
        }
    }
}
