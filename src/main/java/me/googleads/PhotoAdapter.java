/*
 * Shows the photos of the currently selected bucket and toggles them in the shared selection kept
 * by BaseSelectAdapter. Each bind loads the image through Glide and marks the row as selected or
 * not. A tap on the overlay asks photoListener whether the toggle is allowed, applies the toggle
 * and rebinds the row if so, then sends the full path list to changeListener. Both listeners are
 * optional: without photoListener every tap toggles.
 */
package me.googleads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * 图片适配器
 *
 */

public class PhotoAdapter extends BaseSelectAdapter<RecyclerView.ViewHolder> {

    private OnPieceTouchListener photoListener = null;
    private OnPathsChosenListener changeListener = null;
    private Context context;
    private LayoutInflater inflater;

    public PhotoAdapter(Context context, List<ImageBucket> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public PhotoViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_photo, viewGroup, false);
        return new PhotoViewHolder(view);
    }

    public void bindViewHolder(PhotoViewHolder holder, final int position) {
        // Glide rejects a load for a destroyed Activity, so the bind stops early in that case.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        final SelectedPhoto photo = getCurrentPhotos().get(position);

        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(new File(photo.getPath())).centerCrop())
                .thumbnail(0.1f).placeholder(R.mipmap.bcdsn_cdsnjkb))
                .error(R.mipmap.cnsdnk_cdsnjn))
                .into(holder.image);
        // isSelected is captured at this bind. notifyItemChanged after a toggle rebinds the row,
        // so the handler sees the fresh value.
        final boolean isSelected = selected.contains(photo);
        holder.selectedView.setSelected(isSelected);
        holder.image.setSelected(isSelected);

        // 监听图片点击事件
        holder.selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selectable = true;
                if (photoListener != null) {
                    // The listener gets the state from before the tap and the current selection
                    // count. For example, it can refuse a new pick when the count already equals a
                    // limit.
                    selectable = photoListener.onPieceTouched(position, photo, isSelected, getPieces().size());
                }
                if (selectable) {
                    add(photo);
                    notifyItemChanged(position);
                }
                // This runs even when the toggle was refused, so the listener always gets the
                // current list.
                if (changeListener != null) changeListener.onPathsChosen(getSelectedPathList());
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((PhotoViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // Checking for no buckets first keeps getCurrentPhotos from calling get on an empty list.
        return items.size() == 0 ? 0 : getCurrentPhotos().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public void setPhotoListener(OnPieceTouchListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setChangeListener(OnPathsChosenListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Returns the paths as an ArrayList in the order the photos were selected.
     */
    public ArrayList<String> getSelectedPathList() {
        ArrayList<String> chosenList = new ArrayList<>(size2());
        for (SelectedPhoto photo : selected) {
            chosenList.add(photo.getPath());
        }
        return chosenList;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private View selectedView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_photo);
            selectedView = itemView.findViewById(R.id.v_selected);
        }
    }


}
