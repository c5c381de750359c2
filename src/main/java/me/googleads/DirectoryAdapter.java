/*
 * Backs a ListView-style widget with a list of image buckets, one row per bucket. Each row shows
 * the bucket's cover, name and photo count. Rows are reused through the view's tag: a view is
 * inflated and given a DirectoryViewHolder only when none is passed in. Later calls fetch that
 * holder back from the tag and rebind it to the bucket at that index.
 */
package me.googleads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * 图片目录适配器
 *
 */

public class DirectoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageBucket> items = new ArrayList<ImageBucket>();

    @Override
    public Object getItem(int position) {
        return getDirectory(position);
    }

    public DirectoryAdapter(Context context, List<ImageBucket> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    public ImageBucket getDirectory(int index) {
        return items.get(index);
    }


    @Override
    public long getItemId(int i) {
        // Ids come from the bucket's hashCode, so they are only as distinct and stable as that
        // method makes them.
        return items.get(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DirectoryViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_directory, viewGroup, false);
            holder = new DirectoryViewHolder(view);
            view.setTag(holder);
        } else {
            // The tag is set only in the branch above, so every recycled view passed in here must
            // come from this adapter.
            holder = (DirectoryViewHolder) view.getTag();
        }

        holder.bind(items.get(i));


        return view;
    }

    /**
     * 目录选择界面布局
     */
    private class DirectoryViewHolder {

        public ImageView cover;
        public TextView title;
        public TextView count;

        public DirectoryViewHolder(View view) {
            cover = view.findViewById(R.id.dir_cover_image);
            title = view.findViewById(R.id.dir_name);
            count = view.findViewById(R.id.dir_num);
        }

        public void bind(ImageBucket bucket) {
            // Glide first shows a thumbnail at a tenth of full size, then the full image.
            Glide.with(context).load(bucket.getCoverPath()).thumbnail(0.1f).into(cover);
            title.setText(bucket.getName());
            // The count is converted to a String so that setText does not read it as a resource
            // id.
            count.setText(String.valueOf(bucket.getPieceCount()));
        }
    }

}
