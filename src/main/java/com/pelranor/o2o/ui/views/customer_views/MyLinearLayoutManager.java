/*
 * Linear layout manager whose onMeasure sizes the RecyclerView to fit all of its items, not just
 * the visible ones. It measures every adapter item through measureChild and sums their sizes along
 * the orientation. The cross size comes from the first item, and an exact size from the parent's
 * spec replaces either total.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测量recyclerview
 */

public  class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch array reused on every measureChild call: [0] is the width and [1] the height, both
     * including margins.
     */
    private int[] childSize;

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        childSize = new int[2];
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Example, vertical, with items measuring 100, 120 and 80 px high: height becomes 300 and
        // width is item 0's width. With no items, both stay 0.
        for (int i = 0; i < getItemCount(); i++) {
            // Unspecified specs let each wrap_content item take its natural size, while an item
            // with a fixed size in its layout params is measured at exactly that size.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);
            //保存RecyclerView的宽度和高度
            if (getOrientation() == HORIZONTAL) {
                width = width + childSize[0];
                // 取第一个条目的高度
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height = height + childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // Only EXACTLY replaces the summed value; under AT_MOST the sum is kept even when it
        // exceeds the limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                //如果match_parent或者精确值，直接使用测量的值
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                //如果match_parent或者精确值，直接使用测量的值
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 测量指定位置的子View，将其宽高（含margin）存入size
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] size) {
        // Gets a bound view for the position from the recycler and returns it through recycleView
        // after measuring, so layout can reuse it.
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            size[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            size[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }
}
