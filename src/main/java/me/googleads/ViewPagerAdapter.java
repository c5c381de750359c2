/*
 * Serves a fixed set of prebuilt page views to a ViewPager, adding each page's view to the
 * container when the pager asks for it and removing it when the pager drops it.
 */
package me.googleads;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private CopyOnWriteArrayList<View> pageViews;

    public ViewPagerAdapter(ArrayList<View> pageViews) {
        // Copies the list, so later changes to the caller's list are not seen here.
        this.pageViews = new CopyOnWriteArrayList<>(pageViews);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pageView = pageViews.get(position);

        // addView throws if the view already has a parent, so a page still attached somewhere else
        // is detached first.
        if (pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }

        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
