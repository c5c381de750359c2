package me.googleads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The banner images of a shop pack, one full-width row each (an address Glide can load: a URL or
 * "file:///android_asset/..."). The progress listener hears how many rows have finished loading,
 * successfully or not, out of all of them.
 */
public class ShopBannerAdapter extends RecyclerView.Adapter<ShopBannerAdapter.BannerHolder> {

    public interface OnProgressListener {
        void onProgress(int current, int count);
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        BannerHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    private final Context context;
    private final List<String> images;
    private final Set<Integer> finished = new HashSet<>();
    private OnProgressListener progressListener;

    public ShopBannerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
        if (progressListener != null) {
            progressListener.onProgress(finished.size(), getItemCount());
        }
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new BannerHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, final int position) {
        Glide.with(context).load(images.get(position)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                report(position);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                report(position);
                return false;
            }
        }).into(holder.imageView);
    }

    private void report(int position) {
        finished.add(position);
        if (progressListener != null) {
            progressListener.onProgress(finished.size(), getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * Drops the listener; the images are released with the rows by Glide.
     */
    public void releaseImages() {
        progressListener = null;
        finished.clear();
    }
}
