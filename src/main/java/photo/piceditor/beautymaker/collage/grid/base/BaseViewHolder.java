package photo.piceditor.beautymaker.collage.grid.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one HeaderFooterAdapter row; looked-up child views are kept.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public ImageView findImageView(int id) {
        return (ImageView) findView(id);
    }

    public TextView findTextView(int id) {
        return (TextView) findView(id);
    }
}
