/*
 * Lists delivery time choices for order confirmation, with one text row per DeliveryTime. Every
 * getView inflates a fresh row and builds a new holder, which colours the text. bind then sets the
 * time's name and stores its id as the text view's tag.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.DeliveryTime;
import com.pelranor.o2o.framwork.base.BaseListAdapter;

public class DeliveryTimeAdapter extends BaseListAdapter<DeliveryTime> {

    private LayoutInflater inflater2;

    public DeliveryTimeAdapter(Activity activity) {
        super(activity);
        inflater2 = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is overwritten, so a new row is inflated on every call even when a recycled
        // one is offered.
        convertView = inflater2.inflate(R.layout.item_confirm_order_time_spinner, parent, false);

        TimeViewHolder holder = new TimeViewHolder(activity, convertView);
        holder.bind(this.getItem(position));

        return convertView;
    }

    private class TimeViewHolder {
        private TextView timeText;

        public TimeViewHolder(Context context, View view) {
            timeText = (TextView) view.findViewById(R.id.confirm_order_time_spinner_tv);
            timeText.setTextColor(context.getResources().getColor(R.color.text_theme));
        }

        public void bind(DeliveryTime time){
            this.timeText.setText(time.getName());
            // The tag holds the value from getId, so code reading the view can recover which
            // DeliveryTime it shows.
            this.timeText.setTag(time.getId());
        }
    }
}
