/*
 * Lets the presenter hand a successful gifts response to whatever displays it, here
 * BuyGiftsDialog.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse;

import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailBuyGiftsResponse;

public interface BuyGiftsView {
    void showGifts(GetGoodsDetailBuyGiftsResponse responseData);
}
