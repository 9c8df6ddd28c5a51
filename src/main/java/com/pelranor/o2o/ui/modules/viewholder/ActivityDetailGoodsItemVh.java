/*
 * Reuses the two-cell goods row from ActivityInfoGoodsItemVH and adds methods that hide the
 * struck-through original prices and the add buttons in both cells.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.view.View;

public class ActivityDetailGoodsItemVh extends ActivityInfoGoodsItemVH{

    public ActivityDetailGoodsItemVh(View view) {
        super(view);
    }

    /**
     * Only a view that is VISIBLE is switched to GONE; a view that is already INVISIBLE or GONE is
     * left as it is.
     */
    public void hideOriginPrices(){
        if(getOriginPrice1().getVisibility() == View.VISIBLE){
            getOriginPrice1().setVisibility(View.GONE);
        }
        if(getOriginPrice2().getVisibility() == View.VISIBLE){
            getOriginPrice2().setVisibility(View.GONE);
        }
    }

    public void hideAddButtons(){
        if(getAddButton1().getVisibility() == View.VISIBLE){
            getAddButton1().setVisibility(View.GONE);
        }
        if(getAddButton2().getVisibility() == View.VISIBLE){
            getAddButton2().setVisibility(View.GONE);
        }

    }
}
