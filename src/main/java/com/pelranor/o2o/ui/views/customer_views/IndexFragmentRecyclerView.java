/*
 * Vertical list for the main page that tells the outer scroll container when a fling has carried
 * the list back to its top. fling records the vertical velocity, and when scrolling stops with
 * item 0 visible after an upward fling, the list posts a ScrollTopEvent on the default EventBus.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.pelranor.o2o.utils.event.ScrollTopEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页滚动的recyclerview
 */
public class IndexFragmentRecyclerView extends RecyclerView{

    private LinearLayoutManager layoutManager;
    /**
     * Vertical velocity of the most recent fling, cleared when a drag starts. A negative value
     * means a fling toward the top of the list.
     */
    private  int lastFlingVelocity=0;

    public IndexFragmentRecyclerView(Context context) {
        super(context);
    }

    public IndexFragmentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexFragmentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The velocity is saved before the fling starts so the IDLE case can tell which way the
        // last fling went.
        lastFlingVelocity=velocityY;
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The cast throws ClassCastException for any manager that isn't a LinearLayoutManager, and
        // the visibility checks depend on it.
        layoutManager=(LinearLayoutManager)layout;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state){
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // An event is posted only when the motion that ended was an upward fling that
                // reached item 0. Dragging resets the velocity to 0, so a plain drag to the top
                // posts nothing.
                if(isFirstItemVisible()){
                    if(lastFlingVelocity<0){
                        EventBus.getDefault().post(new ScrollTopEvent());
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                lastFlingVelocity=0;
                break;
        }
    }

    private boolean isLastItemVisible(){
        final int lastItemPosition =layoutManager.findLastVisibleItemPosition();
        final int lastPosition =getAdapter().getItemCount();
        if (lastItemPosition ==lastPosition){
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any part of item 0 is on screen.
     */
    public boolean isFirstItemVisible(){
        final int firstItemPosition =layoutManager.findFirstVisibleItemPosition();
        if(firstItemPosition ==0){
            return true;
        }
        return false;
    }

}
