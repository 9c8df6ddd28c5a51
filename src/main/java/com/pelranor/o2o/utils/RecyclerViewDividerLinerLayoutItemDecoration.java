/*
 * Reserves dividerSize pixels below every item and paints a strip into each gap on every draw. The
 * two-argument constructor checks orientation, loads the theme's listDivider drawable and keeps
 * the default size 2. The other constructors call it first, then either swap in a drawable
 * resource sized by its intrinsic height, or set a size and add a solid fill Paint. The
 * four-argument form keeps the theme drawable, so both the drawable and the paint are drawn, with
 * the paint last.
 */
package com.pelranor.o2o.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 带分割线的RecyclerView LinerLayout装饰器
 */

public class RecyclerViewDividerLinerLayoutItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    private Drawable divider;
    private int orientation;
    private Paint paint;
    /**
     * Gap in pixels used when the constructor supplies no size.
     */
    private int dividerSize = 2;

    public RecyclerViewDividerLinerLayoutItemDecoration(Context context,int orientation){
        if (orientation != HORIZONTAL && orientation != VERTICAL){
            // Orientation must equal one of the two LinearLayoutManager constants exposed above.
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The drawable is read before recycle, which hands the TypedArray back for reuse, so no
        // reads may follow it.
        a.recycle();
    }
    public RecyclerViewDividerLinerLayoutItemDecoration(Context context,int orientation,int dividerId){
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, dividerId);
        // The gap then matches the drawable's own height rather than the default 2.
        dividerSize = divider.getIntrinsicHeight();
    }

    public RecyclerViewDividerLinerLayoutItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        //设置填充效果
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set replaces any offsets from the base call, so each item, the last one included, gets
        // only a bottom gap of dividerSize.
        outRect.set(0,0,0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Both orientations draw a full-width strip under each child, in the gap reserved below
        // it.
        if(orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Left and right follow the parent's padding, so the strip spans the content width rather
        // than the whole view.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child ending at 200 with a bottom margin of 8 and dividerSize 2 gets a
            // strip from 208 to 210, inside the gap reserved after the margin.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if(divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            // When both sources are set, this rectangle is drawn after the drawable and covers it.
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Mirrors drawVertical across the axis: a dividerSize-wide strip to the right of each child,
     * spanning the parent's padded height.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
