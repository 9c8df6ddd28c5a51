/*
 * Callback contract the category screen implements so CategoryPresenter can hand it loaded child
 * categories, original categories and similar goods, and forward category taps back to it.
 */
package com.pelranor.o2o.ui.modules.fragments.Category;

import android.view.View;

import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.CategoryReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.base.BaseView;

/**
 * Show methods can receive null, because the presenter sends null whenever a request fails on the
 * server or the network.
 */
public interface CategoryContentView extends BaseView {
    /**
     * 加载二级子分类
     */
    void showChildCategories(BaseListReponse<CategoryReponse> reponse);

    /**
     * 展示原始分类
     */
    void showOriginalCategories(BaseListReponse<Category> reponse);

    /**
     * 加载相似商品
     */
    void showSimilarGoods(BaseListReponse<GoodsReponse> reponse);


    /**
     * 点击分类
     */
    void onCategoryClick(View v);
}
