/*
 * Adapts the shared ColorPalette to a list view in which each row shows a rounded swatch of its
 * color and a selection marker. getView reuses rows through the view tag and records each newly
 * created holder in holders, so releaseHolders can later clear every tracked swatch background.
 * setSelected stores the new index, clears and forgets the tracked holders, then requests a full
 * redraw. During that redraw, getView rebuilds each visible background.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import me.googleads.ColorItem;
import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.R;

public class ColorPaletteAdapter extends BaseAdapter{
    private Context context;
    private ColorPalette palette;
    /**
     * Holders created by getView, kept so their swatch backgrounds can be cleared in bulk.
     */
    private List<ColorItemHolder> holders ;
    public ColorPaletteAdapter(Context context) {
        palette = ColorPalette.getInstance(context);
        holders = new ArrayList<ColorItemHolder>();
        this.context = context;
    }

    public void releaseHolders() {
        if(holders != null && holders.size() > 0 ){
            for(int i = 0 ; i < holders.size() ; i++) {
                holders.get(i).clearBackground();
            }
            // Emptying the list after clearing means a second call finds nothing to do.
            holders.clear();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 when no palette is set, so the list shows no rows.
        if (palette != null)
            return palette.getCount();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (palette != null)
            return palette.getItem(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    /**
     * Index of the highlighted row; 0 marks the first color until setSelected is called.
     */
    private int selected = 0;

    public int getSelected() {
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hcydub_bg_ndsbcj, parent, false);
            holder = new ColorItemHolder();
            holder.selectedView = convertView.findViewById(R.id.ly_color_select);
            holder.colorView = convertView.findViewById(R.id.ly_color);
            // The holder is stored in the view's tag, so a recycled convertView brings its holder
            // back in the else branch.
            convertView.setTag(holder);
            holders.add(holder);
        } else {
            holder = (ColorItemHolder) convertView.getTag();
        }
        if (holder == null) {
            return null;
        }
        // A reused row still shows the color of its previous position, so its old background is
        // dropped before the new drawable is set.
        holder.clearBackground();
        if (palette != null) {
            // The corner radius is the result of DisplayUtil.pxToDip applied to 3.
            int rad = DisplayUtil.pxToDip(context, 3);
            ColorItem item = (ColorItem) palette.getItem(position);
            int color = item.getColor();
            Drawable drawable;
            // white gets a light grey outline so it stands out from the background
            if(color != 0xFFFFFFFF) {
                drawable = new PaintDrawable(color);
                ((PaintDrawable) drawable).setCornerRadius(rad);
            }else {
                // Only white takes this branch, which draws a 1 pixel stroke in 0xFFDDDDDD around
                // the white fill.
                drawable = new GradientDrawable();
                ((GradientDrawable)drawable).setCornerRadius(rad);
                ((GradientDrawable)drawable).setStroke(1 , 0xFFDDDDDD);
                ((GradientDrawable)drawable).setColor(color);
            }
            holder.colorView.setBackground(drawable);
        }
        if (position == selected) {
            // Selection is shown through the marker view's selected state rather than by changing
            // its visibility.
            holder.selectedView.setSelected(true);
        } else {
            holder.selectedView.setSelected(false);
        }
        return convertView ;
    }

    public void setSelected(int position) {
        this.selected = position;

        // Clearing the backgrounds before the refresh makes each visible row repaint its swatch
        // from scratch in getView.
        releaseHolders();
        notifyDataSetChanged();
    }

    private static class ColorItemHolder {
        public View selectedView;
        public View colorView;
        private void recycleImage(ImageView imageView) {
            if (imageView != null) {
                Drawable d = imageView.getDrawable();
                imageView.setImageBitmap(null);
                if (d != null) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    bd.setCallback(null);
                    Bitmap image = bd.getBitmap();
                    if (image != null && !image.isRecycled()) {
                        image.recycle();
                    }
                }
            }
        }

        /**
         * Only the swatch background is cleared; getView sets the selection marker again on the
         * next bind.
         */
        public void clearBackground() {
            colorView.setBackground(null);
        }
    }
}
