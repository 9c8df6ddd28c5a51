/*
 * Wraps a RecyclerView item that contains a TabLayout, found by id, so an adapter can fill the
 * tabs and listen to them through getTabLayout().
 */
package com.pelranor.o2o.ui.modules.fragments.index.new_Index;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.ViewUtil;

public class IndexTablayoutViewHolder extends RecyclerView.ViewHolder{

    public TabLayout tabLayout;
    ViewUtil viewUtil;
    public IndexTablayoutViewHolder(View itemView, int width, int height) {
        super(itemView);
        // The item layout must contain this id, otherwise tabLayout is null.
        tabLayout  = (TabLayout)itemView.findViewById(R.id.index_fragment_scroll_tablayout);
        viewUtil = new ViewUtil();
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
