/*
 * Binds a simpler icon-and-title menu list from two parallel resource-id arrays, with no
 * selection, tint or highlight state. onBindViewHolder loads each icon through Glide, sets its
 * title and, when a listener is already set, forwards clicks to the ItemActionListener. Clicking
 * the brush item also stores false under the ISSHOWDIY preference and rebinds every row.
 */
package me.googleads;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class PlainBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ItemActionListener listener;
    private int[] icons;
    private int[] titles;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return inflateHolder(parent, viewType);
    }

    /**
     * Only context, icons and titles are kept; lastIcon and hdMode are accepted but not stored.
     * titles needs at least as many entries as icons.
     */
    public PlainBottomAdapter(Context context, int[] icons, int[] titles, int lastIcon, boolean hdMode) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    /**
     * Of the five arrays only icons and titles are stored, then every row is rebound.
     */
    public void updateData(int[] icons, int[] titles, int lastIcon, int[] normalIcons, int[] hdTitles) {
        this.icons = icons;
        this.titles = titles;
        notifyDataSetChanged();
    }

    /**
     * Inflating with a null root drops the layout_ attributes of the item layout's root, so the
     * view starts without layout params of its own.
     */
    public PlainViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.activity_bottom_item, null);
        PlainViewHolder bottomViewHolder = new PlainViewHolder(view);

        return bottomViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, final int i) {
        final PlainViewHolder holder = (PlainViewHolder) h;

        // No override is given, so Glide sizes the request from the target ImageView, unlike the
        // fixed-size loads in BottomItemAdapter.
        Glide.with(context).load(icons[i]).into(holder.icon);
        holder.title.setTextColor(-8355712);
        holder.title.setText(titles[i]);

        // The listener is read at bind time, so rows bound before setListener stay unclickable
        // until rebound; the handler keeps this bind's position i.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, i);
                    if (titles[i] == R.string.bottom_9brush) {
                        PrefsHelper.setBoolean(BeseApplication.appContext, PrefsHelper.SettingKey.ISSHOWDIY, false);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        // Every branch below sets the dot INVISIBLE, so it stays hidden whatever ISSHOWDIY holds.
        boolean isShow = PrefsHelper.getBoolean(BeseApplication.appContext, PrefsHelper.SettingKey.ISSHOWDIY, true);
        if (!isShow) {
            holder.redDot.setVisibility(View.INVISIBLE);
        } else {
            if(titles[i] == R.string.bottom_9brush){
                holder.redDot.setVisibility(View.INVISIBLE);
            }else {
                holder.redDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setListener(ItemActionListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        // The row count comes from icons alone, so each row index must also be valid in titles.
        return icons.length;
    }

    class PlainViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private ImageView redDot;

        public PlainViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bottomimg);
            title = itemView.findViewById(R.id.bottomtv);
            redDot = itemView.findViewById(R.id.showRed);

            title.setTypeface(BeseApplication.systemTypeface);

            // The item background is set only on API 21 and newer; an exception while setting it
            // is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    itemView.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
