/*
 * Supplies a ViewPager with pre-built page views and their tab titles. setViewsAndTitles must be
 * called before the pager asks for the count. Both lists are read by the same position, so the
 * titles list needs at least as many entries as the views list.
 */
package com.pelranor.o2o.ui.modules.activities.new_goods_detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GoodsDetailInfoAdapter extends PagerAdapter {
    private List<View> pageViews;
    private List<String> pageTitles;
    public void setViewsAndTitles(List<View> views, List<String> titles) {
        pageViews = views;
        pageTitles = titles;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the view itself, because instantiateItem returns the page view.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found by position instead of the passed object. That is the same view
        // as long as the list has not changed.
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation reports every page as unchanged, so notifyDataSetChanged leaves
        // existing pages in place.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
