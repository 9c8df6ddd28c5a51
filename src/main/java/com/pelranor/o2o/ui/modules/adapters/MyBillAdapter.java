/*
 * Binds OrderItem entries from the base list adapter into bill rows showing order number, time and
 * amount. Rows are recycled through a BillViewHolder stored in the view tag, and getItems()
 * supplies the data by position.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.OrderItem;
import com.pelranor.o2o.framwork.base.BaseListAdapter;

public class MyBillAdapter extends BaseListAdapter<OrderItem> {

    public MyBillAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the layout's root
            // parameters without adding the row to the list yet.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybill, parent, false);
            viewHolder = new BillViewHolder();
            viewHolder.orderNumberView = (TextView) convertView.findViewById(R.id.item_mybill_id);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.item_mybill_money);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_mybill_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BillViewHolder) convertView.getTag();
        }

        OrderItem item = getItems().get(position);
        viewHolder.orderNumberView.setText("订单号：" + item.getOrderNumber());
        viewHolder.timeView.setText(item.getTime());
        // Shows the price string after a minus sign exactly as given, with no money formatting;
        // for example, "12.50" displays as "- 12.50".
        viewHolder.moneyView.setText("- " + item.getPrice());
        return convertView;
    }

    class BillViewHolder {
        TextView orderNumberView;
        TextView timeView;
        TextView moneyView;
    }
}
