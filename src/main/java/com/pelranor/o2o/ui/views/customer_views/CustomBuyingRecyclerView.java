/*
 * A horizontal list that stops a rightward scroll once the second-to-last item becomes the last
 * one on screen, but only after the finger has been lifted. onTouchEvent turns canLoadMore off on
 * press and back on at release or cancel. onScrolled acts only while that flag is set, so a finger
 * drag is never cut short, only the motion that carries on after release.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomBuyingRecyclerView extends android.support.v7.widget.RecyclerView {

    /**
     * Only the two-argument constructor, the one used for XML inflation, creates this and makes it
     * horizontal; onScrolled reads it.
     */
    private LinearLayoutManager layoutManager;
    public boolean canLoadMore = false;
    private int scrollOffset;

    public CustomBuyingRecyclerView(Context context) {
        super(context);
    }

    public CustomBuyingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    public CustomBuyingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        if (!canLoadMore) {
            return;
        }

        // Stop a fling once the second-to-last item becomes the last visible one
        if (dx > 0 && layoutManager
                .findLastVisibleItemPosition() == getAdapter()
                .getItemCount() -2) {
            // Example: with 10 items, the scroll is stopped on the frame where position 8 is the
            // last visible one while moving right (dx > 0). Leftward scrolls are never stopped.
            stopScroll();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                canLoadMore = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                canLoadMore = true;
                break;
        }
        return super.onTouchEvent(e);
    }
}
