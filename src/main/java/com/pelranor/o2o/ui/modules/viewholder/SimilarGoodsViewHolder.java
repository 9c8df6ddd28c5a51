/*
 * Row holder that finds a TabLayout and a ViewPager in its item view by id and keeps the
 * FragmentManager passed in by the caller. It offers no getters and binds no data of its own.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelranor.o2o.R;

public class SimilarGoodsViewHolder extends RecyclerView.ViewHolder {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    public SimilarGoodsViewHolder(View itemView, FragmentManager fm) {
        super(itemView);
        tabLayout = (TabLayout) itemView.findViewById(R.id.index_fragment_scroll_tablayout);
        viewPager = (ViewPager) itemView.findViewById(R.id.index_fragment_scroll_viewpage);
        fragmentManager = fm;
    }


}
