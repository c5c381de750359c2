package me.googleads;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.sticker.StickerPickerActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.order.StickerPrefs;

/**
 * The pages of the multi-select sticker picker: the history, the DIY stickers, then the sticker
 * categories in the user's order (StickerPrefs). A tap on a sticker adds it to, or removes it
 * from, the picker's shared selection (StickerPickerActivity.selectedStickers and
 * selectedStickerInfo). On the DIY page a tap while it has no stickers asks for a new one.
 */
public class DiyPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<StickerCategory> categories = new ArrayList<>();
    private StickerFragment currentFragment;
    private int primaryPosition = -1;
    private StickerPagerCallbacks.OnPageItemClickListener itemClickListener;
    private StickerPagerCallbacks.OnStickerSelectedListener selectedListener;
    private StickerPagerCallbacks.OnAddClickListener addClickListener;

    public DiyPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        categories.add(StickerCategory.HISTORY);
        categories.add(StickerCategory.DIY);
        List<AssetSticker> stickers = StickerPrefs.getStickers(context);
        for (String index : StickerPrefs.getOrder(context).split(",")) {
            if (index.length() > 0) {
                categories.add(((CategoryItem) stickers.get(Integer.parseInt(index))).getCategory());
            }
        }
    }

    public void setOnItemClickListener(StickerPagerCallbacks.OnPageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnStickerSelectedListener(StickerPagerCallbacks.OnStickerSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setOnAddClickListener(StickerPagerCallbacks.OnAddClickListener listener) {
        this.addClickListener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        final StickerCategory category = categories.get(position);
        StickerFragment fragment = new StickerFragment(new StickerPanel.StickerPanelCallback() {
            @Override
            public List<AssetSticker> getStickers() {
                StickerCategoryList list = new StickerCategoryList(context, category);
                List<AssetSticker> stickers = new ArrayList<>();
                for (int i = 0; i < list.getCount(); i++) {
                    stickers.add((AssetSticker) list.getItem(i));
                }
                return stickers;
            }
        });
        fragment.setOnStickerIconItemClickListener(new StickerFragment.StickerIconClickListener() {
            @Override
            public void onStickerItemClick(AssetSticker sticker, StickerPanel.StickerPanelCallback callback) {
                onStickerTapped(sticker, category);
            }
        });
        return fragment;
    }

    private void onStickerTapped(AssetSticker sticker, StickerCategory category) {
        if (!(sticker instanceof StickerItem)) {
            return;
        }
        String key = sticker.getName();
        if (StickerPickerActivity.selectedStickers.contains(key)) {
            StickerPickerActivity.selectedStickers.remove(key);
            StickerPickerActivity.selectedStickerInfo.remove(key);
        } else {
            StickerPickerActivity.selectedStickers.add(key);
            StickerPickerActivity.selectedStickerInfo.put(key, (StickerItem) sticker);
            if (selectedListener != null) {
                selectedListener.onStickerSelected(key, category);
            }
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (StickerFragment) object;
        if (position == primaryPosition) {
            return;
        }
        primaryPosition = position;
        // Turning to an empty DIY page asks for a first DIY sticker.
        if (categories.get(position) == StickerCategory.DIY && addClickListener != null
                && new StickerCategoryList(context, StickerCategory.DIY).getCount() == 0) {
            addClickListener.onAddClick();
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public StickerFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * The DIY stickers changed on disk: show the pages again.
     */
    public void clearDiy() {
        notifyDataSetChanged();
        if (currentFragment != null) {
            currentFragment.refresh();
        }
    }

    public void release() {
        currentFragment = null;
        itemClickListener = null;
        selectedListener = null;
        addClickListener = null;
    }
}
