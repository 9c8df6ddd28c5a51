/*
 * View contract for the wholesale list presenter, adding view setup and delivery of loaded goods
 * to BaseView.
 */
package com.pelranor.o2o.ui.modules.activities.whole_sale_list;

import android.view.View;

import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.base.BaseView;

public interface WholeSaleListView extends BaseView {

    void initViews(View view);

    void onGoodsLoaded(BaseListReponse<GoodsReponse> responseData, boolean reload);
}
