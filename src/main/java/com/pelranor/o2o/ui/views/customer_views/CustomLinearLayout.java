/*
 * A linear layout that reports the start of each touch to a TouchListener, passing itself, without
 * consuming the touch. It also holds an advert and a pre-sale goods item given through its
 * setters. checkPreSalGoods does nothing but log when no goods item has been set.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.pelranor.o2o.dao.pojo.IndexAdvert;
import com.pelranor.o2o.dao.pojo.PreSalGoods;

public class CustomLinearLayout extends LinearLayout {

    private IndexAdvert advert;
    private PreSalGoods preSalGoods;

    private TouchListener touchListener;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returning false on ACTION_DOWN gives up the rest of the gesture, so the listener runs once
     * per press and ancestors keep handling scrolls and clicks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouch(this);
                }
                break;
        }
        return false;
    }

    public void setmLinearLayoutTouchThis(TouchListener listener) {
        touchListener = listener;
    }

    public void setmPreSalGoods(PreSalGoods preSalGoods) {
        this.preSalGoods = preSalGoods;
    }

    public void setmAdvert(IndexAdvert advert) {
        this.advert = advert;
    }

    public void checkPreSalGoods(Context context) {
        if (preSalGoods == null) {
            Log.i("hu", "CustomLinearLayout: mPreSalGoods : null");
        }
    }


    public interface TouchListener {
        void onTouch(CustomLinearLayout layout);
    }
}
