/*
 * Adds spacing to the left and bottom of each item and drops the left gap for even positions, so
 * the first column of a two-column grid sits flush.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.ItemAdapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecoration_GiftGoods extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemDecoration_GiftGoods(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        // 每行第一列不留左边距
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = 0;
        }
    }

}
