/*
 * A tab title made of two text views, time and status, inflated from view_punctual_title into this
 * LinearLayout. SlidingTabLayout creates it through the two-argument constructor and fills it from
 * its time items.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy.sliding_tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;

public class PunctualBuyTitleView extends LinearLayout {
    private TextView timeView;
    private TextView statusView;

    public PunctualBuyTitleView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the two text views, so the setters
     * below rely on an instance built through it.
     */
    public PunctualBuyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_punctual_title, this,true);
        timeView = (TextView) view.findViewById(R.id.tv_buy_time);
        statusView = (TextView) view.findViewById(R.id.tv_buy_status);
    }

    public PunctualBuyTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setTime(String timeString){
        timeView.setText(timeString);
    }
    public void setStatus(String statusString){
        statusView.setText(statusString);
    }
    /**
     * Applies the same color to both lines.
     */
    public void setTextColor(int color){
        timeView.setTextColor(color);
        statusView.setTextColor(color);
    }
}
