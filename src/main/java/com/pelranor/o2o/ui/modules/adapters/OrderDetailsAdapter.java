/*
 * Renders the goods lines of one order. Each row shows title, discounted price, image, count,
 * attributes and a gift mark, plus one action button. The button's text and visibility depend on
 * the order status given to setStatus and on each item's return status. Clicks on the button go to
 * the OrderGoodsListener set through setShonClickListener. setStatus has to be called before rows
 * are bound, because bind calls equals on the stored status.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.OrderGoods;
import com.pelranor.o2o.framwork.base.BaseListAdapter;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.MoneyUtils;

public class OrderDetailsAdapter extends BaseListAdapter<OrderGoods> {

    /**
     * Order-level status code shared by every row; bind compares it against "0" to "5".
     */
    private String status;
    private OrderGoodsListener clickListener;

    public OrderDetailsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        OrderDetailsHolder holder;
        if (convertView==null){
        	convertView=inflater.inflate(R.layout.item_activity_order_details, parent, false);
            holder=new OrderDetailsHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (OrderDetailsHolder) convertView.getTag();
        }

        final OrderGoods order = getItem(position);
        holder.bind(order);
        return convertView;
    }

    private class OrderDetailsHolder {
        LinearLayout parentLayout;

        TextView msgView;       //描述信息
        TextView moneyView;     //金额
        TextView numberView;    //对应的数量
        SimpleDraweeView imageView;   //对应的图片
        Button refundButton;    //申请退货

        TextView goodsAttrView; //商品属性
        TextView giftFlagView;    //赠品标志

        OrderDetailsHolder(View itemView) {
            parentLayout = (LinearLayout) itemView.findViewById(R.id.item_activity_orderDetails_layout_parent);

            msgView = (TextView) itemView.findViewById(R.id.activity_order_details_item_msg);
            moneyView = (TextView) itemView.findViewById(R.id.activity_order_details_item_money);
            numberView = (TextView) itemView.findViewById(R.id.activity_order_details_item_number);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.activity_order_details_item_iv);
            refundButton = (Button) itemView.findViewById(R.id.activity_orderDetails_refund_only);
            goodsAttrView = (TextView) itemView.findViewById(R.id.activity_order_details_item_goodsattr);
            giftFlagView = (TextView) itemView.findViewById(R.id.activity_order_details_item_gift_flag);
        }

        void bind(final OrderGoods order) {
            // Rows are recycled, so the button is hidden first; only the status branches below
            // show it again.
            refundButton.setVisibility(View.GONE);

            msgView.setText(order.getTitle1());
            // The discount price string is parsed with Double.valueOf, so a non-numeric value
            // throws NumberFormatException and aborts the bind.
            moneyView.setText("¥ " + MoneyUtils.formatMoney(Double.valueOf(order.getDiscountPrice())));

            // An empty image path is replaced by a fixed fallback string before the sized URL is
            // built.
            Uri uri = Uri.parse(ImageUrlUtils.getSizedUrl(TextUtils.isEmpty(order.getImgPath()) ? "fd" : order.getImgPath(), 8));
            imageView.setImageURI(uri);

            numberView.setText(order.getCount() + "");

            if (TextUtils.isEmpty(order.getGoodsAttr())) {
                goodsAttrView.setVisibility(View.GONE);
            } else {
                goodsAttrView.setVisibility(View.VISIBLE);
                goodsAttrView.setText(order.getGoodsAttr());
            }

            if ("2".equals(order.getGiveType())) {   //该商品为赠品
                giftFlagView.setVisibility(View.VISIBLE);
            } else {
                giftFlagView.setVisibility(View.GONE);
            }

            // Example: status "4" with goods status "0" and give type "1" ends with the
            // customer-service label shown. The same case with give type "2" hides the button.
            if (status.equals("0")) {//待付款

                refundButton.setVisibility(View.GONE);
            } else if (status.equals("1")) {//待收货
                // The emptiness check keeps a null goods status away from the string switch in
                // bindRefundButton, which would throw on null.
                if (!TextUtils.isEmpty(order.getGoodsStatus()) && !"0".equals(order.getGoodsStatus())) {           //后台退货状态 0正常 1申请退货 2换货申请  3退货完成 4换货完成
                    refundButton.setVisibility(View.VISIBLE);
                    bindRefundButton(order);
                } else {
                    refundButton.setVisibility(View.GONE);
                }
            } else if (status.equals("4")) {//订单完成
                // The button is made visible first; bindRefundButton can hide it again for any
                // code other than 1 to 4.
                refundButton.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(order.getGoodsStatus()) && !"0".equals(order.getGoodsStatus())) {
                    bindRefundButton(order);

                    //无退货状态时，赠品不显示客服按钮，非赠品显示客服按钮
                } else if ("2".equals(order.getGiveType())) {
                    refundButton.setVisibility(View.GONE);
                } else {
                    refundButton.setText(R.string.order_detail_customer);
                    refundButton.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(status)) {//退款中
                refundButton.setVisibility(View.VISIBLE);
                refundButton.setText(R.string.order_list_backing_bill);
            } else if ("5".equals(status)) {//已取消
                refundButton.setVisibility(View.GONE);
            } else if ("3".equals(status)) {//交易关闭
                refundButton.setVisibility(View.VISIBLE);
                //退货按钮
                if (order.getGoodsStatus() != null) {
                    bindRefundButton(order);
                } else {
                    refundButton.setVisibility(View.GONE);
                }

                LogUtils.info("status", order.getGoodsStatus());
            } else {
                refundButton.setVisibility(View.GONE);
            }

            // The listener is attached in every branch and captures this row's goods. It checks
            // for a listener at click time, so registering none is allowed.
            refundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onGoodsSelected(order);
                    }
                }
            });
        }

        /**
         * Maps return codes 1 to 4 to the returning, returned, exchanging or exchanged label and
         * leaves visibility as the caller set it. Any other code hides the button.
         */
        private void bindRefundButton(OrderGoods order) {
            switch (order.getGoodsStatus()) {
                case "2":
                    refundButton.setText(R.string.order_list_changing_goods);
                    break;

                case "4":
                    refundButton.setText(R.string.order_list_changed_goods);
                    break;

                case "1":
                    refundButton.setText(R.string.order_list_backing_bill);
                    break;

                case "3":
                    refundButton.setText(R.string.order_list_backed_bill);
                    break;

                default:
                    refundButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Takes effect for rows already shown as well, because each click handler reads this field
     * when clicked.
     */
    public void setShonClickListener(OrderGoodsListener mlistener){
        this.clickListener = mlistener;
    }

}
