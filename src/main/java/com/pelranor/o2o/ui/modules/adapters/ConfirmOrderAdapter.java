/*
 * Lists the goods of an order being confirmed, using the item list, inflater and activity from
 * BaseListAdapter. Each row is inflated once with an OrderItemViewHolder, which looks up its views
 * and sizes the thumbnail when it is built. On every getView, bind copies the title, discounted
 * price, count and send-type marker from the Goods at that position.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.framwork.base.BaseListAdapter;
import com.pelranor.o2o.utils.ScreenUtils;

public class ConfirmOrderAdapter extends BaseListAdapter<Goods> {
    private final String logTag = "ConfirmOrderAdapter -- ";

    public ConfirmOrderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_confirm_order, null);
            holder = new OrderItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemViewHolder) convertView.getTag();
        }
        holder.bind(this.getItem(position));

        return convertView;
    }

    private class OrderItemViewHolder {
        TextView messageText;
        TextView moneyText;
        TextView numberText;
        TextView sendTypeText;
        ImageView itemImage;
        LinearLayout itemLayout;

        OrderItemViewHolder(View view) {
            this.messageText = (TextView) view.findViewById(R.id.confirm_order_item_mesg);
            this.moneyText = (TextView) view.findViewById(R.id.confirm_order_item_money);
            this.numberText = (TextView) view.findViewById(R.id.confirm_order_item_number);
            this.sendTypeText = (TextView) view.findViewById(R.id.sendtype_tv);
            this.itemImage = (ImageView) view.findViewById(R.id.confirm_order_item_iv);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.item_confirm_order_liearlayout);

            // 图片边长取屏幕宽度的11%
            int w = (int) (ScreenUtils.getScreenWidth(activity) * 0.11);
            // Example: on a screen 1080 px wide, 1080 × 0.11 = 118.8, which the cast truncates to
            // a 118 px square.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            // This replaces the image's params from the layout file with fresh LinearLayout params
            // of that size, so any margins or weight set there no longer apply.
            this.itemImage.setLayoutParams(params);


        }

        void bind(Goods goods) {
            messageText.setText(goods.getTitle1());
            // The rmb_sign string is joined directly to the discount price with no space between
            // them.
            moneyText.setText(activity.getString(R.string.rmb_sign) + goods.getDiscountPrice());
            // A send type of 0 hides the marker, and any other value shows it.
            sendTypeText.setVisibility(goods.getSendType() == 0 ? View.GONE : View.VISIBLE);
            // The count is shown after "X ", for example "X 3".
            numberText.setText("X " + goods.getCount());
        }
    }
}
