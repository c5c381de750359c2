/*
 * Renders SettingItem rows with an icon, a name, an optional version text and a forward arrow. The
 * row at index 4 is handled by position, not by id: its title is the save-path string with the
 * item's text in small grey type below it, and it shows no arrow. Items with a status show the
 * version text instead of the arrow. The ID_VERSION row is filled with the app version name. A tap
 * on any other row passes the item's id, not its position, to the click listener. The single
 * constructor argument is cast to both Context and Activity.
 */
package me.googleads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These ids are compared with SettingItem.getId(). They are unrelated to row positions.
     */
    public static final int ID_LANGUAGE = 5;
    public static final int ID_RATE = 3;
    public static final int ID_FAQ = 1;
    public static final int ID_PRIVACY = 2;
    public static final int ID_SAVE_PATH = 4; //点击查看保存路径及其他设置

    public static final int ID_SHARE = 6;
    public static final int ID_VERSION = 7;
    public static final int ID_ABOUT = 8;
    public static final int ID_FEEDBACK = 9;

    private Context context = null;
    private Activity activity = null;
    private List<SettingItem> items;

    /**
     * Must be set before a row other than the version row is tapped, because the click handler
     * calls it directly.
     */
    public ItemClickListener itemClickListener;

    /**
     * The argument must be an Activity, because it is cast to Activity as well as Context.
     */
    public SettingAdapter(Object context, List<SettingItem> items) {
        this.context = (Context) context;
        this.activity = (Activity) context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SettingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout params that fit the
        // list.
        SettingViewHolder holder = new SettingViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_item_setting, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //数据加载
        SettingViewHolder settingViewHolder = (SettingViewHolder) holder;

        final SettingItem item = items.get(position);
        // This checks the position, not ID_SAVE_PATH, so the save-path item must be at index 4 of
        // `items`.
        if (position == 4) {
            //点击查看保存路径 及其他设置
            SpannableString spanTitle = new SpannableString(context.getResources().getString(R.string.settingsavepath));
            // The `true` flag makes the sizes dip values: the title is 16dp and the path below it
            // is 10dp.
            spanTitle.setSpan(new AbsoluteSizeSpan(16, true), 0, spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String path = item.getShowText();
            SpannableString spanContent = new SpannableString(path);
            spanContent.setSpan(new AbsoluteSizeSpan(10, true), 0, spanContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Greys out the path so it reads as a subtitle.
            spanContent.setSpan(new ForegroundColorSpan(Color.parseColor("#959595")), 0, spanContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            spanBuilder.append(spanTitle);
            // The line break puts the path on a second line under the title.
            spanBuilder.append("\n");
            spanBuilder.append(spanContent);

            settingViewHolder.nameText.setText(spanBuilder);
        } else {
            settingViewHolder.nameText.setText(item.getItemName());
        }


        //设置字体
        settingViewHolder.nameText.setTypeface(BeseApplication.systemTypeface);

        settingViewHolder.icon.setImageResource(item.getImageResource());

        // Status and arrow are exclusive: a status row shows its text and hides the arrow.
        if (item.isStatus()) {
            //有状态，显示版本文本
            settingViewHolder.versionText.setVisibility(View.VISIBLE);
            //不显示按钮
            settingViewHolder.goIcon.setVisibility(View.GONE);
        } else {
            settingViewHolder.versionText.setVisibility(View.GONE);
            if (position == 4) {
                //点击查看路径不需要显示右边箭头了
                settingViewHolder.goIcon.setVisibility(View.GONE);
            } else {
                settingViewHolder.goIcon.setVisibility(View.VISIBLE);
            }
        }

        if (item.getId() == SettingAdapter.ID_VERSION) {
            // Only the version row gets text here. Other status rows keep whatever the layout or
            // an earlier bind left in the view.
            settingViewHolder.versionText.setText("V " + BeseApplication.versionName);
        }

        // The handler captures the bound item, so a tap reports that item's id.
        settingViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getId() != SettingAdapter.ID_VERSION) {
                    // version 无需操作
                    itemClickListener.onItemClick(v, item.getId());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever rows move.
        return position;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's five views so binding does no lookups.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private LinearLayout itemLayout;
        private ImageView goIcon;
        private TextView versionText;

        public SettingViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            itemLayout = itemView.findViewById(R.id.ll_item);
            goIcon = itemView.findViewById(R.id.iv_go);
            versionText = itemView.findViewById(R.id.tv_version);
        }
    }
}
