package com.pelranor.o2o.ui.modules.fragments.Category;

import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.SearchGoodsItem;
import com.pelranor.o2o.framwork.base.BaseView;

import java.util.HashMap;
import java.util.List;

/**
 * Search results view for a category. It has a second loading indicator, shown and hidden by
 * showLoading2 and hideLoading2 on their own.
 */
public interface CategorySearchView extends BaseView {
    /**
     * 搜索商品结果
     * @param type 收搜商品类型
     */
    void showSearchGoods(BaseListReponse<SearchGoodsItem> result, int type);

    /**
     * 获取商品关联的属性
     */
    void showAttributes(HashMap<String,List<String>> attrs, List<AttributePOJO> searchAttribute);

    /**
     * 显示二级 loading
     */
    void showLoading2();

    /**
     * 关闭二级loading
     */
    void hideLoading2();

    /**
     * The goods attribute request has finished, with or without a result.
     */
    void onPropertyRequestFinished();
}
