/*
 * A flow layout that places children left to right and wraps to a new line when the running width
 * passes the available width. onMeasure applies the wrap rule to count lines and size the group,
 * and onLayout repeats it to place each child. onLayout also narrows and re-measures any child
 * wider than the screen less the side margin. Each line's height comes from each child's own
 * height, so rows line up only when the children are the same height.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ScreenUtils;

public class FixLinerLayout extends ViewGroup {

    public FixLinerLayout(Context context){
        super(context);
    }

    public FixLinerLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public FixLinerLayout(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    private static final int LEFT_PADDING = 15;
    private static final int SIDE_MARGIN = 15;
    private static final int ITEM_SPACING = 10;
    private static final int LINE_SPACING = 10;


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int  childCount = getChildCount();
        int maxWidth = r-l;
        int xpos = LEFT_PADDING; // Running x position
        int line = 1; // 1-based index of the current line
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            int width = child.getMeasuredWidth();
            // Children wider than the screen width minus 15 are cut to that limit minus 35. For
            // example, a 1200-pixel child on a 1080 screen gets 1030 and is re-measured at exactly
            // that width with free height, so its text can wrap. The cast used for logging means
            // oversized children must be TextViews.
            int maxW = (ScreenUtils.getScreenWidth(MyApplication.getAppContext())-SIDE_MARGIN);
            if(width > maxW){
                LogUtils.log("\u5c5e\u6027\u503c\u5bbd\u5ea61",width+"==="+maxW+"=="+((TextView)child).getText());
                width = maxW - 20-15;
                child.getLayoutParams().width = width;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int height = child.getMeasuredHeight();

            // Wrap the line if needed
            xpos += width+ITEM_SPACING;
            if (xpos > maxWidth) {
                xpos = SIDE_MARGIN+width ;
                line++;
            }

            int ypos = (height+LINE_SPACING) * line; // Bottom edge of the current line

            // The first child is shifted left by ITEM_SPACING so its left edge lands on
            // LEFT_PADDING; every other child's right edge is xpos.
            if(i == 0){
                child.layout(xpos-width-ITEM_SPACING, ypos-height, xpos-ITEM_SPACING, ypos);

            }else{
                child.layout(xpos-width, ypos-height, xpos, ypos);

            }
        }
     }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports a width 2*SIDE_MARGIN smaller than offered and ignores heightMeasureSpec
        // entirely.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - 2*SIDE_MARGIN;
        int heightSize = 0;
        int lineHeight = 1;

        int childCount = getChildCount();
        int width = LEFT_PADDING;

        int i = 0;

        while(i < childCount) {
            View child = getChildAt(i);
            // A spec of 0 means UNSPECIFIED with size 0, so each child reports its natural size.
            // Oversized children are narrowed only later, in onLayout.
            child.measure(0,0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Same wrap rule as onLayout; e.g. widthSize 300 with 100-wide children gives 125,
            // 235, then 345 wraps to a second line.
            int cumulatedWidth = width + childWidth + ITEM_SPACING;
            if (cumulatedWidth > widthSize) {
                cumulatedWidth = SIDE_MARGIN + childWidth ;
                lineHeight ++;
            }

            width = cumulatedWidth;

            // The height uses only the last child's height times the line count, and it stays 0
            // when there are no children.
            heightSize = (childHeight+LINE_SPACING) * lineHeight ;

            i++;
        }

        setMeasuredDimension(widthSize, heightSize);
    }
}
