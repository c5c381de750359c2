/*
 * Backs a RecyclerView grid that shows an "add" cell at position 0, followed by the DIY sticker
 * images found on external storage. loadStickers rebuilds the sticker list by walking the folder
 * tree, and the constructor calls it once. Adapter position p maps to stickers.get(p - 1), which
 * is why getItemCount adds one. While delete mode is on, each sticker cell shows a delete button.
 * Tapping it removes that sticker's small and full-size files, reloads the list from disk and
 * redraws the whole grid. The click and long-click listeners are called without null checks, so
 * they must be set before the user can tap a cell.
 */
package me.googleads;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.DiyStickerActivity;
import photo.piceditor.beautymaker.collage.grid.R;

public class DiyStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SelectableSticker> stickers;
    private ItemLongClickListener mItemLongClickListener;
    private ItemMessageListener mItemMessageListener;
    private ItemDeleteListener mItemDeleteListener;
    private ItemClickListener mItemClickListener;
    /**
     * When true, sticker cells show their delete button; it is toggled through setEditMode, which
     * redraws every cell.
     */
    private boolean deleteMode;
    private int unusedPosition;
    private List<DiyViewHolder> holders;
    private DiyViewHolder lastHolder;
    private boolean visible = true;

    public DiyStickerAdapter(Context context) {
        this.context = context;
        holders = new ArrayList<>();
        loadStickers();
    }

    public void loadStickers() {
        // A fresh list replaces the old one, so callers must notify the adapter afterwards, as the
        // delete handler does.
        stickers = new ArrayList<>();
        String packageName = PackageRegistry.toDisplayName(context.getPackageName());

        // The folder is the external storage root, then the display name of the package, then
        // DiyStickerActivity.SMALL_DIR_NAME.
        File smallPath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + packageName + DiyStickerActivity.SMALL_DIR_NAME);
        collectStickerFiles(smallPath, stickers);
    }

    public List<SelectableSticker> getStickers() {
        return stickers;
    }

    /**
     * Walks the tree depth first and returns early when listFiles gives null, which happens for an
     * unreadable directory or an I/O error. Each item's icon and image point at the same path. The
     * list is re-sorted with SelectableSticker's compareTo after every add.
     */
    private void collectStickerFiles(File srcFile, List<SelectableSticker> stickers) {
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                collectStickerFiles(file, stickers);
            }
            return;
        }

        // Zero-length entries (and a missing folder) are removed from disk and not listed.
        if (srcFile == null || srcFile.length() == 0) {
            srcFile.delete();
            return;
        }

        // Get sticker file.
        String file = srcFile.getAbsolutePath();
        // Only the last path segment is kept, so "/a/b/abc.png" is named "diy_abc.png".
        String stickerName = "diy_" + file.substring(file.lastIndexOf("/") + 1);
        SelectableSticker stickerItem = new SelectableSticker();
        stickerItem.setContext(context);
        stickerItem.setName(stickerName);
        stickerItem.setIconFileName(file);
        stickerItem.setImageFileName(file);
        stickerItem.setIconType(BackgroundItem.IconSource.CACHE);
        stickerItem.setImageType(BackgroundItem.IconSource.CACHE);
        stickers.add(stickerItem);

        // Sort all diy stickers.
        Collections.sort(stickers, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((SelectableSticker) o1).compareTo((SelectableSticker) o2);
            }
        });
    }

    public DiyViewHolder createDiyViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the view is inflated with a null parent, the layout parameters of the XML root
        // are dropped and the RecyclerView supplies defaults.
        View messageView = inflater.inflate(R.layout.activity_layout_diysticker_grid_item, null, true);
        return new DiyViewHolder(messageView);
    }

    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDiyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each listener captures the position at bind time and reports it with a null parent and
        // view and an id of 0; position 0 is the add cell.
        DiyViewHolder holderItem = (DiyViewHolder) holder;
        holderItem.imageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mItemClickListener.onItemClick(null, null, position, 0);
            }
        });
        holderItem.imageIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mItemLongClickListener.onItemLongClick(null, null, position, 0);
                // Returning true consumes the long press, so releasing the finger does not
                // also fire the click listener.
                return true;
            }
        });

        // Holders are recycled between the add cell and sticker cells, so each branch resets the
        // size, padding and icon visibility that the other branch may have set.
        if (position == 0) {
            // Set left add sticker button.
            ViewGroup.LayoutParams lp = (holderItem.imageIcon.getLayoutParams());
            lp.width = DisplayUtil.dipToPx(context, 70);
            lp.height = DisplayUtil.dipToPx(context, 70);
            Glide.with(context).load(R.drawable.pic_collage_add).into(holderItem.imageIcon);
            holderItem.imageIcon.setPadding(0, 0, 0, 0);
            holderItem.deleteIcon.setVisibility(View.INVISIBLE);
            holderItem.selectedIcon.setVisibility(View.INVISIBLE);
        } else {
            // Set diy stickers.
            final SelectableSticker sticker = stickers.get(position - 1);
            holderItem.imageIcon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holderItem.imageIcon.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            holderItem.imageIcon.setPadding(20, 20, 20, 20);
            Glide.with(context).load(sticker.getIconFileNameTest()).into(holderItem.imageIcon);

            if (deleteMode) {
                holderItem.deleteIcon.setVisibility(View.VISIBLE);
                holderItem.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The small file is deleted first, then the full-size path is built by
                        // removing "_small", for example ".../abc_small.png" becomes
                        // ".../abc.png". String.replace removes every occurrence of "_small" in
                        // the whole path, including any in folder names.
                        String iconFilePath = sticker.getIconFileName();
                        File smallFile = new File(iconFilePath);
                        smallFile.delete();
                        if (smallFile.length() == 0) {
                            smallFile.delete();
                        }
                        File file = new File(iconFilePath.replace("_small", ""));
                        file.delete();
                        if (file.length() == 0) {
                            file.delete();
                        }
                        // Rereading the folder rebuilds the list and every position, so the full
                        // notifyDataSetChanged is needed rather than a single-item removal.
                        loadStickers();
                        notifyDataSetChanged();
                    }
                });
            } else {
                holderItem.deleteIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean isEditMode() {
        return deleteMode;
    }

    public void setEditMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra one is the add cell, so an empty or missing folder still shows one item.
        return stickers.size() + 1;
    }


    public void setOnItemLongClickListener(ItemLongClickListener longClickListener) {
        this.mItemLongClickListener = longClickListener;
    }

    public interface ItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View v, int position, long id);
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View v, int position, long id);
    }

    public interface ItemMessageListener {
        void onItemMessage(int position);
    }

    public void setOnItemMessageListener(ItemMessageListener listener) {
        this.mItemMessageListener = listener;
    }

    public void setOnItemDeleteListener(ItemDeleteListener listener) {
        this.mItemDeleteListener = listener;
    }

    public interface ItemDeleteListener {
        void onItemDelete(SelectableSticker sticker);
    }

    class DiyViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteIcon;
        private ImageView imageIcon;
        private ImageView selectedIcon;

        public DiyViewHolder(View convertView) {
            super(convertView);
            imageIcon = convertView
                    .findViewById(R.id.item_icon);
            selectedIcon = convertView
                    .findViewById(R.id.item_selected);
            deleteIcon = convertView
                    .findViewById(R.id.item_delete);
        }
    }
}
