/*
 * Scroll view that keeps an arrow view, set with setmView, in step with its scroll position. The
 * arrow turns to 180 degrees when the content reaches the bottom and back to 0 at the top, and
 * tapping it jumps to the other end. isExpanded records which end the arrow points at. Both the
 * scroll callback and the click handler flip that flag before animating, so each rotation runs
 * once per change.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

/**
 * 邀请码滚动view
 */

public class InviteFriendScrollView extends ScrollView {

    private final int maxRotation = 180;

    private View arrowView;
    private boolean isExpanded = true;
    private InviteFriendScrollView scrollView;
    private View unusedView;

    public InviteFriendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollY = getScrollY();
        // The isExpanded checks make each rotation run once per crossing rather than on every
        // scroll step. The bottom counts as reached when scrollY plus the visible height covers
        // the child's measured height, e.g. 1200 <= 800 + 400.
        if (scrollY <= 0 && !isExpanded) {
            isExpanded = true;
            rotateView(arrowView, -maxRotation, 0);
            Log.i("hu", "到达顶部顶部");
        } else if (getChildAt(0).getMeasuredHeight() <= (scrollY + getHeight()) && isExpanded) {
            isExpanded = false;
            rotateView(arrowView, 0, maxRotation);
            Log.i("hu", "到达底部");
        }
    }

    private void rotateView(View view, int startDegree, int endDegree) {
        // Animates the view's rotation property between the two angles over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", startDegree, endDegree);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    public View getmView() {

        return arrowView;
    }

    public void setmView(View arrowView) {
        this.arrowView = arrowView;
    }

    /**
     * Must be called after setmView, because arrowView is dereferenced at once. Flipping
     * isExpanded before scrolling stops onScrollChanged from starting a second rotation.
     */
    public void setupClickListener() {
        scrollView = this;
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    isExpanded = false;
                    rotateView(arrowView, 0, maxRotation);
                    // ScrollView clamps this, so passing the child's height lands exactly at the
                    // bottom.
                    scrollView.scrollTo((int) scrollView.getX(), scrollView.getChildAt(0).getMeasuredHeight());
                } else {
                    isExpanded = true;
                    rotateView(arrowView, -maxRotation, 0);
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

}
