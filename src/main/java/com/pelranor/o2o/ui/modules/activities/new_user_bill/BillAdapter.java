/*
 * Renders each OrderItem from the inherited item list as a bill row showing order number, time and
 * amount, reusing row views through a holder kept in the view tag.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_bill;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.OrderItem;
import com.pelranor.o2o.framwork.base.BaseListAdapter;

public class BillAdapter extends BaseListAdapter<OrderItem> {
    public BillAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder holder;
        // A new row is inflated and its three text views are looked up once. A recycled row takes
        // the holder from its tag, so findViewById runs only for fresh rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybill, parent, false);
            holder = new BillViewHolder();
            holder.orderNumberText = (TextView) convertView.findViewById(R.id.item_mybill_id);
            holder.priceText = (TextView) convertView.findViewById(R.id.item_mybill_money);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_mybill_time);
            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }

        // position indexes straight into the list from getItems, so it relies on the inherited
        // count matching that list.
        OrderItem item = getItems().get(position);

        holder.orderNumberText.setText("订单号：" + item.getOrderNumber());
        holder.timeText.setText(item.getTime());
        // The price gets a leading minus and space, so a value of 12.5 shows as "- 12.5".
        holder.priceText.setText("- " + item.getPrice());

        return convertView;
    }


    class BillViewHolder {
        TextView orderNumberText;
        TextView priceText;
        TextView timeText;
    }
}
