/*
 * Binds a RecyclerView row of icon-and-title menu items from parallel resource-id arrays, in one
 * of two modes fixed in the constructor by hdMode: hdMode reads normalIcons and hdTitles,
 * otherwise icons and titles. Every icon loads through Glide at one pixel size taken from a
 * dimension resource. Selection, the first-row highlight, the enabled last icon, the pending tint
 * index and the dimmed flag are adapter state. Each setter or click changes one of them and asks
 * RecyclerView to rebind the affected rows, and onBindViewHolder reads that state to pick each
 * row's icon and title colour.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Color;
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

public class BottomItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private int[] icons;
    private int[] titles;
    private ItemActionListener listener;
    /**
     * In hdMode, while true, row 0 shows highlightIcon instead of its normal icon; changed through
     * setFirstActive.
     */
    private boolean firstActive = false;
    /**
     * Lets the last row show lastIcon, but only outside hdMode and only when icons holds exactly
     * 12 entries.
     */
    private boolean lastEnabled = false;
    private int lastIcon;
    /**
     * Resource id drawn for row 0 while firstActive is set; it stays 0 until setHighlightIcon is
     * called.
     */
    private int highlightIcon;
    private int[] normalIcons;
    private int[] hdTitles;
    private boolean hdMode;
    /**
     * Compared with "No" outside hdMode to choose between noSelectedIcons and selectedIcons for
     * the selected row; equals is called on it there, so it must not be null in that mode.
     */
    private String displayMode;
    /**
     * Pixel size that every Glide load is overridden to: the size24 dimension, truncated to int.
     */
    int iconSize = 0;
    /**
     * Indexed by pendingIndex, so valid pending indexes are 0 to 3.
     */
    private int[] tintedIcons = {
            R.drawable.vcusdv_bcdshb_bshdb,
            R.drawable.cdsyv_bhsdb_bshdb,
            R.drawable.bsd_bshdb_bcshdb,
            R.drawable.bcdsb_bhcsdb_uut
    };
    /**
     * Index into tintedIcons for the pro border item, set through setPendingIndex.
     */
    private int pendingIndex = 0;
    /**
     * Set by dimBackground; no shown method clears it again.
     */
    private boolean dimmed = false;
    /**
     * -1 means no row is selected; a click stores the clicked position.
     */
    private int selectedPosition = -1;
    /**
     * Indexed by row position for the selected row outside hdMode when displayMode is not "No";
     * with seven entries only positions 0 to 6 can be selected there.
     */
    private int[] selectedIcons= {

            R.drawable.image_mb_green,
            R.drawable.image_scale_green,
            R.drawable.bcdsyb_cdshb_dnsjs,
            R.drawable.bcdsb_cnsjdn_cdsnj,
            R.drawable.image_lvj_green,
            R.drawable.image_tiez_green,
            R.drawable.image_text_green
    };
    /**
     * Used instead of selectedIcons when displayMode is "No"; five entries, so only positions 0 to
     * 4 can be selected then.
     */
    private int[] noSelectedIcons= {
            R.drawable.bcdsyb_cdshb_dnsjs,
            R.drawable.bcdsb_cnsjdn_cdsnj,
            R.drawable.image_lvj_green,
            R.drawable.image_tiez_green,
            R.drawable.image_text_green
    };

    /**
     * Checked icons for the selected row in hdMode, indexed by position; six entries, so positions
     * 0 to 5.
     */
    private int[] checkedIcons = {
            R.drawable.img_add_green,
            R.drawable.bcdsyb_cdshb_dnsjs,
            R.drawable.image_scale_green,
            R.drawable.bcdsb_cnsjdn_cdsnj,
            R.drawable.image_tiez_green,
            R.drawable.image_text_green
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return inflateHolder(parent, viewType);
    }

    /**
     * Arrays are stored as given, not copied here. No shown method changes hdMode or displayMode
     * afterwards. In hdMode hdTitles needs at least as many entries as normalIcons; otherwise
     * titles needs at least as many as icons.
     */
    public BottomItemAdapter(Context context, int[] icons, int[] titles, int lastIcon, int[] normalIcons, int[] hdTitles, boolean hdMode, String displayMode) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.lastIcon = lastIcon;
        this.normalIcons = normalIcons;
        this.hdTitles = hdTitles;
        this.hdMode = hdMode;
        this.displayMode = displayMode;
        iconSize = (int) context.getResources().getDimension(R.dimen.size24);
    }

    /**
     * Replaces the arrays but keeps selectedPosition and the other flags, so a kept selection now
     * refers to whatever item sits at that position; every row is then rebound.
     */
    public void updateData(int[] icons, int[] titles, int lastIcon, int[] normalIcons, int[] hdTitles) {
        this.icons = icons;
        this.titles = titles;
        this.lastIcon = lastIcon;
        this.normalIcons = normalIcons;
        this.hdTitles = hdTitles;
        iconSize = (int) context.getResources().getDimension(R.dimen.size24);
        notifyDataSetChanged();
    }

    /**
     * No rebind is requested, so the new icon shows only the next time row 0 is bound, for example
     * after setFirstActive changes.
     */
    public void setHighlightIcon(int resId) {
        this.highlightIcon = resId;
    }

    /**
     * Inflating with a null root drops the layout_ attributes of the item layout's root, so the
     * view starts without layout params of its own.
     */
    public BottomViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.activity_bottom_item, null);
        BottomViewHolder bottomViewHolder = new BottomViewHolder(view);

        return bottomViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {
        // The cast holds because onCreateViewHolder only creates BottomViewHolder instances.
        final BottomViewHolder holder = (BottomViewHolder) h;
        if (hdMode) {
            // For pro users the border item shows the tint chosen by pendingIndex; after
            // setPendingIndex(2) it loads tintedIcons[2].
            if (hdTitles[i] == R.string.bottom_2border && BeseApplication.isProVersion()) {
                Glide.with(context).load(tintedIcons[pendingIndex]).override(iconSize, iconSize).into(holder.icon);
            } else if (i == 0 && firstActive) {
                Glide.with(context).load(highlightIcon).override(iconSize, iconSize).into(holder.icon);
            } else {
                Glide.with(context).load(normalIcons[i]).override(iconSize, iconSize).into(holder.icon);
            }
            holder.title.setTextColor(-8355712);
            holder.title.setText(hdTitles[i]);
            // Dimming is matched by title, while dimBackground rebinds only row 3, so the 0.2
            // alpha shows at once only when the background item sits at row 3.
            if (hdTitles[i] == R.string.bottom_4background && dimmed) {
                holder.icon.setAlpha(0.2f);
            } else {
                holder.icon.setAlpha(1.0f);
            }
            // Glide cancels an earlier request on the same ImageView, so for a selected item this
            // load decides the icon finally shown.
            if (selectedPosition==i) {
                holder.title.setTextColor(Color.parseColor("#28ccb0"));
                Glide.with(context).load(checkedIcons[i]).override(iconSize, iconSize).into(holder.icon);
            } else {
                holder.title.setTextColor(Color.parseColor("#ffffff"));
                // The pro border item and the active first row are skipped so their icon from
                // above stays; every other unselected row reloads its normal icon.
                if (!(hdTitles[i] == R.string.bottom_2border && BeseApplication.isProVersion()) && !(i == 0 && firstActive)) {
                    Glide.with(context).load(normalIcons[i]).override(iconSize, iconSize).into(holder.icon);
                }
            }

            // The listener is read at bind time, so rows bound before setListener get no click
            // handler until they are rebound. The handler keeps this bind's position i.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is stored before the listener runs, and the full rebind
                        // that follows moves the accent colour and checked icon from the old
                        // selection to the new one.
                        selectedPosition = i;
                        listener.onItemClick(holder.itemView, i);
                        // Clicking the brush item stores false under ISSHOWDIY.
                        if (hdTitles[i] == R.string.bottom_9brush) {
                            PrefsHelper.setBoolean(BeseApplication.appContext, PrefsHelper.SettingKey.ISSHOWDIY, false);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            // Every branch below sets the dot INVISIBLE, so it stays hidden whatever ISSHOWDIY
            // holds.
            boolean isShow = PrefsHelper.getBoolean(BeseApplication.appContext, PrefsHelper.SettingKey.ISSHOWDIY, true);
            if (!isShow) {
                holder.redDot.setVisibility(View.INVISIBLE);
            } else {
                if(hdTitles[i] == R.string.bottom_9brush){
                    holder.redDot.setVisibility(View.INVISIBLE);
                }else {
                    holder.redDot.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            // The last row takes lastIcon and a white title only when lastEnabled is set and icons
            // has exactly 12 entries; with 11 or 13 entries it keeps icons[i].
            if (i == icons.length-1 && lastEnabled && icons.length == 12) {
                Glide.with(context).load(lastIcon).override(iconSize,iconSize).into(holder.icon);
                holder.title.setTextColor(Color.WHITE);
            } else {
                Glide.with(context).load(icons[i]).override(iconSize,iconSize).into(holder.icon);
                holder.title.setTextColor(-8355712);
            }
            // Same selection rule as in hdMode, with displayMode choosing the icon set: "No" picks
            // noSelectedIcons, any other value selectedIcons.
            if (selectedPosition==i) {
                holder.title.setTextColor(Color.parseColor("#28ccb0"));
                if (displayMode.equals("No")) {
                    Glide.with(context).load(noSelectedIcons[i]).override(iconSize,iconSize).into(holder.icon);

                } else {
                    Glide.with(context).load(selectedIcons[i]).override(iconSize,iconSize).into(holder.icon);
                }
            } else {
                holder.title.setTextColor(Color.parseColor("#ffffff"));
                // Skips the enabled last row so lastIcon from above is not replaced.
                if (!(i == icons.length-1 && lastEnabled && icons.length == 12)) {
                    Glide.with(context).load(icons[i]).override(iconSize,iconSize).into(holder.icon);
                }
            }
            holder.title.setText(titles[i]);

            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = i;
                        listener.onItemClick(holder.itemView, i);
                        if (titles[i] == R.string.bottom_9brush) {
                            PrefsHelper.setBoolean(BeseApplication.appContext, PrefsHelper.SettingKey.ISSHOWDIY, false);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }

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



    }

    public void setListener(ItemActionListener l) {
        listener = l;
    }

    /**
     * Rebinds every row, although only the last row reads this flag.
     */
    public void setLastEnabled(boolean enabled) {
        lastEnabled = enabled;
        notifyDataSetChanged();
    }

    public boolean getLastEnabled() {
        return lastEnabled;
    }

    /**
     * Rebinds only when the value actually changes, and only row 0, the one row that reads
     * firstActive.
     */
    public void setFirstActive(boolean active) {
        if (firstActive != active) {
            firstActive = active;
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        // hdMode counts normalIcons, and that branch of onBindViewHolder never reads icons.
        if (hdMode) {
            return normalIcons.length;
        }
        return icons.length;
    }

    /**
     * Requests a rebind of row 3 even when the flag was already set.
     */
    public void dimBackground() {
        if (!dimmed) {
            dimmed = true;
        }
        notifyItemChanged(3);
    }

    /**
     * Only row 2 is rebound, so the new tint appears right away only when the pro border item sits
     * at row 2.
     */
    public void setPendingIndex(int index) {
        pendingIndex = index;
        notifyItemChanged(2);
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private ImageView redDot;

        public BottomViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bottomimg);
            title = itemView.findViewById(R.id.bottomtv);
            redDot = itemView.findViewById(R.id.showRed);

            title.setTypeface(BeseApplication.systemTypeface);

            // The item background is set only on API 21 and newer; an exception while setting it
            // is printed and the row keeps its default background.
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
