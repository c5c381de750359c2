/*
 * Shows a picker whose position 0 is an image entry and whose later positions are colour swatches,
 * so position p above 0 shows COLORS[p - 1] and the list has COLORS.length + 1 items. A tap first
 * reports the tapped adapter position to the listener, then moves the selection through
 * selectColor. Only the old and new positions are redrawn. `selected` and `lastSelected` hold the
 * current and previous positions, and swapSelection uses them to toggle between the two.
 */
package me.googleads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import photo.piceditor.beautymaker.collage.grid.view.image.RoundImageView;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.brush.RoundRectView;

public class BrushColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_COLOR = 1;
    /**
     * Opaque ARGB values in display order. Index i appears at position i + 1, so these 20 entries
     * give 21 items.
     */
    public static int COLORS[] = new int[]{
            0xFF000000, 0xFFFDE372, 0xFFFEE1E5, 0xFFF8AA9D, 0xFFD2A6D7, 0xFF81ADEA, 0xFF7BE3FE, 0xFFB2D0C4,
            0xFFAACE88, 0xFFD5C391, 0xFFFFFFFF, 0xFFCB3244, 0xFFFB803D, 0xFFFF68A3, 0xFFA43B8F, 0xFF0F2E89,
            0xFF058BC0, 0xFF20897B, 0xFF6E822B, 0xFF73472C
    };

    /**
     * Starts on position 1, the first swatch COLORS[0], so the image entry at position 0 starts
     * unselected.
     */
    private int selected = 1;
    /**
     * Previous position, written by selectColor and swapSelection. It is 0 until the first change.
     */
    int lastSelected;

    private Context context;

    private OnColorSelectListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BrushColorAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    public ColorViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the layout params of the XML root are not applied to the row.
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_brushcolor, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ColorViewHolder viewHolder = (ColorViewHolder) holder;

        // Position 0 hides the swatch and shows the image. Its chosen state comes from whether
        // `selected` is 0.
        if (position == 0) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageResource(R.drawable.cdsb_nbsjkn_nj);
            DebugLog.e(selected == 0);
            viewHolder.imageView.setChoose(selected == 0);
            viewHolder.colorView.setVisibility(View.GONE);
            viewHolder.colorView.setIshasside(position == selected);
        } else {
            viewHolder.colorView.setVisibility(View.VISIBLE);

            viewHolder.imageView.setVisibility(View.GONE);
            // Shifted by one for the image entry: position 1 reads COLORS[0] and position 20 reads
            // COLORS[19].
            viewHolder.colorView.setColor(COLORS[position - 1]);
            viewHolder.colorView.setIshasside(position == selected);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from the bind, so a reused holder
                // reports where it is now. The listener receives this position rather than a
                // colour value, and it must be set before any tap.
                listener.onColorSelected(viewHolder.getAdapterPosition());

                selectColor(viewHolder.getAdapterPosition());
            }
        });
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return COLORS.length + 1;
    }

    /**
     * Does nothing when the position is already selected. Otherwise it records the old position
     * and redraws just the two affected rows.
     */
    public void selectColor(int position) {
        if (selected != position) {
            lastSelected = selected;
            selected = position;
            notifyItemChanged(lastSelected);
            notifyItemChanged(position);
        }
    }

    // Swaps the current and the previous selection while item 1 is selected
    public void swapSelection() {
        // Example: with lastSelected 5 and selected 1, the result is selected 5 and lastSelected
        // 1, with rows 1 and 5 redrawn. A second call does nothing, because selected is no longer
        // 1.
        if (selected == 1) {
            int lastselected = lastSelected;
            lastSelected = selected;
            selected = lastselected;
            notifyItemChanged(lastSelected);
            notifyItemChanged(selected);
        }
    }

    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }

    /**
     * Each row holds both a swatch view and a circular image view, and the bind shows only one of
     * them.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {
        private RoundRectView colorView;
        private RoundImageView imageView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.myroundview);
            imageView = itemView.findViewById(R.id.myroundimg);
            imageView.setCircle(true);
        }
    }

}
