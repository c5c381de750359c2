/*
 * Shows a list of BackgroundItem color swatches in a RecyclerView and tracks one selected row.
 * Each row is inflated in onCreateViewHolder and filled by ColorViewHolder.bind. The item named
 * "none" is shown as an icon, and every other item is shown as a tinted swatch. A tap stores the
 * new index in selectedPosition, reports it to the ItemClickListener with confirm false, and
 * rebinds every row so the check icon moves. setSelectedPosition does the same rebinding from
 * outside, without calling the listener.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ColorItem;
import me.googleads.UriGrants;

import photo.piceditor.beautymaker.collage.grid.R;

public class BgColorAdapter extends RecyclerView.Adapter<BgColorAdapter.ColorViewHolder> {
    private ItemClickListener listener;
    private Context context;
    private List<BackgroundItem> items;
    /**
     * Index of the highlighted row, read by bind; 0 highlights the first item until a tap or
     * setSelectedPosition changes it.
     */
    private int selectedPosition = 0;
    private boolean enabled = true;

    public interface ItemClickListener {
        /**
         * confirm tells the receiver whether the choice is final; taps handled by this adapter
         * pass false.
         */
        public void onColorSelected(int position, BackgroundItem item, boolean confirm);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorImage;
        ImageView selectedIcon;
        ImageView noneImage;
        View whiteBox;

        public ColorViewHolder(View view) {
            super(view);
            colorImage = view.findViewById(R.id.img_main);
            selectedIcon = view.findViewById(R.id.img_select);
            noneImage = view.findViewById(R.id.img_main_color_none);
            whiteBox = view.findViewById(R.id.white_color_box);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 while the holder is not bound to a row, so the
                    // range check drops such taps; it also covers a list that has become shorter
                    // than the position.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= items.size())
                        return;
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onColorSelected(position, items.get(position), false);
                    }
                    // A full refresh is needed because both the previously selected row and the
                    // new one must redraw their check icon and white frame.
                    BgColorAdapter.this.notifyDataSetChanged();
                }
            });
        }

        public void bind(List<BackgroundItem> items, int position) {
            // Every item handed to this adapter must be a ColorItem, or this cast throws
            // ClassCastException.
            ColorItem colorItem = (ColorItem) items.get(position);
            if (colorItem.getName().equals("none")) {
                String iconFileName = colorItem.getIconFileName();
                // With a null or empty icon file name, noneImage keeps whatever visibility it had
                // and only the color swatch is hidden.
                if (iconFileName != null && !iconFileName.equals("")) {
                    Bitmap bm = UriGrants.loadBitmap(context, colorItem.getIconFileName());
                    noneImage.setVisibility(View.VISIBLE);
                    noneImage.setImageBitmap(bm);
                }

                // INVISIBLE keeps the swatch's space in the layout, unlike GONE.
                colorImage.setVisibility(View.INVISIBLE);
            } else {

                noneImage.setVisibility(View.GONE);
                colorImage.setVisibility(View.VISIBLE);
                // The swatch keeps its drawable and is tinted with the item's color through a
                // color filter.
                colorImage.setColorFilter(colorItem.getColor());
            }

            if (position == selectedPosition) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.INVISIBLE);
            }

            // a white swatch gets a frame so it stays visible while not selected
            if (colorItem.getColor() == 0xFFFFFFFF && position != selectedPosition) {
                whiteBox.setVisibility(View.VISIBLE);
            } else {
                whiteBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    public BgColorAdapter(Context context, List<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.bg_husdg_cdsug, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder myViewHolder, int i) {
        myViewHolder.bind(items, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnColorSelectedListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Equal positions return early to skip a full rebind; unlike a tap, this path does not notify
     * the listener.
     */
    public void setSelectedPosition(int position) {
        if (this.selectedPosition == position)
            return;
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
