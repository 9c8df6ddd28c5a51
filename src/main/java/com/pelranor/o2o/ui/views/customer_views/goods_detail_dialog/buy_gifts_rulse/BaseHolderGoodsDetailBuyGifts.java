/*
 * Common RecyclerView holder base that the coupon, goods and rule item holders extend; it adds
 * nothing beyond the item view.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseHolderGoodsDetailBuyGifts extends RecyclerView.ViewHolder {

    public BaseHolderGoodsDetailBuyGifts(View itemView) {
        super(itemView);
    }

}
