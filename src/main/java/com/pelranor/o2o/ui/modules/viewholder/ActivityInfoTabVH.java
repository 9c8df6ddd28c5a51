/*
 * Uses a TabLayout as the whole item view and fills it with three sort tabs: by sales, price low
 * to high, and price high to low.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ActivityInfoTabVH extends RecyclerView.ViewHolder {

	private TabLayout tabLayout;

	public ActivityInfoTabVH(View view) {
		super(view);
		// The item view itself must be a TabLayout, otherwise this cast throws.
		tabLayout = (TabLayout) view;
		// The order of these adds fixes the tab positions 0, 1 and 2 that listeners see.
		tabLayout.addTab(tabLayout.newTab().setText("按销量排序"));
		tabLayout.addTab(tabLayout.newTab().setText("按价格低到高"));
		tabLayout.addTab(tabLayout.newTab().setText("按价格高到低"));
	}

	public TabLayout getTabLayout() {
		return tabLayout;
	}
}
