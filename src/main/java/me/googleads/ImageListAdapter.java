package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon strip adapter for a horizontal list: one cell per item with its icon (item sizes in dp),
 * an optional text label under it, and an outline in the selected colour around the selected
 * cell.
 */
public class ImageListAdapter extends BaseAdapter {
    private final Context context;
    private final BackgroundItem[] items;
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private int itemWidth = 60;
    private int itemHeight = 60;
    private int iconWidth = 50;
    private int iconHeight = 50;
    private boolean selectable = true;
    private int selectedPosition = -1;
    private int selectedColor = 0xFFFFFFFF;
    private int cornerRadius;
    private boolean showText;
    private int textColor = 0xFFFFFFFF;
    private int textBackgroundColor;
    private int textWidth;
    private int textHeight = 20;

    public ImageListAdapter(Context context, BackgroundItem[] items) {
        this.context = context;
        this.items = items != null ? items : new BackgroundItem[0];
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void setItemSize(int height, int iconWidth, int iconHeight) {
        this.itemHeight = height;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectPosition(-1);
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    /** Corner radius of the outline, in pixels. */
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextBackgroundColor(int color) {
        this.textBackgroundColor = color;
    }

    public void setTextWidth(int width) {
        this.textWidth = width;
    }

    public void setTextHeight(int height) {
        this.textHeight = height;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public BackgroundItem getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackgroundItem item = items[position];
        FrameLayout cell = new FrameLayout(context);
        int width = DisplayUtil.dipToPx(context, itemWidth > 0 ? itemWidth : itemHeight);
        cell.setLayoutParams(new AbsListView.LayoutParams(width, DisplayUtil.dipToPx(context, itemHeight)));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (item != null && item.getIconDraw() != 0) {
            icon.setImageResource(selectable && position == selectedPosition && item.getSelecticonDraw() != 0
                    ? item.getSelecticonDraw() : item.getIconDraw());
        } else if (item != null) {
            Bitmap bitmap = item.getIconBitmap();
            if (bitmap != null) {
                bitmaps.add(bitmap);
                icon.setImageBitmap(bitmap);
            }
        }
        if (selectable && position == selectedPosition) {
            GradientDrawable outline = new GradientDrawable();
            outline.setCornerRadius(cornerRadius);
            outline.setStroke(DisplayUtil.dipToPx(context, 2), selectedColor);
            icon.setBackground(outline);
            int pad = DisplayUtil.dipToPx(context, 2);
            icon.setPadding(pad, pad, pad, pad);
        }
        column.addView(icon, new LinearLayout.LayoutParams(DisplayUtil.dipToPx(context, iconWidth),
                DisplayUtil.dipToPx(context, iconHeight)));
        if (showText && item != null && item.getIsShowText()) {
            TextView label = new TextView(context);
            label.setText(item.getShowText());
            label.setTextColor(textColor);
            label.setBackgroundColor(textBackgroundColor);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(10);
            column.addView(label, new LinearLayout.LayoutParams(
                    textWidth > 0 ? DisplayUtil.dipToPx(context, textWidth) : ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dipToPx(context, textHeight)));
        }
        cell.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return cell;
    }

    /**
     * Recycles the icon bitmaps decoded for the cells.
     */
    public void release() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }
}
