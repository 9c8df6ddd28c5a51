/*
 * Calls the index presenter makes on its screen: each show method gets a loaded list, or null
 * after a failed request, and onItemClicked gets the clicked view.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.view.View;

import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.base.BaseView;

import java.util.List;

interface IndexFragmentView extends BaseView {
    void showCategories(List<Category> items);

    void showAdverts(List<AdvertItems> items);

    void showPunctualBuy(List<PreSaleGoodsReponse> items);

    void onItemClicked(View v);
}
