/*
 * Draws RecyclerView dividers with the theme's android:listDivider drawable, either as lines under
 * items (VERTICAL) or as lines to the right of items (HORIZONTAL). getItemOffsets reserves the
 * drawable's intrinsic height or width after every item, and onDraw paints into that gap. In
 * vertical mode no line is drawn for CountdownView or ConvenientBanner children or for the last
 * visible child, and lines are inset 15 px on each side. Horizontal mode draws a line after every
 * visible child, with no exceptions.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelranor.o2o.ui.views.customer_views.countdown.CountdownView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute array, so obtainStyledAttributes resolves listDivider from the
     * context's theme and index 0 reads it back.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     *  Item的方向分为水平和垂直方向
     */
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private Drawable divider;

    private int orientation;


    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been taken from it.
        a.recycle();
        setOrientation(orientation);
    }

    // 设置方向
    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; anything else throws, including
        // when passed through the constructor.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // 绘制分隔线
        if (orientation == VERTICAL) {
            drawVertical(c, parent);// 垂直方向
        } else {
            drawHorizontal(c, parent);
        }
    }

    // 垂直方向绘制
    public void drawVertical(Canvas c, RecyclerView parent) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The type check is on the direct child view, so a banner or countdown wrapped in
            // another layout still gets a divider.
            if(parent.getChildAt(i) instanceof CountdownView) {
                continue;
            } else if(parent.getChildAt(i) instanceof ConvenientBanner) {
                continue;
            } else {
                // 不在最后一个item加上divider
                if(i == childCount -1) {
                    break;
                }

                final View child = parent.getChildAt(i);
                RecyclerView v = new RecyclerView(parent.getContext());
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts below the child's bottom margin and is as tall as the drawable's
                // intrinsic height, matching the gap getItemOffsets reserves.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                int space = 15 ;

                // 距离左右两边留15px
                divider.setBounds(left + space, top, right - space, bottom);
                divider.draw(c);

            }
        }

    }

    // 水平方向绘制
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Vertical lines span the list's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line sits just after the child's right margin and is the drawable's intrinsic
            // width, matching the horizontal offset below.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            // The offset is added for every item, including the last and the skipped ones, so
            // their gap stays empty where no line is drawn.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

    }
}
