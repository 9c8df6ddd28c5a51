/*
 * A swipe-to-refresh container that claims touches from its content only while the drag stays
 * mostly vertical, so sideways swipes in children are left alone. Its detector listener shares the
 * isVerticalScroll flag with onInterceptTouchEvent, which resets it on ACTION_UP. Interception
 * needs both the base class and the detector to agree.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Built in field initializers, so both constructors get the detector and the flag without
     * repeating setup.
     */
    private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener());
    private boolean isVerticalScroll = true;

    private View.OnTouchListener touchListener;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isVerticalScroll = true;
        }
        // The detector is fed only the events on which the base class already returns true.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    /**
     * Tracks whether the current gesture stays mostly vertical.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Once a mostly horizontal step sets the flag false, later steps are ignored and it
         * returns false until the reset.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isVerticalScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    isVerticalScroll = true;
                } else {
                    isVerticalScroll = false;
                }
            }
            return isVerticalScroll;
        }
    }
}
