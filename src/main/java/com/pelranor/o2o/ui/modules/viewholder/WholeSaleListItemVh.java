/*
 * Holder for the activity goods item layout, with helpers that hide its two original-price views
 * and its two add buttons.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.view.View;

public class WholeSaleListItemVh extends ActivityInfoGoodsItemVH{

    public WholeSaleListItemVh(View itemView) {
        super(itemView);
    }

    public void hideTopViews() {
        // Only views that are VISIBLE switch to GONE. An INVISIBLE view keeps its state, and
        // nothing here shows them again.
        if (getOriginPrice1().getVisibility() == View.VISIBLE) {
            getOriginPrice1().setVisibility(View.GONE);
        }
        if (getOriginPrice2().getVisibility() == View.VISIBLE) {
            getOriginPrice2().setVisibility(View.GONE);
        }
    }


    public void hideBottomViews() {
        if(getAddButton1().getVisibility() == View.VISIBLE){
            getAddButton1().setVisibility(View.GONE);
        }

        if(getAddButton2().getVisibility() == View.VISIBLE){
            getAddButton2().setVisibility(View.GONE);
        }

    }
}
