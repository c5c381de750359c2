/*
 * Lists share targets: each ShareItem's icon resource is loaded with Glide and its title shown.
 * Pressing dims the icon, and a click reports the holder's current adapter position to
 * ItemClickListener. The listener is read at bind time, so only items bound after
 * setItemClickListener get the click handler.
 */
package me.googleads;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String LOG_TAG = "BHUCSDB_NDSJN";
    private Context context;
    private ArrayList<ShareItem> items;
    /**
     * -1 marks the value as not yet computed; the first bind converts 50dp to pixels once and logs
     * it.
     */
    int itemSize = -1;
    private ItemClickListener itemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createShareViewHolder(parent, viewType);
    }

    public ShareAdapter(Context context, ArrayList<ShareItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row shares one view type.
        return super.getItemViewType(position);
    }

    @NonNull
    public ShareViewHolder createShareViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the XML root's layout params are not applied.
        View viewItem = View.inflate(context, R.layout.activity_share_item, null);
        return new ShareViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ShareViewHolder viewHolder = (ShareViewHolder) holder;
        final ShareItem iconItem = items.get(position);
        if (itemSize == -1) {
            itemSize = DisplayUtil.dipToPx(context, 50f);
            Log.e(LOG_TAG, "onBindViewHolder: " + itemSize);
        }
        // The Integer wrapper makes Glide load the value as a resource id.
        Glide.with(context)
                .load(Integer.valueOf(iconItem.getIconRes()))
                .into(viewHolder.icon);
        viewHolder.title.setText(iconItem.getTitle());
        // ACTION_DOWN dims the icon to 0.6; every other action, including a move, restores full
        // opacity. Returning false lets the click listener still receive the tap.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewHolder.icon.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        viewHolder.icon.setAlpha(1f);
                }
                return false;
            }
        });
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position rather than the bound one, so the
                    // reported index follows inserts or removals since the bind.
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.shareimg);
            title = itemView.findViewById(R.id.share_text);
            title.setTypeface(BeseApplication.systemTypeface);
        }
    }


}
