package me.googleads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.PhotoPickerActivity;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.media.MediaOptions;
import photo.piceditor.beautymaker.collage.grid.media.SelectedMedia;

/**
 * Square thumbnails of the MediaStore rows of a cursor, for the picker's album grid. A cell whose
 * image is in the picker's selection shows the selected mark (view id layout_selected).
 */
public class MediaAdapter extends CursorAdapter {
    /**
     * Uris whose thumbnail failed to load; the grid refuses to pick them.
     */
    public static final Set<Uri> failedUris = Collections.synchronizedSet(new HashSet<Uri>());

    private int mediaType;
    private MediaOptions mediaOptions;
    private List<SelectedMedia> selectedList;
    private int numColumns;
    private int columnWidth;

    public MediaAdapter(Context context, Cursor cursor, int flags, int mediaType, MediaOptions options) {
        super(context, cursor, flags);
        this.mediaType = mediaType;
        this.mediaOptions = options;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSelectedList(List<SelectedMedia> selectedList) {
        this.selectedList = selectedList;
    }

    public void updateSelection(SelectedMedia media) {
        notifyDataSetChanged();
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setColumnWidth(int columnWidth) {
        if (this.columnWidth != columnWidth) {
            this.columnWidth = columnWidth;
            notifyDataSetChanged();
        }
    }

    public void reset() {
        swapCursor(null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
        View selectedMark = new View(context);
        selectedMark.setId(R.id.layout_selected);
        GradientDrawable mark = new GradientDrawable();
        mark.setColor(0x55000000);
        mark.setStroke(Math.max(2, (int) (3 * context.getResources().getDisplayMetrics().density)), Color.parseColor("#FB187C"));
        selectedMark.setBackground(mark);
        selectedMark.setVisibility(View.GONE);
        cell.addView(selectedMark, new FrameLayout.LayoutParams(-1, -1));
        cell.setTag(image);
        return cell;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int size = columnWidth > 0 ? columnWidth
                : context.getResources().getDimensionPixelSize(R.dimen.picker_photo_size);
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(-1, size));
        } else if (params.height != size) {
            params.height = size;
            view.setLayoutParams(params);
        }
        final Uri uri = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                ? MediaUriHelper.getImageUri(cursor) : MediaUriHelper.getVideoUri(cursor);
        ImageView image = (ImageView) view.getTag();
        Glide.with(context).load(uri).override(size, size).centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        failedUris.add(uri);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        failedUris.remove(uri);
                        return false;
                    }
                }).into(image);
        boolean selected = PhotoPickerActivity.countSelected(uri) > 0 && !PhotoPickerActivity.isHideBottomBar();
        view.findViewById(R.id.layout_selected).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
