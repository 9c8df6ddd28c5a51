/*
 * Contract for a vertically scrollable view that can stop, scroll to a position, report its offset
 * and notify ScrollCallbacks, with add and remove registration alongside the deprecated setter.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.view.ViewGroup;

public interface ScrollableView {

    void stopScroll();

    int getCurrentScrollY();

	/*
	 * ScrollViewCallbacks
     */

    @Deprecated
    void setScrollViewCallbacks(ScrollCallbacks listener);

    void addScrollViewCallbacks(ScrollCallbacks listener);

    void removeScrollViewCallbacks(ScrollCallbacks listener);


    void scrollVerticallyTo(int y);


    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
