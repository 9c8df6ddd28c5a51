/*
 * Shows recent orders in a RecyclerView, one row per item, with the buyer's phone and payment
 * time. The adapter keeps the caller's list by reference. setOrders swaps in a new list and
 * redraws every row. moveFirstToEnd changes the held list in place, so that list must allow add
 * and remove.
 */
package com.pelranor.o2o.ui.modules.activities.new_goods_detail.last_order_user_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.LatesOrderUserItem;
import com.pelranor.o2o.utils.PhoneUtils;

import java.util.List;

public class LastOrderUserAdapter extends RecyclerView.Adapter{
    /**
     * This is the caller's own list object, so changes made through moveFirstToEnd are visible to
     * whoever passed it in.
     */
    List<LatesOrderUserItem> orders;

    public LastOrderUserAdapter(List<LatesOrderUserItem> orders) {
        this.orders = orders;
    }

    public void setOrders(List<LatesOrderUserItem> items){
        this.orders = items;
        notifyDataSetChanged();
    }

    public List<LatesOrderUserItem> getOrders() {
        return orders;
    }

    /**
     * Rotates the list by one, keeping its size: [A, B, C] becomes [B, C, A]. Does nothing on an
     * empty list. It is reported to the RecyclerView as a move of the first row to the end.
     */
    public void moveFirstToEnd(){
        if(orders.size()>0) {
            // The head is appended before it is removed from index 0. For three items, the size
            // goes 3 to 4 and back to 3, and the last index is 2.
            orders.add(orders.get(0));
            orders.remove(0);
            // The move is reported from the first row to the new last index, so only the shifted
            // rows are redrawn instead of the whole list.
            notifyItemMoved(0, orders.size() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderUserViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_detail_last_order_user, parent, false);
        holder = new OrderUserViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderUserViewHolder orderUserViewHolder = (OrderUserViewHolder) holder;
        // The name field holds the phone number shown in the row.
        String phone = orders.get(position).getName();
        // Only an 11-character name is passed to PhoneUtils for masking. Names of any other length
        // are shown as they are.
        if(phone.length() == 11){
            phone = PhoneUtils.maskPhoneNumber(phone);
        }
        orderUserViewHolder.phoneText.setText("用户：" + phone);
        orderUserViewHolder.timeText.setText(orders.get(position).getPayTime());
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so after moveFirstToEnd the same row index reports the same
        // id even though it now holds a different order.
        return i;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the two text views once per inflated row so binding does not search the layout
     * again.
     */
    class OrderUserViewHolder extends RecyclerView.ViewHolder{
        TextView phoneText;
        TextView timeText;
        public OrderUserViewHolder(View itemView) {
            super(itemView);
            phoneText = (TextView) itemView.findViewById(R.id.item_goods_detail_last_user_phone);
            timeText = (TextView) itemView.findViewById(R.id.item_goods_detail_last_user_time);
        }
    }
}
