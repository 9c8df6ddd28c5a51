/*
 * Callbacks, besides those of BaseView, that PreSalePresenter uses to show goods pages, loading
 * state and reminder changes.
 */
package com.pelranor.o2o.ui.modules.presale;

import android.view.View;

import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.base.BaseView;

import java.util.List;

public interface PreSaleView extends BaseView{
    void showGoodsList(List<PreSaleGoodsReponse> items);

    void showLoadingState(boolean b);

    void onTitleClick(View v);

    void onRemind(String id, String type);
}
