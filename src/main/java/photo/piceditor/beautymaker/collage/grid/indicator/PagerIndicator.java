/*
 * Contract for an indicator that follows ViewPager page changes, binds to a pager, jumps to a
 * page, refreshes and forwards page events to a listener.
 */
package photo.piceditor.beautymaker.collage.grid.indicator;

import androidx.viewpager.widget.ViewPager;

public interface PagerIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager mViewpager);

    void setCurrentItem(int position);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void refresh();

    void attachViewPager(ViewPager noScrollViewPager, int eff_sel_position);

}
