/*
 * Shows the chosen images in a RecyclerView plus one trailing add cell: the count is the list size
 * plus one, and the last position binds as the add button. Each image cell shows the item's
 * bitmap, and its delete button passes that item to SelectedListener; the add cell calls
 * onAddClick. The adapter reads the caller's list on every bind, so changes to that list show once
 * the matching notify calls are made.
 */
package me.googleads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.AppContextHolder;
import photo.piceditor.beautymaker.collage.grid.rating.widget.ThumbnailImageView;
import photo.piceditor.beautymaker.collage.grid.R;

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor, held by reference.
     */
    private ArrayList<AppContextHolder> items;
    private SelectedListener listener;
    private Context context;
    private int selectedPosition;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSelectedViewHolder(parent, viewType);
    }

    public SelectedImageAdapter(ArrayList<AppContextHolder> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    public SelectedViewHolder createSelectedViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the wrap-content RecyclerView params are set explicitly.
        View inflate = layoutInflater.inflate(R.layout.activity_gallery_selected_item, null);
        ViewGroup.LayoutParams p = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(p);

        SelectedViewHolder selectedViewHolder = new SelectedViewHolder(inflate);
        return selectedViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SelectedViewHolder holder2 = (SelectedViewHolder) holder;

        // The extra last position is the "add" button
        if (position == items.size()) {
            // The add cell hides the delete button and clears the background bitmap left by any
            // image cell this holder last showed.
            holder2.deleteButton.setVisibility(View.GONE);
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
            holder2.centerImage.setImageResource(R.drawable.pic_collage_addlong);
            holder2.bgIcon.setImageBitmap(null);
            return;
        }
        // Holders move between the add cell and image cells, so this branch resets everything the
        // other one sets: delete visibility, both images and the item click listener.
        holder2.deleteButton.setVisibility(View.VISIBLE);
        final AppContextHolder item = items.get(position);
        holder2.centerImage.setImageBitmap(null);
        holder2.bgIcon.setImageBitmap(item.getBitmap());
        // The listener captures the item object, not the position, so the item reported stays
        // correct if positions shift.
        holder2.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        holder2.itemView.setOnClickListener(null);

    }

    @Override
    public int getItemCount() {
        // The extra slot is the add cell; an empty list still shows one cell.
        return items.size() + 1;
    }

    public void setSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }


    class SelectedViewHolder extends RecyclerView.ViewHolder {

        private ThumbnailImageView bgIcon;
        private ImageView deleteButton;
        private ImageView centerImage;

        public SelectedViewHolder(@NonNull View itemView) {
            super(itemView);
            bgIcon = itemView.findViewById(R.id.bg_icon_image);
            deleteButton = itemView.findViewById(R.id.item_delete);
            centerImage = itemView.findViewById(R.id.centeriv);
        }
    }
    /**
     * The list itself is not changed here. The removal is announced, then cells from position
     * onward are rebound so their stored positions match the list.
     */
    public void removeItem(int position){
        int size = items.size();
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, size);
    }

    public interface SelectedListener {
        void onItemClick(AppContextHolder appInfo);

        void onAddClick();
    }

}
