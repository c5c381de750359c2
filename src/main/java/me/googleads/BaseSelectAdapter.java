/*
 * Base for adapters that show the photos of one bucket from items and keep a selection list across
 * buckets. The selection keeps insertion order.
 */
package me.googleads;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础适配器类
 *
 */

public abstract class BaseSelectAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements PieceSelection {
    private static final String TAG = "dxd";
    protected List<ImageBucket> items = new ArrayList<>();
    public int selectedPosition = 0;


    protected List<SelectedPhoto> selected = new ArrayList<>();

    @Override
    public boolean remove(SelectedPhoto photo) {
        // This goes through getPieces, so a subclass that overrides getPieces changes which list
        // is affected.
        return getPieces().remove(photo);
    }

    @Override
    public void add(SelectedPhoto photo) {
        // Toggles membership: a photo already present is removed, otherwise it is appended, so two
        // calls undo each other. Matching relies on SelectedPhoto equality.
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else {
            selected.add(photo);
        }
    }

    @Override
    public void clear() {
        selected.clear();
    }

    @Override
    public int size2() {
        return selected.size();
    }

    /**
     * There is no range check and no notify here, so the caller must refresh the view.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Throws if items is empty or selectedPosition is out of range.
     */
    public List<SelectedPhoto> getCurrentPhotos() {
        // 获取指定目录的图片
        return items.get(selectedPosition).getPieceList();
    }

    public List<String> getSelectedPaths() {
        List<String> list = new ArrayList<>(selected.size());
        for (SelectedPhoto photo : selected) {
            list.add(photo.getPath());
        }
        return list;
    }

    @Override
    public List<SelectedPhoto> getPieces() {
        return selected;
    }
}
