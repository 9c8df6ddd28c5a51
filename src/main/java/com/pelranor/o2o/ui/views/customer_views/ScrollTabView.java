/*
 * Shows tabView once the vertical scroll reaches showOffset and hides it above that, and shows
 * goTopView only while the scroll is past one and a half times showOffset. Until bindTab supplies
 * a non-zero offset, scroll changes are ignored.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带滚动事件监听的ScrollView
 */
public class ScrollTabView extends NestedScrollView {

    int showOffset;
    View tabView;
    int goTopOffset;

    View goTopView;

    public ScrollTabView(Context context) {
        super(context);
    }

    public ScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindTab(int showOffset,View tabView){
        this.showOffset = showOffset;
        this.tabView = tabView;
        // For example, showOffset 400 gives goTopOffset 600.
        goTopOffset = showOffset + showOffset / 2;
    }

    public void setGoTopView(View goTopView){
        this.goTopView = goTopView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (showOffset == 0){
            return;
        }

        if (t >= showOffset){
            // Checking first avoids calling setVisibility again on every scroll step.
            if (tabView.getVisibility() != VISIBLE) {
                tabView.setVisibility(View.VISIBLE);
            }

            // goTopView shows only while the scroll is past goTopOffset.
            if (goTopView != null){
                if (t > goTopOffset){
                    goTopView.setVisibility(View.VISIBLE);
                }else {
                    goTopView.setVisibility(View.GONE);
                }
            }
        }else {
            if (tabView.getVisibility() != GONE) {
                tabView.setVisibility(View.GONE);
            }
            // Above showOffset the go-top view is hidden too, whatever goTopOffset is.
            if (goTopView != null){
                goTopView.setVisibility(View.GONE);
            }
        }
    }
}
