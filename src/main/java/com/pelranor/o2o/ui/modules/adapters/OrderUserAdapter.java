/*
 * Feeds a list of recent order users that seems to scroll without end: getCount reports
 * Integer.MAX_VALUE / 2, and every position wraps onto the real list by modulo. getView masks
 * names of 11 or more characters and cuts pay times to their first 16 characters before writing
 * both into a reused row. The orders list must be non-empty, since every wrap divides by its size.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.OrderUser;

import java.util.List;

/**
 * 功能描述：商品详情下，最新下单用户列表适配器
 */

public class OrderUserAdapter extends BaseAdapter {

    private List<OrderUser> orders;
    /**
     * Shared across calls; it only holds the holder of the row currently being bound.
     */
    private OrderUserViewHolder viewHolder;
    private Context context;
    private LayoutInflater inflater;
    private String userPhone;
    private String payTime;

    public OrderUserAdapter(Context context, List<OrderUser> orders){
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        //返回一个很大的数字，使listview无限滚动
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position % orders.size());
    }

    @Override
    public long getItemId(int position) {
        return position % orders.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: with 4 orders, position 9 shows order 9 % 4 = 1.
        int index = position % orders.size();
        if(convertView == null){
            viewHolder = new OrderUserViewHolder();
            convertView = inflater.inflate(R.layout.item_activity_goods_detail_order_user, parent, false);
            viewHolder.telephoneText = (TextView) convertView.findViewById(R.id.order_user_telephone);
            viewHolder.paymentDateText = (TextView) convertView.findViewById(R.id.order_user_payment_date);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (OrderUserViewHolder) convertView.getTag();
        }

        // Names of 11 or more characters keep the first 3 characters and everything from index 8,
        // with five asterisks in between; for example, 12345678901 becomes 123*****901, the same
        // length.
        if(orders.get(index).getName().length() < 11){
            userPhone = orders.get(index).getName();
        }else{
            userPhone = orders.get(index).getName().substring(0, 3) + "*****" + orders.get(index).getName().substring(8);
        }

        // Pay times of 16 or more characters keep only their first 16, so a 19-character
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm".
        if(orders.get(index).getPayTime().length() < 16){
            payTime = orders.get(index).getPayTime();
        }else{
            payTime = orders.get(index).getPayTime().substring(0, 16);
        }

        viewHolder.telephoneText.setText(userPhone);
        viewHolder.paymentDateText.setText(payTime);

        return convertView;
    }

    class OrderUserViewHolder{
        TextView telephoneText;
        TextView paymentDateText;
    }
}
