/*
 * A ScrollView that takes child touches only when its own scrolling logic would and the gesture
 * detector still sees a mostly vertical drag. The inner listener latches isVerticalScroll to false
 * at the first step that is more horizontal than vertical. onInterceptTouchEvent resets it at
 * ACTION_UP for the next gesture.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector gestureDetector;
    private boolean isVerticalScroll;
    View.OnTouchListener touchListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        isVerticalScroll = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isVerticalScroll = true;
        }
        // The detector runs only when the base call returns true, since && stops at a false left
        // side.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    /**
     * Tracks whether the current gesture stays mostly vertical.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Equal horizontal and vertical distances keep the flag true; for example dx 5, dy 5 stays
         * vertical. Once false, it stays false until the ACTION_UP reset.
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
