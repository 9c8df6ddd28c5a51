/*
 * Adapts after-sales orders into list rows: a header with the order number and time, a summary of
 * the total goods count and price, status texts, a detail button, and one inflated sub-row per
 * goods item. getView recycles rows through an ItemViewHolder stored in the view's tag, so bind
 * has to overwrite or clear everything that belongs to a single order. The detail button forwards
 * its click to the RefundActionListener that RejectActivity sets, and this listener is passed to
 * each bind call.
 */
package com.pelranor.o2o.ui.modules.activities.customer_service_list;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.OrderGoods;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.framwork.base.BaseListAdapter;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.text.DecimalFormat;

public class RejectListAdapter extends BaseListAdapter<OrderReponse> {

    /**
     * Set by RejectActivity through setClickListener before the adapter is attached; getView hands
     * it to every row's bind.
     */
    public RejectActivity.RefundActionListener refundListener;
    public DecimalFormat priceFormat = new DecimalFormat("");

    public RejectListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A new row is inflated and given a holder only when no recycled view is offered;
        // otherwise the holder saved in the tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reject_list, null);
            holder = new ItemViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position), refundListener);
        return convertView;
    }

    public RejectActivity.RefundActionListener getClickListener() {
        return refundListener;
    }

    public void setClickListener(RejectActivity.RefundActionListener listener) {
        this.refundListener = listener;
    }

    class ItemViewHolder {

        private Context context;
        private LayoutInflater inflater;

        private TextView orderNumText;
        private TextView timeText;
        private LinearLayout goodsContainer;
        private TextView summaryText;
        private TextView deliveryTypeText;
        private TextView refundDetailText;
        private TextView stateText;

        public ItemViewHolder(Context context, View root) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.orderNumText = (TextView) root.findViewById(R.id.reject_order_num_tv);
            this.timeText = (TextView) root.findViewById(R.id.reject_order_time_tv);
            this.goodsContainer = (LinearLayout) root.findViewById(R.id.reject_order_item_ll);
            this.summaryText = (TextView) root.findViewById(R.id.reject_summary_tv);
            this.deliveryTypeText = (TextView) root.findViewById(R.id.reject_delivery_type_tv);
            this.refundDetailText = (TextView) root.findViewById(R.id.reject_refund_detail_tv);
            this.stateText = (TextView) root.findViewById(R.id.reject_state_sing_tv);
        }

        public void bind(final OrderReponse order, final RejectActivity.RefundActionListener listener) {
            if (order != null) {
                // Sums the count of every goods item; for example, items with counts 2 and 3 give
                // 5 in the summary line.
                int total = 0;
                if (order.getGoods() != null) {
                    for (OrderGoods goods : order.getGoods()) {
                        total += goods.getCount();
                    }
                }
                this.orderNumText.setText(formatLabel(context.getString(R.string.reject_record_number), order.getOrderNumber()));
                this.timeText.setText(String.format(context.getString(R.string.reject_record_time), order.getTime()));
                this.summaryText.setText(String.format(context.getString(R.string.reject_record_summary), total, priceFormat.format(Double.valueOf(order.getTotalPrice())), ""));

                // Status texts are set only when the order has goods, so a recycled row for an
                // order without goods keeps the texts from the order it showed before.
                if (order.getGoods() != null && order.getGoods().size() != 0) {
                    updateStatusText(refundDetailText, stateText, order.getGoods().get(0).getGoodsStatus(), order.getAfterSalesType());
                }
                refundDetailText.setBackgroundResource(R.drawable.select_btn_bg_gray_color);
                refundDetailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on an order without goods does nothing, because there is no
                        // first goods id to pass.
                        if ((order.getGoods() != null) && (order.getGoods().size() != 0)) {
                            listener.onRegretClick(order, order.getGoods().get(0).getGoodsId());
                        }
                    }
                });
                // Needed because the holder is reused: without clearing, the goods rows of the
                // previous order would stay above the new ones.
                this.goodsContainer.removeAllViews();

                for (int i = 0; order.getGoods() != null && i < order.getGoods().size(); i++) {
                    goodsContainer.addView(createGoodsView(order.getGoods().get(i), i));
                }
            }
        }

        private View createGoodsView(OrderGoods goods, int index) {
            // Inflated with the container as parent so its layout params resolve, but not
            // attached; bind adds it itself through addView.
            View goodsContainer = inflater.inflate(R.layout.item_activity_order_include, this.goodsContainer, false);
            SimpleDraweeView goodsImage = (SimpleDraweeView) goodsContainer.findViewById(R.id.sv_order_goods_img);
            TextView spView = (TextView) goodsContainer.findViewById(R.id.item_activity_order_line);
            TextView goodsTitleView = (TextView) goodsContainer.findViewById(R.id.tv_order_goods_title);
            TextView goodsMoneyView = (TextView) goodsContainer.findViewById(R.id.tv_order_goods_money);
            TextView goodsCountView = (TextView) goodsContainer.findViewById(R.id.tv_order_goods_count);
            TextView goodsAttrView = (TextView) goodsContainer.findViewById(R.id.tv_order_goods_goodsAttr);
            TextView giftLabel = (TextView) goodsContainer.findViewById(R.id.tv_order_goods_gift_flag);

            goodsTitleView.setText(goods.getTitle1());
            goodsAttrView.setText(goods.getGoodsAttr());
            if (TextUtils.isEmpty(goods.getDiscountPrice())) {
                goodsMoneyView.setText(formatLabel(context.getString(R.string.item_goods_discount_price), ""));
            } else {
                goodsMoneyView.setText(formatLabel(context.getString(R.string.item_goods_discount_price), goods.getDiscountPrice()));
            }
            if ("".equals(goods.getGiveType())) {
                giftLabel.setVisibility(View.VISIBLE);
            } else {
                giftLabel.setVisibility(View.GONE);
            }
            goodsCountView.setText(formatLabel("", goods.getCount()));

            goodsImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(goods.getImgPath(), 8)));

            // The divider is made INVISIBLE rather than GONE on the first goods row, so it keeps
            // its space but is not drawn above the first item.
            if (index == 0) {
                spView.setVisibility(View.INVISIBLE);
            } else {
                spView.setVisibility(View.VISIBLE);
            }
            return goodsContainer;
        }

        /**
         * Formats a label with one value; a null value or one whose text is empty becomes an empty
         * placeholder, so the row never shows the word "null".
         */
        private String formatLabel(String label, Object data) {
            return data == null ? String.format(label, "") : String.format(label, TextUtils.isEmpty(data.toString()) ? "" : data);
        }

    }

    /**
     * Fills the detail button (btnLeft) and the state label (btnRight) from the order's
     * after-sales type and the first goods item's status; bind calls it only when the order has at
     * least one goods item.
     */
    public void updateStatusText(final TextView btnLeft, final TextView btnRight, String status, final String statusType) {
        if (statusType.equals("")) {
            if (status.equals("")) {
                btnRight.setText("");
            } else if (status.equals("")) {
                btnRight.setText("");
            }
            btnLeft.setText("");
        } else if (statusType.equals("")) {
            if (status.equals("")) {
                btnRight.setText("");
            } else if (status.equals("")) {
                btnRight.setText("");
            }
            btnLeft.setText("");
        } else if (statusType.equals("")) {
            if (status.equals("")) {
                btnRight.setText("");
            } else if (status.equals("")) {
                btnRight.setText("");
            }
            btnLeft.setText("");
        }
    }
}
