/*
 * Shows the background icons of one BackgroundType, taking the count and the items from the shared
 * BackgroundManager. setType switches the category, clears the selection and refreshes. Each bind
 * draws a downloaded icon file, a color swatch or a bundled asset icon. The color branch shrinks
 * the item and hides its number, so every bind first restores the size and visibility the holder
 * recorded when it was created. A click passes the position to an AdapterView.OnItemClickListener,
 * with null parent and view, and then moves the selection highlight.
 */
package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.googleads.BitmapUtils;
import me.googleads.DisplayUtil;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem;
import photo.piceditor.beautymaker.collage.grid.R;

public class BgIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Icon names for bundled items are added to this prefix to make an asset URI that Glide loads.
     */
    String assetPrefix = "file:///android_asset/";
    private BackgroundManager dataSource;
    private BackgroundType type = BackgroundType.COLOR;
    private int selectedPosition = -1;
    private List<ColorViewHolder> holders;
    /**
     * Worked out once, on the first bind, as 70dp in pixels.
     */
    int iconSize = -1;

    public BackgroundType getType() {
        return type;
    }

    public void setType(BackgroundType type) {
        this.type = type;
        selectedPosition = -1;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * The selection starts at -1, so no item is highlighted until a click or setSelectedPosition.
     */
    public BgIconAdapter(Context context, BackgroundType type) {
        this.context = context;
        this.type = type;
        this.dataSource = BackgroundManager.getInstance(this.context);
        this.holders = new ArrayList<>();
        selectedPosition = -1;
    }

    /**
     * Every holder is kept in holders so releaseAll can free its icon.
     */
    public ColorViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_view_bg_image_item, null);
        ColorViewHolder holder = new ColorViewHolder(layout);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        if (iconSize == -1) {
            iconSize = DisplayUtil.dipToPx(context, 70);
        }
        // The item is looked up by both position and the current type, so position 3 means a
        // different item after setType.
        BackgroundItem data = (BackgroundItem) dataSource.getItem(position, type);
        // Restores what the color branch changes, since holders are recycled across types.
        ViewGroup.LayoutParams rootParams = colorViewHolder.rootLayout.getLayoutParams();
        if (rootParams != null) {
            rootParams.width = colorViewHolder.defaultWidth;
            rootParams.height = colorViewHolder.defaultHeight;
            colorViewHolder.rootLayout.setLayoutParams(rootParams);
        }
        colorViewHolder.nameView.setVisibility(colorViewHolder.defaultNameVisibility);
        colorViewHolder.iconView.setBackgroundColor(Color.TRANSPARENT);


        // The online check comes first, so an online item shows its downloaded file even when the
        // type is COLOR.
        if (data.isOnline()) {

            RequestBuilder<Drawable> rBuilder =
                    Glide.with(context).load(new File(DownloadManager.getFilePath(data.getIconFileName())));
            rBuilder.override(iconSize, iconSize).into(colorViewHolder.iconView);

        } else if (BackgroundType.COLOR == type) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) colorViewHolder.rootLayout.getLayoutParams();
            // The color swatch is a fixed 40 by 65 in unitSize units, not the layout's own size.
            int fixWidth = (int) (BeseApplication.unitSize * 40);
            int fixHeight = (int) (BeseApplication.unitSize * 65);
            mLayoutParams.width = fixWidth;
            mLayoutParams.height = fixHeight;
            colorViewHolder.rootLayout.setLayoutParams(mLayoutParams);
            colorViewHolder.nameView.setVisibility(View.GONE);
            // Position 0 gets a fixed drawable, while other entries treat the icon name as a color
            // string; for example "#ff0000" gives a red background with no image.
            if (position == 0) {
                colorViewHolder.iconView.setBackgroundColor(Color.TRANSPARENT);
                colorViewHolder.iconView.setImageResource(R.drawable.cdsbh_bsdb_chdsb);
            } else {
                colorViewHolder.iconView.setImageResource(0);
                colorViewHolder.iconView.setBackgroundColor(Color.parseColor(data.getIconFileName()));
            }
        } else {
            RequestBuilder<Drawable> rBuilder =
                    Glide.with(context).load(assetPrefix + data.getIconFileName());
            rBuilder.override(iconSize, iconSize).into(colorViewHolder.iconView);
        }
        TouchEffects.setPressAnimationSecondary(colorViewHolder.itemView, context);
        // The number shown starts at 1, so position 0 is labeled "1".
        colorViewHolder.nameView.setText(String.valueOf(position + 1));
        if (position == selectedPosition) {
            colorViewHolder.nameView.setTextColor(Color.WHITE);
            colorViewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.maskView.setVisibility(View.INVISIBLE);
            colorViewHolder.nameView.setTextColor(Color.parseColor("#4dffffff"));
        }
        colorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click neither reports nor changes the selection.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, 0);
                    setSelectedPosition(position);
                }
            }
        });
    }

    /**
     * Passing -1 updates the field but refreshes no rows; otherwise both the new row and the old
     * row are refreshed.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldpos = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
            notifyItemChanged(oldpos);
        }
    }

    /**
     * Changes the field only, so the caller must refresh the list for the highlight to move.
     */
    public void setSelectedPositionQuiet(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void releaseHolder(BgIconAdapter.ColorViewHolder viewHolder) {
        BitmapUtils.releaseImage(viewHolder.iconView);
    }

    @Override
    public int getItemCount() {
        return dataSource.countOf(type);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void releaseAll() {
        for (ColorViewHolder holder : holders) {
            BitmapUtils.releaseImage(holder.iconView);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The default fields record the root size and name visibility as inflated, so binds can undo
     * the color branch's changes.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private RelativeLayout topLayout;
        private ImageView iconView;
        private View maskView;
        private TextView nameView;
        private int defaultWidth;
        private int defaultHeight;
        private int defaultNameVisibility;

        public ColorViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rl);
            topLayout = view.findViewById(R.id.bg_item_top_rl);
            iconView = view.findViewById(R.id.bg_icon_image);
            maskView = view.findViewById(R.id.bg_icon_image_mask);
            nameView = view.findViewById(R.id.bg_itme_name);
            nameView.setTypeface(BeseApplication.systemTypeface);
            // The defaults stay 0 if the root has no layout params, and onBindViewHolder skips its
            // restore while the params are null.
            ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
            if (rootParams != null) {
                defaultWidth = rootParams.width;
                defaultHeight = rootParams.height;
            }
            defaultNameVisibility = nameView.getVisibility();
        }
    }
}
