/*
 * Lists filtered preview bitmaps, and marks one as selected by showing its frame layout. A tap on
 * an image stores that position, rebinds every row so only the new frame is visible, then calls
 * the listener. Items must be supplied before binding. setItems and setSelectedIndex do not
 * notify, so the caller must refresh the view after using them.
 */
package me.googleads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.R;

public class JigsawFilterAdapter extends RecyclerView.Adapter {
    private List<FilteredImage> items;
    private LayoutInflater inflater;
    /**
     * This is index 0 until a tap or setSelectedIndex changes it.
     */
    private int selectedIndex = 0;
    private OnItemLongClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((FilterViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public JigsawFilterAdapter(Context context, List<FilteredImage> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public FilterViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_jigsaw_filter, viewGroup, false);
        return new FilterViewHolder(view);
    }

    public void bindViewHolder(FilterViewHolder holder, final int position) {
        FilteredImage item = items.get(position);
        // The filter's getNameRes value is used as a background resource for the frame.
        holder.layout.setBackgroundResource(item.getFilter().getNameRes());
        holder.image.setImageBitmap(item.getBitmap());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler captures the position from this bind. notifyDataSetChanged rebinds
                // all rows, so each handler is refreshed with the new selection.
                selectedIndex = position;
                notifyDataSetChanged();
                // The tap is passed on through onItemLongClick, along with the tapped view and its
                // position.
                if (listener != null) listener.onItemLongClick(view, position);
            }
        });
        if (selectedIndex == position) {
            holder.layout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the frame's space, so rows keep their size when the
            // selection moves.
            holder.layout.setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // Returns 0 while items is null, so the list stays empty until items are set.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<FilteredImage> items) {
        this.items = items;
    }

    public void setFilterListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout layout;
        private ImageView image;

        public FilterViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_jigsaw_filter_layout);
            image = itemView.findViewById(R.id.item_jigsaw_filter_image);
        }
    }
}
