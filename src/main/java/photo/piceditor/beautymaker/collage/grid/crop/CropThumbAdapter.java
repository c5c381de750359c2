/*
 * Shows crop choices as image thumbnails: the shapes or the ratios, depending on highlight. Each
 * thumbnail is sized from the item's size and unitSize, and Glide loads it at that size. Selection
 * shows as full opacity for shapes, or as the selected icon for ratios. A click reports the item
 * through the ResultListener, then moves the selection and rebinds the two affected rows.
 */
package photo.piceditor.beautymaker.collage.grid.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.googleads.ResultListener;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class CropThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CropItem> items;
    private ResultListener listener;
    private boolean highlight;
    /**
     * -1 means no row is selected; the shape strip starts this way, so every shape begins dimmed.
     */
    private int selectedPosition = 0;
    /**
     * Read once at construction. Thumbnails are scale times the item size wide and scale times 60
     * high.
     */
    float scale = BeseApplication.unitSize;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createThumbHolder(viewGroup, i);
    }

    public CropThumbAdapter(Context context, boolean highlight) {
        this.context = context;
        this.highlight = highlight;
        if (highlight) {
            selectedPosition = -1;
        }
        items = CropDataManager.getInstance(context).getItems(highlight);
    }

    @NonNull
    public ThumbHolder createThumbHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_new_view_crop, null, true);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final ThumbHolder holder = (ThumbHolder) viewHolder;
        final int position = i;
        final CropItem data = items.get(i);

        ViewGroup.LayoutParams layoutParams = holder.thumb.getLayoutParams();
        // Example: a size of 44 with a scale of 2 gives a thumbnail of 88 by 120.
        layoutParams.width = (int) (scale * data.getSize());
        layoutParams.height = (int) (scale * 60);
        if (highlight) {
            if (i == selectedPosition) {
                holder.thumb.setAlpha(1.0f);
            } else {
                // Unselected shapes are dimmed to 20 percent opacity.
                holder.thumb.setAlpha(0.2f);
            }
            // override makes Glide decode the image at the thumbnail size rather than the
            // drawable's full size.
            Glide.with(context).load(data.getIconRes()).override(layoutParams.width, layoutParams.height).into(holder.thumb);
        } else {
            if (i == selectedPosition) {
                // In CropDataManager, both ids point to the same drawable for every ratio item.
                Glide.with(context).load(data.getSelectedIconRes()).override(layoutParams.width, layoutParams.height).into(holder.thumb);
            } else {
                Glide.with(context).load(data.getIconRes()).override(layoutParams.width, layoutParams.height).into(holder.thumb);
            }
        }

        // Handlers are set only if a listener exists when the row is bound; see
        // CropBarView.setSettingItem.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is told first, and the selection highlight updates after it.
                    listener.onResult(data);
                    updateSelection(position);
                }
            });
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Changes the field without notifying, so the caller must refresh the rows for the change to
     * show.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private void updateSelection(int newSelectedPosition) {
        // Tapping the already selected row does nothing; otherwise both the old and the new row
        // are rebound.
        if (selectedPosition != newSelectedPosition) {
            int lastPosition = selectedPosition;
            selectedPosition = newSelectedPosition;

            notifyItemChanged(lastPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        public ThumbHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.cropiv);
        }
    }
}
