/*
 * A list view that tells a press from a drag. A release with no vertical movement over 20 pixels
 * since the press counts as a click, and larger movement notifies the moving listener.
 * onTouchEvent records the press position and the hasMoved flag that its MOVE and UP branches
 * read, then always passes the event on so normal list behaviour stays. A gesture detector
 * separately latches whether the gesture is still mostly vertical, and that flag decides whether
 * touches are taken from children.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {

    private GestureDetector gestureDetector;
    private boolean isVerticalScroll;

    private ClickListener clickListener;
    private MovingListener movingListener;

    /**
     * The Y of the last ACTION_DOWN; the 20-pixel threshold is measured from here.
     */
    private float downY;
    /**
     * Set once a move passes the threshold and left true until the next press, so a drag that
     * comes back near its start still does not count as a click.
     */
    private boolean hasMoved;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        isVerticalScroll = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event here, so the vertical flag follows the gesture even when
        // the base class does not want to intercept.
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isVerticalScroll = true;
        }
        // Intercepts only when the base list would and the detector also reports true, which for
        // scrolls means the gesture is still vertical.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("hu", " MotionEvent.ACTION_DOWN" + hasMoved);
                hasMoved = false;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical distance counts. For example, a press at y=100 moved to y=125
                // gives 25 > 20, so it is a move, while a purely sideways swipe never is. The
                // moving listener is called on every such move event, not just once.
                if (Math.abs(downY - ev.getY()) > 20) {
                    hasMoved = true;
                    // Both listeners are called without null checks, so they must be set before
                    // touches reach the list.
                    movingListener.onMoving();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!hasMoved) {
                    Log.i("hu", " MotionEvent.ACTION_UP");
                    clickListener.onClick();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setIsOnClick(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setIsMoving(MovingListener movingListener) {
        this.movingListener = movingListener;
    }


    /**
     * Tracks whether the current gesture stays mostly vertical.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Once a step is more horizontal than vertical, the flag stays false until the ACTION_UP
         * reset in onInterceptTouchEvent. For example, dx 3, dy 8 keeps it true, then dx 10, dy 4
         * clears it for the rest of the gesture.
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


    /**
     * Listening item be clicked or not ,
     */
    public interface ClickListener {
        void onClick();
    }

    /**
     * Notified when the list is dragged vertically by more than a small threshold.
     */
    public interface MovingListener {
        void onMoving();
    }
}
