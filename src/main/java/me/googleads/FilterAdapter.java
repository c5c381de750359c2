/*
 * Supplies a RecyclerView strip of filter thumbnails whose count and per-position items come from
 * a shared FilterManager. Each holder is sized by whether MemoryConfig reports a small screen, and
 * is also kept in a list so release() can free its image later. Binding requests the icon bitmap
 * through a callback, sets the label and marks the row at selectedPosition with an underline. A
 * click reports the position to the listener and then moves the selection, which redraws the old
 * and new rows. Call release() when the strip is finished; it also releases the FilterManager.
 */
package me.googleads;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;
import photo.piceditor.beautymaker.collage.grid.filter.FilterManager;
import photo.piceditor.beautymaker.collage.grid.R;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    private FilterManager filterManager;
    /**
     * Gets every holder ever created, not only the visible ones; it only grows, and release()
     * walks all of it.
     */
    private List<FilterViewHolder> filters;

    /**
     * Starts at the int default 0, so the first item is drawn as selected until another one is
     * chosen.
     */
    private int selectedPosition;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    public FilterAdapter(Context context) {
        filters = new ArrayList<>();
        this.context = context;
        filterManager = FilterManager.getInstance(context);

    }

    @NonNull
    public FilterViewHolder createFilterViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout params of the XML root are dropped; the
        // RecyclerView params below replace them with wrap width and match-parent height.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = layoutInflater.inflate(R.layout.activity_view_filter_item, null);
        int itemWidth;
        RecyclerView.LayoutParams p;
        p = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        inflate.setLayoutParams(p);
        // Small screens get a fixed 70dp cell with a centered 55x61dp thumbnail frame and no name
        // text; other screens take the width from the size68 dimension.
        if (MemoryConfig.isSmallScreen()) {
            inflate.findViewById(R.id.root_layout).setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dipToPx(context, 70f), ViewGroup.LayoutParams.MATCH_PARENT));
            itemWidth = DisplayUtil.dipToPx(context, 70f);
            inflate.findViewById(R.id.root_layout).setMinimumWidth(itemWidth);
            inflate.findViewById(R.id.filter_item_layout).setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dipToPx(context, 55f), DisplayUtil.dipToPx(context, 61f)));
            ((FrameLayout.LayoutParams) inflate.findViewById(R.id.filter_item_layout).getLayoutParams()).gravity = Gravity.CENTER;
            ((TextView) inflate.findViewById(R.id.filter_item_name_text)).setVisibility(View.GONE);
        } else {
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.size68);
            inflate.findViewById(R.id.root_layout).setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        FilterViewHolder filterViewHolder = new FilterViewHolder(inflate);
        filters.add(filterViewHolder);
        return filterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns FilterViewHolder.
        final FilterViewHolder holder2 = (FilterViewHolder) holder;
        // Assumes every item FilterManager returns is a FilterIconItem; any other type throws
        // ClassCastException here.
        final FilterIconItem icon = (FilterIconItem) filterManager.getItem(position);
        // The bitmap may arrive asynchronously. A null or recycled bitmap is ignored, so the image
        // stays empty.
        holder2.itemImage.setImageBitmap(null);
        icon.getAsyncIconBitmap(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    holder2.itemImage.setImageBitmap(bitmap);
                }
            }
        });
        boolean isShowName = icon.getIsShowText();
        // Visibility is reset on every bind because a recycled holder may still be INVISIBLE from
        // an earlier item. If the item hides its name, INVISIBLE wins even on small screens, so
        // the text keeps its space.
        holder2.nameText.setVisibility(MemoryConfig.isSmallScreen() ? View.GONE : View.VISIBLE);
        if (isShowName) {
            String tName = icon.getShowText();
            holder2.nameText.setText(tName);
        } else {
            holder2.nameText.setVisibility(View.INVISIBLE);
        }
        if (position == selectedPosition) {
            // Restores the color captured when the holder was built, undoing the gray a previous
            // unselected bind may have set.
            holder2.nameText.setTextColor(holder2.defaultTextColor);
            if (position != 0) {
                icon.getName().contains("S");
                holder2.itemLine.setVisibility(View.VISIBLE);
            } else {
                holder2.itemLine.setVisibility(View.VISIBLE);
            }

        } else {
            // Unselected rows get gray text and no underline. The selected row gets its default
            // text color and shows the underline.
            holder2.nameText.setTextColor(Color.parseColor("#7F7D7D"));
            holder2.itemLine.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and captures this bind's position. Without an item
        // listener a click does nothing, not even moving the selection.
        holder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Only the position is meaningful; the parent view, item view and id are
                    // passed as null, null and 0.
                    itemClickListener.onItemClick(null, null, position, 0);
                    setSelectedPosition(position);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Filter - ");
                    sb.append(icon.getShowText());
                }
            }
        });
    }

    /**
     * Selecting the current row is a no-op. Otherwise both rows are rebound, for example selected
     * 0 then tap 3: selectedPosition becomes 3 and rows 3 and 0 redraw.
     */
    public void setSelectedPosition(int position) {
        if (position != this.selectedPosition) {
            int lastSelectedPosition = this.selectedPosition;
            this.selectedPosition = position;
            notifyItemChanged(position);
            notifyItemChanged(lastSelectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return filterManager.getCount();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the views of one cell so binding skips repeated lookups.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private TextView nameText;
        private ImageView itemLine;
        private ImageView adjustImage;
        private ImageView adjustLine;
        private ColorStateList defaultTextColor;

        public FilterViewHolder(View itemView) {
            super(itemView);
            adjustImage = itemView.findViewById(R.id.adjust_item_image);
            adjustLine = itemView.findViewById(R.id.adjust_item_line);
            itemImage = itemView.findViewById(R.id.list_item_image);
            nameText = itemView.findViewById(R.id.filter_item_name_text);
            // Read before any bind changes the color, so this is the color from the layout.
            defaultTextColor = nameText.getTextColors();
            itemLine = itemView.findViewById(R.id.list_item_image_line);
            nameText.setTypeface(BeseApplication.systemTypeface);
        }
    }

    /**
     * Frees the image of every holder in filters, then releases the shared FilterManager if it
     * exists.
     */
    public void release() {
        for (FilterViewHolder viewHolder : filters) {
            BitmapUtils.releaseImage(viewHolder.itemImage);
        }
        if(filterManager != null) {
            filterManager.release();
        }
    }
}
