/*
 * Lists orders; each row is built by an OrderViewHolder. The holder sets status-dependent buttons,
 * adds one sub-row per goods item to a container, and shows total price, order time and goods
 * count. Each button carries its action code and label as view tags under order_delete_staus and
 * order_delete_name. The click handlers read those tags and pass them to
 * OrderListPresenter.onOrderAction, together with the row position and the goods count kept on
 * orderNumberView's tag. Tapping the row opens the detail through openOrderDetail.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.util.Log;
import android.annotation.SuppressLint;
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
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.framwork.base.BaseListAdapter;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderListPresenter;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.MoneyUtils;

import java.util.List;

public class OrderListAdapter extends BaseListAdapter<OrderReponse> {
    /**
     * Receives all row and button clicks and must be non-null, since the handlers call it without
     * a check.
     */
    private OrderListPresenter callback;

    public OrderListAdapter(Activity activity, OrderListPresenter callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
        	// With a null root, the inflater ignores layout_width and layout_height on the
        	// layout's root element.
        	convertView = inflater.inflate(R.layout.item_activity_order, null);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // The position is passed so the click handlers report the index the row is currently bound
        // to.
        holder.bindOrder(getItem(position),position);
        return convertView;
    }

    private class OrderViewHolder {
        TextView sendModeView;      //配送方式
        TextView orderStatusView;    //订单状态
        TextView orderTimeView;      //下单时间
        TextView orderNumberView;    //共xxx件商品
        TextView totalPriceView;     //总金额
        Button deleteButton;        //删除按钮
        Button confirmButton;       //确认按钮

        TextView sendMsgView;       //运费信息
        LinearLayout orderLayout;   //订单布局
        LinearLayout goodsContainer; //商品容器

        OrderViewHolder(View itemView) {
            sendModeView = (TextView) itemView.findViewById(R.id.tv_order_send_mode);
            orderStatusView = (TextView) itemView.findViewById(R.id.tv_order_status);
            orderTimeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            orderNumberView = (TextView) itemView.findViewById(R.id.tv_order_number);
            totalPriceView = (TextView) itemView.findViewById(R.id.tv_order_money);

            deleteButton = (Button) itemView.findViewById(R.id.btn_order_delete);
            confirmButton = (Button) itemView.findViewById(R.id.btn_order_confirm);

            sendMsgView = (TextView) itemView.findViewById(R.id.tv_order_send_money_msg);
            orderLayout = (LinearLayout) itemView.findViewById(R.id.item_activity_order_layout);

            goodsContainer = (LinearLayout) itemView.findViewById(R.id.item_activity_order_goods);
        }

        void bindOrder(final OrderReponse order, final int position) {
            // Clears the goods count left by a recycled row. countGoods sets it again, so if
            // binding fails before that point the tag stays null and callbacks receive the text
            // "null".
            orderNumberView.setTag(null);
            // The steps run in this order, and any exception stops the rest. For example, a time
            // without ':' makes lastIndexOf return -1 and substring throw, which leaves the count
            // and freight text from the previous binding.
            try {
                bindButtons(order);

                fillGoods(goodsContainer, order.getGoods());

                String RMBSING=activity.getResources().getString(R.string.rmb_sign);
                totalPriceView.setText(RMBSING + MoneyUtils.formatMoney(Double.valueOf(order.getTotalPrice())));

                String time = order.getTime();
                // Cuts the time at its last colon; for example, "12:30:45" becomes "12:30".
                orderTimeView.setText("下单时间:" + time.substring(0, time.lastIndexOf(":")));
                orderNumberView.setText("共" + countGoods(order.getGoods()) + "件商品");
                sendMsgView.setText(R.string.order_list_send_msg);
            } catch (Exception e) {
                // Logs only a fixed message; the exception itself is not logged.
                Log.e("OrderAdapter", "设置数据失败");
            }

            // Set outside the try, so the delivery-mode text appears even when binding the data
            // failed.
            sendModeView.setText(R.string.order_list_send_mode);

            ((LinearLayout) orderLayout.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail for the bound position. The listener sits on orderLayout's
                    // parent, which must be a LinearLayout for the cast to succeed.
                    callback.openOrderDetail(position);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with no action tag does nothing when clicked. Tags are set only in
                    // bindButtons and persist across recycling.
                    if (v.getTag(R.id.order_delete_staus) != null) {
                        // toString() on the name tag would throw if it were missing, but every
                        // branch in bindButtons that sets this button's action tag also sets its
                        // name tag.
                        callback.onOrderAction(v.getTag(R.id.order_delete_staus) + "", position, orderNumberView.getTag() + "", v.getTag(R.id.order_delete_name).toString());
                    }
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag(R.id.order_delete_staus) != null) {
                        // String concatenation turns a missing name tag into "null" instead of
                        // throwing; bindButtons sets only the action tag on this button.
                        callback.onOrderAction(v.getTag(R.id.order_delete_staus) + "", position, orderNumberView.getTag() + "", v.getTag(R.id.order_delete_name) + "");
                    }
                }
            });
        }

        private void fillGoods(LinearLayout container, List<OrderGoods> list) {
        	// The container is reused with the holder, so old goods rows are removed before new
        	// ones are added. A null list yields no rows.
        	container.removeAllViews();
            int size = list != null ? list.size() : 0;
            for (int i = 0; i < size; i++) {
                OrderGoods goods = list.get(i);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_activity_order_include, container, false);

                // These holder fields point at the sub-row being filled and are overwritten on
                // each pass. After the loop they refer to the last goods row.
                titleView = (TextView) layout.findViewById(R.id.tv_order_goods_title);
                goodsPriceView = (TextView) layout.findViewById(R.id.tv_order_goods_money);
                goodsCountView = (TextView) layout.findViewById(R.id.tv_order_goods_count);
                giftFlagView = (TextView) layout.findViewById(R.id.tv_order_goods_gift_flag);
                goodsImageView = (SimpleDraweeView) layout.findViewById(R.id.sv_order_goods_img);
                goodsAttrView = (TextView) layout.findViewById(R.id.tv_order_goods_goodsAttr);
                goodsStatusView = (TextView) layout.findViewById(R.id.tv_order_goods_statu);
                // Codes 1 to 4 show the matching return or exchange label; an empty, null or other
                // code hides the label.
                if (!TextUtils.isEmpty(goods.getGoodsStatus())) {
                    goodsStatusView.setVisibility(View.VISIBLE);
                    switch (goods.getGoodsStatus()) {
                        case "2":
                            goodsStatusView.setText(R.string.order_list_changing_goods);
                            break;

                        case "4":
                            goodsStatusView.setText(R.string.order_list_changed_goods);
                            break;

                        case "1":
                            goodsStatusView.setText(R.string.order_list_backing_bill);
                            break;

                        case "3":
                            goodsStatusView.setText(R.string.order_list_backed_bill);
                            break;

                        default:
                            goodsStatusView.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    goodsStatusView.setVisibility(View.GONE);
                }

                titleView.setText(goods.getTitle1());
                if ("2".equals(goods.getGiveType())) {
                    giftFlagView.setVisibility(View.VISIBLE);
                } else {
                    giftFlagView.setVisibility(View.GONE);
                }
                // Double.valueOf throws on a non-numeric price. That ends fillGoods and is caught
                // in bindOrder, so later goods and fields stay unset.
                goodsPriceView.setText("¥ " + MoneyUtils.formatMoney(Double.valueOf(goods.getDiscountPrice())));
                goodsCountView.setText("x " + goods.getCount());
                goodsAttrView.setText(goods.getGoodsAttr());
                LogUtils.log("LOGOPATH", goods.getImgPath());
                // An empty image path is swapped for a fixed fallback string before the sized URL
                // is built.
                Uri uri = Uri.parse(ImageUrlUtils.getSizedUrl(TextUtils.isEmpty(goods.getImgPath()) ? "f" : goods.getImgPath(), 8));
                goodsImageView.setImageURI(uri);
                container.addView(layout);
            }
        }

        TextView titleView;       //商品名称
        TextView goodsPriceView;  //商品价格
        TextView goodsCountView;  //商品件数
        TextView giftFlagView;    //赠品标志
        TextView goodsAttrView;   //商品属性
        TextView goodsStatusView; //商品退换货状态
        SimpleDraweeView goodsImageView;

        /**
         * Sums the item counts (for example, counts 2 and 3 give 5) and stores the sum on
         * orderNumberView's tag for the button callbacks.
         */
        private int countGoods(List<OrderGoods> orders) {
        	int num=0;
            for (int i = 0, size = orders.size(); i < size; i++) {
                OrderGoods item = orders.get(i);
                num+=item.getCount();
            }
            orderNumberView.setTag(num);
            return num;
        }

        @SuppressLint("NewApi")
        private void bindButtons(OrderReponse order) {
            String status = order.getStatus();
            List<OrderGoods> goods=order.getGoods();
            // Re-enabled on every bind; no branch below changes it.
            confirmButton.setClickable(true);
            // Each branch sets visibility, text and both tags itself. A status outside these six
            // codes matches no branch, so the buttons and status text keep what the recycled row
            // last showed.
            if (status.equals("0")) {//待付款
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setText(R.string.order_list_order_cancle);
                deleteButton.setTag(R.id.order_delete_name, activity.getResources().getString(R.string.order_list_order_cancle));
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(R.string.order_list_go_pay);
                confirmButton.setTag(R.id.order_delete_staus, "PAY");
                deleteButton.setTag(R.id.order_delete_staus, "ALREADCANCEL");
                orderStatusView.setText(R.string.order_list_wait_pay);

            } else if (status.equals("1")) {//待收货
                confirmButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                orderStatusView.setText(R.string.order_list_wait_receipt);
                deleteButton.setText(R.string.order_list_check_order);
    			deleteButton.setTag(R.id.order_delete_staus, "BACK_RETURN");
    			deleteButton.setTag(R.id.order_delete_name, activity.getResources().getString(R.string.order_list_check_order));
            } else if (status.equals("4")) {//订单完成
                confirmButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                // The first goods item with return status 1 or 2 sets the check-order action and
                // ends the loop; otherwise each item sets delete. For example, statuses "0" then
                // "2" end on BACK_RETURN, while an empty list leaves the button as the recycled
                // row had it.
                for(OrderGoods item:goods){
                    if("2".equals(item.getGoodsStatus())||"1".equals(item.getGoodsStatus())){//显示查看订单
                        deleteButton.setText(R.string.order_list_check_order);
            			deleteButton.setTag(R.id.order_delete_name, activity.getResources().getString(R.string.order_list_check_order));
	        			deleteButton.setTag(R.id.order_delete_staus, "BACK_RETURN");
	        			break;
                    }else{//显示删除订单
                        deleteButton.setText(R.string.order_list_delete_order);
        				deleteButton.setTag(R.id.order_delete_name, activity.getResources().getString(R.string.order_list_delete_order));
	        			deleteButton.setTag(R.id.order_delete_staus, "DELETE");
                    }
                }
                // Hides the confirm button made visible above, so completed orders show only one
                // button.
                confirmButton.setVisibility(View.GONE);
                orderStatusView.setText(R.string.order_list_order_finish);
            } else if ("5".equals(status)) {//已取消
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setText(R.string.order_list_delete_order);
                deleteButton.setTag(R.id.order_delete_name, activity.getResources().getString(R.string.order_list_delete_order));
                deleteButton.setTag(R.id.order_delete_staus, "DELETE");
                confirmButton.setVisibility(View.GONE);
                orderStatusView.setText(R.string.order_list_already_cancle);
            } else if ("3".equals(status)) {//交易关闭
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setText(R.string.order_list_delete_order);
                deleteButton.setTag(R.id.order_delete_name, activity.getResources().getString(R.string.order_list_delete_order));
                deleteButton.setTag(R.id.order_delete_staus, "DELETE");
                confirmButton.setVisibility(View.GONE);
                orderStatusView.setText(R.string.order_list_trans_close);
            } else if ("2".equals(status)) {//退款中
                confirmButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setText(R.string.order_list_check_order);
                orderStatusView.setText(R.string.order_list_backing_bill);
                deleteButton.setTag(R.id.order_delete_staus, "BACK_RETURN");
                deleteButton.setTag(R.id.order_delete_name, activity.getResources().getString(R.string.order_list_check_order));

            }
        }
    }
}
