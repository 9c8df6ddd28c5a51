/*
 * An image view that stretches its picture to fill its bounds and tells a registered
 * TouchListener, passing itself, whenever a touch begins. It never consumes touches, so the rest
 * of each gesture goes to the views around it. Setters keep a goods id and activity info on the
 * view.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pelranor.o2o.dao.pojo.ActivityInfo;

public class CustomImageView extends ImageView {

    private TouchListener touchListener;
    private String goodsId;
    private ActivityInfo activityInfo;

    public CustomImageView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Only ACTION_DOWN is reported. Returning false for it means this view gets no MOVE or UP from
     * the same gesture, so the listener fires once per press and parents still handle scrolls and
     * clicks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (touchListener!= null ) {
                    Log.i("hu","--------------------------MotionEvent.mOnTouchThis:");
                    touchListener.onTouch(this);
                }else {
                    Log.i("hu","--------------------------MotionEvent.mOnTouchThis: null");
                }
                break;
        }
        return false;
    }

    public void notifyTouched(Context context){
    }

    public void setActivityInfo(ActivityInfo activityInfo){
        this.activityInfo = activityInfo;
    }

    public void setmOnTouchThis(TouchListener listener){
        touchListener = listener;
    }

    public void setGoodsId(String goodsId){
        this.goodsId =goodsId;
    }
    /**
     * The callback receives the touched view itself, so one listener can serve many images.
     */
    public interface TouchListener{
        void onTouch( CustomImageView iamgeView);
    }

}
