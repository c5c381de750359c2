package me.googleads;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.sticker.order.StickerBrushPrefs;

/**
 * One StickerFragment2 page per brush-sticker set of StickerBrushPrefs, in that order. The
 * listeners set here are handed to every page.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    private final List<AssetSticker> sets;
    private final List<StickerFragment2> pages = new ArrayList<StickerFragment2>();
    private StickerFragment2 currentPage;
    private StickerFragment2.ItemClickListener itemClickListener;
    private StickerFragment2.StickerSelectListener buyListener;
    private StickerFragment2.TouchEndListener touchEndListener;
    private StickerFragment2.CloseListener closeListener;

    public StickerPagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.sets = StickerBrushPrefs.getStickers(context);
    }

    public void setOnItemClickListener(StickerFragment2.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setBuyListener(StickerFragment2.StickerSelectListener listener) {
        this.buyListener = listener;
    }

    public void setItemListener(StickerFragment2.TouchEndListener listener) {
        this.touchEndListener = listener;
    }

    public void setOptionListener(StickerFragment2.CloseListener listener) {
        this.closeListener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        AssetSticker set = sets.get(position);
        StickerKind kind = set instanceof CategoryItem && ((CategoryItem) set).getStickerSet() != null
                ? ((CategoryItem) set).getStickerSet() : StickerKind.ACCESS;
        StickerFragment2 page = new StickerFragment2();
        page.bindSticker(kind, position);
        page.setOnItemClickListener(itemClickListener);
        page.setSelectListener(buyListener);
        page.setTouchEndListener(touchEndListener);
        page.setCloseListener(closeListener);
        pages.add(page);
        return page;
    }

    @Override
    public int getCount() {
        return sets == null ? 0 : sets.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentPage = (StickerFragment2) object;
    }

    /**
     * The page shown now; null before the first page is set.
     */
    public StickerFragment2 getCurrentPage() {
        return currentPage;
    }

    /**
     * Frees the sticker grids of every page made.
     */
    public void release() {
        for (StickerFragment2 page : pages) {
            page.releaseAdapter();
        }
        pages.clear();
        currentPage = null;
    }
}
