/*
 * Shows a row of background thumbnails built from a list of image URIs, with an extra "add image"
 * entry at position 0. The constructor and setUris put a null at the front of the list, give every
 * position a cache key and start a thread that loads, shrinks and lightens each image into
 * BitmapCache. When that thread finishes, it posts back through the handler to set loaded and
 * refresh the list, so the list shows nothing until then. Binding draws the cached bitmap when
 * there is one, falls back to the raw URI otherwise, and marks selectedPosition with a mask.
 * applyBlur swaps one entry's cached thumbnail for a blurred one, and releaseAll frees views and
 * cache entries.
 */
package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.googleads.BitmapCache;
import me.googleads.BitmapScaler;
import me.googleads.BitmapUtils;
import me.googleads.DebugLog;
import me.googleads.DisplayUtil;
import me.googleads.TouchEffects;
import me.googleads.UriBitmapLoader;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.effect.BlurUtil;
import photo.piceditor.beautymaker.collage.grid.R;

public class BgBlurAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this array with one key per entry, so the size of 20 here is never
     * used for lookups.
     */
    private String[] cachePaths = new String[20];

    /**
     * onLoadingChanged is called with true and then false around applyBlur, and onItemClick gets a
     * null Uri when the "add image" entry at position 0 is tapped.
     */
    public interface ItemSelectListener {
        void onLoadingChanged(boolean loadDayBlur);

        void onItemClick(Uri data, int position);
    }

    private LoadCallback loadCallback;

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Fired when the user taps the entry that is already selected.
     */
    public interface LoadCallback {
        void onLoaded();
    }

    private ItemSelectListener itemSelectListener;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private Context context;
    private List<Uri> uris;
    private List<BlurViewHolder> holders;
    private BgSelectorHost.BgLoadListener loadListener;

    /**
     * Stays false until the first load thread has finished, and getItemCount reports 0 while it is
     * false.
     */
    private boolean loaded = false;
    /**
     * Built with no looper, so it posts to the thread that created the adapter, which is where the
     * load task's completion step runs.
     */
    private Handler handler = new Handler();

    private Uri pendingUri = null;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * The caller's list is changed in place, so after this a list of 3 URIs holds 4 entries with
     * keys "bg_image_blur_cache0.jpg" to "bg_image_blur_cache3.jpg", and key 0 is never filled.
     */
    public BgBlurAdapter(Context context, List<Uri> uris, BgSelectorHost.BgLoadListener loadListener) {
        this.context = context;
        this.holders = new ArrayList<>();
        this.uris = uris;
        // position 0 is the "add image" entry
        this.uris.add(0, null);
        cachePaths = new String[this.uris.size()];
        for (int i = 0; i < this.uris.size(); i++) {
            cachePaths[i] = "bg_image_blur_cache" + i + ".jpg";
        }
        // Set before the thread starts, so the task's onLoadStart call can reach it.
        setLoadListener(loadListener);

        new Thread(loadTask).start();
    }

    /**
     * Runs off the main thread: it loads entries 1 onward into the cache and then moves to the
     * handler's thread for the flag and refresh.
     */
    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            if (uris != null) {
                if (loadListener != null) {
                    loadListener.onLoadStart();
                }
                // Thumbnails are loaded and scaled to 160 by 160 pixels, or 100 by 100 on small
                // screens.
                int ltcSize = 160;
                if (MemoryConfig.isSmallScreen()) {
                    ltcSize = 100;
                }
                // Starts at 1 to skip the null "add image" entry.
                for (int i = 1; i < uris.size(); i++) {
                    try {
                        Bitmap bitmap = UriBitmapLoader.load(context, uris.get(i), ltcSize);
                        Bitmap newMap = BitmapScaler.scale(bitmap, ltcSize, ltcSize);
                        if (newMap != null && !newMap.isRecycled()) {
                            Canvas canvas = new Canvas(newMap);
                            // Covers the thumbnail with white at alpha 100 out of 255, which
                            // lightens it.
                            canvas.drawColor(Color.argb(100, 255, 255, 255));
                        }
                        BitmapCache.put(cachePaths[i], newMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Setting loaded and calling notifyDataSetChanged are done on the handler's
                // thread, not on the loader thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (loadListener != null) {
                            loadListener.onLoadEnd();
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    int iconSize = -1;

    /**
     * Every item gets the width of size68 and the parent's full height, and each holder is kept in
     * holders so releaseAll can free its image.
     */
    public BlurViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.activity_view_bg_image_item, null);
        layout.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.size68), RecyclerView.LayoutParams.MATCH_PARENT));
        BlurViewHolder holder = new BlurViewHolder(layout);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BlurViewHolder blurViewHolder = (BlurViewHolder) holder;
        // Worked out once, on the first bind, as 60dp in pixels.
        if (iconSize == -1) {
            iconSize = DisplayUtil.dipToPx(context, 60);
        }
        // The listener captures the bound position, so it uses the position from the last bind.
        blurViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "add image" entry reports a null Uri and returns before any selection
                // change.
                if (position == 0) {
                    itemSelectListener.onItemClick(null, position);
                    return;
                }
                if (itemSelectListener != null && uris != null) {
                    Uri uri = uris.get(position);
                    if (uri != null) {
                        itemSelectListener.onItemClick(uri, position);
                    }
                }
                // A repeat tap on the selected entry fires loadCallback, and the selectPosition
                // call below then does nothing because the position has not changed.
                if (position == selectedPosition && loadCallback != null) {
                    loadCallback.onLoaded();
                }
                selectPosition(position);
            }
        });
        // Position 0 shows only the add view: no thumbnail and an invisible title.
        if (position == 0) {
            TouchEffects.setPressAnimation(blurViewHolder.itemView, context);
            blurViewHolder.layoutView.setVisibility(View.GONE);
            blurViewHolder.addView.setVisibility(View.VISIBLE);
            blurViewHolder.titleView.setVisibility(View.INVISIBLE);
            return;
        }
        blurViewHolder.titleView.setVisibility(View.VISIBLE);
        blurViewHolder.layoutView.setVisibility(View.VISIBLE);
        blurViewHolder.addView.setVisibility(View.GONE);
        // A cached bitmap, from the load task or applyBlur, is encoded to PNG bytes for Glide, and
        // without one the original URI is shown unaltered.
        Bitmap mapN = BitmapCache.get(cachePaths[position]);
        if (mapN != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            mapN.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] buffer = byteArrayOutputStream.toByteArray();
            RequestBuilder<Drawable> rBuilder =
                    Glide.with(context).load(buffer);
            rBuilder.override(iconSize, iconSize).into(blurViewHolder.iconView);
        } else {
            RequestBuilder<Drawable> rBuilder =
                    Glide.with(context).load(uris.get(position));
            rBuilder.override(iconSize, iconSize).into(blurViewHolder.iconView);
        }

        // The title is the list position, so the first real image shows "1".
        blurViewHolder.titleView.setText(position + "");
        if (position == selectedPosition) {
            blurViewHolder.maskView.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> rBuilder =
                    Glide.with(context).load(Integer.valueOf(R.mipmap.bcdshb_csnjdknbj));
            rBuilder.override(iconSize, iconSize).into(blurViewHolder.maskView);
            blurViewHolder.titleView.setTextColor(Color.WHITE);
        } else {
            blurViewHolder.maskView.setVisibility(View.GONE);
            blurViewHolder.titleView.setTextColor(Color.parseColor("#4dffffff"));
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }


    /**
     * Both the new row and the old one are refreshed; the old one is -1 on the first selection.
     */
    private void selectPosition(int position) {
        if (selectedPosition != position) {
            int old = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(position);
            notifyItemChanged(old);
        }
    }

    /**
     * Only frees the holder's icon, and the cache entries are left in place.
     */
    public void releaseHolder(BlurViewHolder viewHolder) {
        BitmapUtils.releaseImage(viewHolder.iconView);
    }

    @Override
    public int getItemCount() {
        if (loaded && uris != null) {
            return uris.size();
        }
        return 0;
    }

    /**
     * Frees the icon of every holder ever created and removes every key in the current cachePaths
     * from BitmapCache.
     */
    public void releaseAll() {
        for (BlurViewHolder viewHolder : holders) {
            BitmapUtils.releaseImage(viewHolder.iconView);
        }

        for (String path : cachePaths) {
            BitmapCache.remove(path);
        }
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public ItemSelectListener getItemSelectListener() {
        return this.itemSelectListener;
    }

    /**
     * Does not refresh any rows; the new highlight appears on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setLoadListener(BgSelectorHost.BgLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Like the constructor, this inserts the null entry into the given list, rebuilds the keys and
     * starts a new load thread. Because loaded stays true from the earlier run, getItemCount
     * reports the new size at once.
     */
    public void setUris(List<Uri> uris) {
        this.uris = uris;
        uris.add(0, null);
        cachePaths = new String[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            cachePaths[i] = "bg_image_blur_cache" + i + ".jpg";
        }
        new Thread(loadTask).start();
    }

    /**
     * Runs on the caller's thread. It loads and scales the entry, blurs it, lightens it with white
     * at alpha 51 (less than the load task's 100) and stores it under the same key so the next
     * bind shows it. onLoadingChanged brackets the whole job.
     */
    public void applyBlur(int position) {
        itemSelectListener.onLoadingChanged(true);
        int ltcSize = 160;
        if (MemoryConfig.isSmallScreen()) {
            ltcSize = 100;
        }
        Bitmap map =
                UriBitmapLoader.load(context, uris.get(position), ltcSize);
        Bitmap map2 = BitmapScaler.scale(map, ltcSize, ltcSize);
        if (map != null && !map.isRecycled()) {
        }
        Bitmap bitmap = null;
        try {
            bitmap = BlurUtil.blur(map2, 11, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(
                    Color.argb(51, 255, 255, 255));
        }

        BitmapCache.put(cachePaths[position], bitmap);

        notifyItemChanged(position);
        itemSelectListener.onLoadingChanged(false);
        DebugLog.log(position);
    }

    /**
     * Refreshes only the row that was selected before.
     */
    public void clearSelection() {
        int old = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(old);
    }

    /**
     * Holds the views of one item; clearing maskView's background leaves the mask image loaded in
     * bind as the only thing it shows.
     */
    public class BlurViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView maskView;
        private TextView titleView;
        private View layoutView;
        private View addView;

        public BlurViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.bg_icon_image);
            maskView = itemView.findViewById(R.id.bg_icon_image_mask);
            titleView = itemView.findViewById(R.id.bg_itme_name);
            titleView.setTypeface(BeseApplication.systemTypeface);
            layoutView = itemView.findViewById(R.id.bg_item_layout);
            addView = itemView.findViewById(R.id.bg_item_add_image);
            maskView.setBackgroundResource(0);

        }

    }
}
