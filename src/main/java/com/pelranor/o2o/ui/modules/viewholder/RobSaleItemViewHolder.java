/*
 * Gives the adapter typed access to its row through getPriceTab. The constructor casts the item
 * view once, so any view other than a PriceTabView throws ClassCastException.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelranor.o2o.ui.views.customer_views.PriceTabView;

/**
 * 抢购列表页面列表项的viewholder，列表项本身是一个自定义的PriceTabView
 */
public class RobSaleItemViewHolder extends RecyclerView.ViewHolder {
    private PriceTabView priceTab;
    public RobSaleItemViewHolder(View itemView) {
        super(itemView);
        priceTab = (PriceTabView) itemView;

    }

    public PriceTabView getPriceTab() {
        return priceTab;
    }
}
