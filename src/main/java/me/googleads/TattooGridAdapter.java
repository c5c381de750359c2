package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.sticker.StickerPickerActivity;

/**
 * Grid of the stickers of one brush-sticker set (group index) with square cells, columns per
 * row. A sticker whose name is in StickerPickerActivity.selectedStickers is shown selected.
 */
public class TattooGridAdapter extends RecyclerView.Adapter<TattooGridAdapter.TattooHolder> {

    public interface OnTattooClickListener {
        void onItemClick(View view, int groupPosition, int childPosition);
    }

    private final Context context;
    private final StickerSetList assets;
    private final int groupIndex;
    private final int columns;
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private OnTattooClickListener listener;

    public TattooGridAdapter(Context context, StickerKind kind, int groupIndex, int columns) {
        this.context = context;
        this.assets = new StickerSetList(context, kind);
        this.groupIndex = groupIndex;
        this.columns = columns;
    }

    public StickerSetList getAssetsManager() {
        return assets;
    }

    public void setOnItemClickListener(OnTattooClickListener listener) {
        this.listener = listener;
    }

    /**
     * Flips the selected look of the cell view.
     */
    public void toggleSelection(int groupPosition, int childPosition, View view) {
        if (view != null) {
            view.setSelected(!view.isSelected());
            view.setAlpha(view.isSelected() ? 0.5f : 1f);
        }
    }

    @NonNull
    @Override
    public TattooHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, columns);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pad = size / 10;
        image.setPadding(pad, pad, pad, pad);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        return new TattooHolder(cell, image);
    }

    @Override
    public void onBindViewHolder(@NonNull final TattooHolder holder, int position) {
        StickerItem item = (StickerItem) assets.getItem(position);
        Bitmap bitmap = item.loadStickerBitmap();
        if (bitmap != null) {
            bitmaps.add(bitmap);
        }
        holder.image.setImageBitmap(bitmap);
        Bitmap previous = holder.bitmap;
        holder.bitmap = bitmap;
        if (previous != null && previous != bitmap) {
            bitmaps.remove(previous);
            if (!previous.isRecycled()) {
                previous.recycle();
            }
        }
        boolean selected = StickerPickerActivity.selectedStickers.contains(item.getName());
        holder.itemView.setSelected(selected);
        holder.itemView.setAlpha(selected ? 0.5f : 1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, groupIndex, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return assets.getCount();
    }

    public void releaseBitmaps() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    static class TattooHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        Bitmap bitmap;

        TattooHolder(View itemView, ImageView image) {
            super(itemView);
            this.image = image;
        }
    }
}
