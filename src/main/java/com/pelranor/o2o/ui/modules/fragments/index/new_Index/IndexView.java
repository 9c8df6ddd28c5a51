/*
 * Contract that IndexPresenter calls: one show method for each request it makes, each receiving
 * null when that request fails, plus a hook that the presenter's click forwarding ends in.
 */
package com.pelranor.o2o.ui.modules.fragments.index.new_Index;

import android.view.View;

import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.base.BaseView;

interface IndexView extends BaseView{


    void showAdverts(BaseListReponse<AdvertItems> data);

    void showCategories(BaseListReponse<Category> data);

    void showPreSaleGoods(BaseListReponse<PreSaleGoodsReponse> goods);

    void showSimilarGoods(BaseListReponse<GoodsReponse> goods);

    void onViewClicked(View view);
}
