/*
 * Builds a fixed, ordered list of ratio buttons once, in the constructor. When showOriginal is
 * true, an extra 0:0 entry sized 44x60 is placed first; thirteen ratios sized 50x50 follow. Index
 * lookups read the list directly, so every position shifts by one with the original entry: 1:1 is
 * at index 1 with it and at index 0 without it.
 */
package photo.piceditor.beautymaker.collage.grid.editor.ratio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.ItemSource;

import photo.piceditor.beautymaker.collage.grid.R;

public class RatioList implements ItemSource {

    private List<RatioItem> ratios = new ArrayList<>();

    public RatioList(Context context,boolean showOriginal) {

        // The 0:0 ratio marks the original-proportion entry.
        if(showOriginal)
            ratios.add(createRatio(context, R.drawable.cdsby_sdnj_njn, R.drawable.cds_cshdu_ibsk, 0, 0,44,60));

        // Apart from 1:1, each ratio is followed by its reverse: 1:2 then 2:1, 2:3 then 3:2, up to
        // 9:16 then 16:9.
        ratios.add(createRatio(context, R.drawable.pic_collage_ratiosel, R.drawable.pic_collage_ratiosel_green, 1, 1,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_sd, R.drawable.pic_collage_ratio_sd_green, 1, 2,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_sel, R.drawable.pic_collage_ratio_sel_green, 2, 1,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_new_sd, R.drawable.pic_collage_ratio_new_sd_green, 2, 3,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_newsd, R.drawable.pic_collage_ratio_newsd_green, 3, 2,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_rationewcc, R.drawable.pic_collage_rationewcc_green, 3, 4,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_sdnewy, R.drawable.pic_collage_ratio_sdnewy_green, 4, 3,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio45selected, R.drawable.pic_collage_ratio45selected_green, 4, 5,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_sdqqq, R.drawable.pic_collage_ratio_sdqqq_green, 5, 4,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_selected, R.drawable.pic_collage_ratio_selected_green, 5, 7,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_newq_sele, R.drawable.pic_collage_newq_sele_green, 7, 5,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_selepoi, R.drawable.pic_collage_ratio_selepoi_green, 9, 16,50,50));
        ratios.add(createRatio(context, R.drawable.pic_collage_ratio_selectnewk, R.drawable.pic_collage_ratio_selectnewk_green, 16, 9,50,50));
    }

    /**
     * Fills both the normal icon and the context inherited from BackgroundItem and this class's
     * own ratio, selected icon and size fields.
     */
    private RatioItem createRatio(Context context, int icon, int selectedIcon, int x, int y,int width,int height) {
        RatioItem ratio = new RatioItem();
        ratio.setContext(context);
        ratio.setIconID(icon);
        ratio.setSelectedIconId(selectedIcon);
        ratio.setRatioX(x);
        ratio.setRatioY(y);
        ratio.setWidth(width);
        ratio.setHeight(height);
        return ratio;
    }

    @Override
    public int getCount() {
        return ratios.size();
    }

    @Override
    public RatioItem getItem(int index) {
        return getRatio(index);
    }

    /**
     * No range check is done; an index outside 0 to getCount()-1 throws IndexOutOfBoundsException
     * from the list.
     */
    public RatioItem getRatio(int index) {
        return ratios.get(index);
    }

    @Override
    public RatioItem getItem(String url) {
        return findRatio(url);
    }

    @Override
    public boolean hasItem(String url) {
        return false;
    }

    public RatioItem findRatio(String url) {
        return null;
    }
}
