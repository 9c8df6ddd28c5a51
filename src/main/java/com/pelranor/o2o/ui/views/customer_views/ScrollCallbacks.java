/*
 * Callbacks a scrollable view sends on scroll, down-touch and scroll-state changes.
 */
package com.pelranor.o2o.ui.views.customer_views;

public interface ScrollCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onScrollStateChanged(ScrollState scrollState);
}
