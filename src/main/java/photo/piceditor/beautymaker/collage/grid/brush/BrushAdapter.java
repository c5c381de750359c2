/*
 * Shows brush colours and pattern icons in a RecyclerView and tracks which one is picked. The item
 * list is built once from one or two ItemSources. Each row is bound according to the item's class.
 * A tap records the item, tells the listener and then moves the selection highlight. In circle
 * mode the holder finds only the round image and colorView stays null, so only icon items can be
 * bound there.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import me.googleads.BackgroundItem;
import me.googleads.ItemSource;

import photo.piceditor.beautymaker.collage.grid.view.image.RoundImageView;
import photo.piceditor.beautymaker.collage.grid.R;

public class BrushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private boolean circleMode = false;

    private OnItemClickListener listener;
    private ItemSource primaryPalette;
    private ItemSource secondaryPalette;
    private ArrayList<BackgroundItem> items;
    /**
     * Set by setHighlight; a change rebinds every row.
     */
    private int highlight = 0;
    /**
     * Adapter position of the highlighted row; starts at 0 to match selectedItem being the first
     * item.
     */
    private int selectedPosition = 0;
    /**
     * The item last tapped, or the first item after buildItems; returned by getSelectedItem.
     */
    private BackgroundItem selectedItem;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * One palette only: secondaryPalette stays null, so buildItems lists the primary items alone.
     */
    public BrushAdapter(Context context, ItemSource primaryPalette) {
        this.context = context;
        this.primaryPalette = primaryPalette;
        buildItems();
    }

    public BrushAdapter(Context context, ItemSource primaryPalette, ItemSource secondaryPalette) {
        this.context = context;
        this.primaryPalette = primaryPalette;
        this.secondaryPalette = secondaryPalette;
        buildItems();
    }

    /**
     * Circle mode switches both the row layout and which views the holder looks up.
     */
    public BrushAdapter(Context context, ItemSource primaryPalette, boolean circleMode) {
        this.context = context;
        this.primaryPalette = primaryPalette;
        this.circleMode = circleMode;
        buildItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Flattens the palettes into items, with the secondary list spliced in after the primary item
     * at index 1. With 26 primary and 3 secondary items the order is P0, P1, S0, S1, S2, P2 … P25,
     * giving 29 rows. A primary source with fewer than two items never gets the secondary ones.
     */
    private void buildItems() {
        items = new ArrayList<>();
        for (int i = 0; i < primaryPalette.getCount(); i++) {
            items.add(primaryPalette.getItem(i));
            // The secondary palette is inserted after the second primary item
            if (i == 1) {
                if (secondaryPalette != null) {
                    for (int j = 0; j < secondaryPalette.getCount(); j++) {
                        items.add(secondaryPalette.getItem(j));
                    }
                }
            }
        }
        // Throws if the primary source is empty, because there is no first item to select.
        selectedItem = items.get(0);

    }

    /**
     * Picks the row layout from circleMode; the holder's constructor then looks up the views that
     * this layout has.
     */
    public BrushViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (circleMode) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_item_brushcolor, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.activity_brushcolor, null);
        }
        BrushViewHolder holder = new BrushViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderx, final int position) {
        // Every holder comes from inflateViewHolder, so this cast holds.
        BrushViewHolder holder = (BrushViewHolder) holderx;
        final BackgroundItem item = items.get(position);

        // Colour rows show the swatch colour in colorView and hide the image; only the selected
        // row gets a border of width 1.
        if (item instanceof BrushColor) {
            holder.colorView.setVisibility(View.VISIBLE);
            holder.circleImage.setVisibility(View.GONE);
            holder.colorView.setColor(((BrushColor) item).getColor());
            if (position == selectedPosition) {
                holder.colorView.setIshasside(true);
                holder.colorView.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                holder.colorView.setIshasside(false);

            }
        } else if (item instanceof ColorSwatch) {
            holder.colorView.setVisibility(View.VISIBLE);
            holder.circleImage.setVisibility(View.GONE);
            holder.colorView.setColor(((ColorSwatch) item).getColor());
            if (position == selectedPosition) {
                holder.colorView.setIshasside(true);
                holder.colorView.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                holder.colorView.setIshasside(false);

            }

        } else if (item instanceof ColorSwatch) {
            holder.colorView.setVisibility(View.VISIBLE);
            holder.circleImage.setVisibility(View.GONE);
            holder.colorView.setColor(((ColorSwatch) item).getColor());
            if (position == selectedPosition) {
                holder.colorView.setIshasside(true);
                holder.colorView.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                holder.colorView.setIshasside(false);

            }
        } else if (item instanceof IconBrushItem) {
            // circle mode (the pattern list) has no colorView
            if (holder.colorView != null) holder.colorView.setVisibility(View.GONE);
            // Icon rows show the item's bitmap in the round image and mark it chosen only when it
            // is the selected position.
            holder.circleImage.setVisibility(View.VISIBLE);
            holder.circleImage.setImageBitmap(item.getIconBitmap());
            if (position == selectedPosition) {
                holder.circleImage.setChoose(true);
            } else {
                holder.circleImage.setChoose(false);
            }
        } else if (item instanceof DrawingView) {
            if (holder.colorView != null) holder.colorView.setVisibility(View.GONE);
            holder.circleImage.setVisibility(View.VISIBLE);
            holder.circleImage.setImageBitmap(item.getIconBitmap());
            if (position == selectedPosition) {
                holder.circleImage.setChoose(true);
            } else {
                holder.circleImage.setChoose(false);
            }
        }
        // Click handlers are attached at bind time, so a listener set later only reaches rows
        // bound after it.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("brush - ").append(selectedItem.getName()).append(" ").append(position);
                    // The order matters: selectedItem is updated before the listener runs, so a
                    // listener that calls getSelectedItem sees the new choice; the highlight moves
                    // afterwards.
                    selectedItem = item;
                    listener.onItemClick(position, selectedItem);
                    setSelectedPosition(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Casts the stored item, so it throws ClassCastException when the selected entry is not a
     * BrushItem.
     */
    public BrushItem getSelectedItem() {
        return (BrushItem) selectedItem;
    }

    /**
     * Rebinds all rows, but only when the value actually changes.
     */
    public void setHighlight(int highlight) {
        if (highlight != this.highlight) {
            this.highlight = highlight;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redraws just the new and the previous row, e.g. moving from 0 to 3 refreshes rows 3 and 0.
     * Setting the current position again does nothing.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            int lastPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(this.selectedPosition);
            notifyItemChanged(lastPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BackgroundItem backgroundItem);
    }

    /**
     * Holds whichever views the chosen layout has; in circle mode colorView stays null.
     */
    public class BrushViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView circleImage;
        private RoundRectView colorView;

        public BrushViewHolder(View itemView) {
            super(itemView);
            if (circleMode) {
                circleImage = itemView.findViewById(R.id.myroundimg);
            } else {
                colorView = itemView.findViewById(R.id.myroundview);
                circleImage = itemView.findViewById(R.id.myroundimg);
                circleImage.setCircle(false);
            }
        }
    }
}
