package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView adapter over the stickers the panel callback supplies; each cell shows the sticker
 * icon.
 */
public class StickerGridAdapter extends BaseAdapter {
    private Context context;
    private StickerPanel.StickerPanelCallback callback;
    private List<AssetSticker> stickers = new ArrayList<AssetSticker>();

    /**
     * The context the cells are made in.
     */
    public void setStickers(Context context) {
        this.context = context;
    }

    public void setCallback(StickerPanel.StickerPanelCallback callback) {
        this.callback = callback;
        refresh();
    }

    /**
     * Reloads the stickers from the callback.
     */
    public void refresh() {
        stickers = new ArrayList<AssetSticker>();
        if (callback != null && callback.getStickers() != null) {
            stickers.addAll(callback.getStickers());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public AssetSticker getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView
                : new ImageView(context != null ? context : parent.getContext());
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : AbsListView.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap icon = getItem(position).getIconBitmap();
        view.setImageBitmap(icon);
        return view;
    }
}
