/*
 * Sets each grid item's offsets from its adapter position: the first row gets no top gap, later
 * rows get spacing above, and horizontal insets are split between neighbors. Example with width
 * 1000, 3 spans and spacing 20: itemWidth is 320 and extraWidth 13. Column 0 gets left 0 and right
 * 13, column 1 left 7 and right 7, column 2 left 13 and right 0, so adjacent items sit 13 + 7 = 20
 * apart.
 */
package com.pelranor.o2o.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格布局Recycler分分割添加项装饰器
 */
public class RecyclerViewDividerGridLayoutItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean leftEdge= false;


    public RecyclerViewDividerGridLayoutItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, final View view, RecyclerView parent, RecyclerView.State state) {
        // itemWidth is each column's share after spanCount - 1 gaps; extraWidth is how much
        // narrower that is than an even split.
        int itemWidth = (int) ((parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount);
        int extraWidth = parent.getWidth() / spanCount - itemWidth;
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // The first spanCount positions form the top row.
        if (pos < spanCount) // top edge
        {
            outRect.top = 0;
        } else {
            outRect.top = spacing; // item top
        }
        // The first column sets leftEdge, and the second column is recognised from its position,
        // so offsets do not depend on items being measured in adapter order.
        if (pos % spanCount == 0) // item left
        {
            outRect.left = 0;
            outRect.right = extraWidth;
            leftEdge= true;
        } else if ((pos + 1) % spanCount == 0) {
            leftEdge= false;
            outRect.right = 0;
            outRect.left = extraWidth;
        } else if (pos % spanCount == 1) {
            leftEdge= false;
            outRect.left = spacing - extraWidth;
            pos = pos + 2;
            boolean isLast = (pos % spanCount == 0);
            if (isLast) {
                outRect.right = spacing - extraWidth;
            } else {
                outRect.right = spacing / 2;
            }
        } else {
            pos = pos + 2;
            boolean isLast = (pos % spanCount == 0);
            if (isLast) {
                leftEdge= false;
                outRect.left = spacing / 2;
                outRect.right = spacing - extraWidth;
            } else {
                leftEdge= false;
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        outRect.bottom = 0; // item bottom
    }
}
