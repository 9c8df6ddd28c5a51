/*
 * A RecyclerView that takes touches away from its children only while the current gesture stays
 * mostly vertical. Every constructor builds a GestureDetector whose listener updates the shared
 * isVerticalScroll flag. onInterceptTouchEvent combines the base class's decision with the
 * detector's answer. The flag is reset to vertical on each ACTION_UP, so every new gesture starts
 * unlatched.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomRecyclerView extends android.support.v7.widget.RecyclerView {
    private GestureDetector gestureDetector;
    private boolean isVerticalScroll;

    public CustomRecyclerView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        isVerticalScroll = true;
    }

    /**
     * Each constructor creates the detector that onInterceptTouchEvent relies on.
     */
    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        isVerticalScroll = true;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        isVerticalScroll = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isVerticalScroll = true;
        }
        // Because && short-circuits, the detector only sees events the base class already wants to
        // intercept, and interception happens only if the detector also returns true.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    /**
     * Tracks whether the current gesture stays mostly vertical.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * The flag latches false: after one mostly horizontal step (for example dx 10, dy 4),
         * later vertical steps cannot set it back until ACTION_UP. Equal distances count as
         * vertical.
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
