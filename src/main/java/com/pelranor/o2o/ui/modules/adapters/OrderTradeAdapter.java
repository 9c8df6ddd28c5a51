/*
 * Renders an order's tracking timeline in a RecyclerView. Position 0 is a header showing the order
 * number, the middle positions hold one row per OrderTrade, and the last position is a blank
 * spacer. Trade rows are offset by one because of the header. The list's first trade is drawn in
 * the orange latest style and the rest in the gray past style. setOrderNum has to run before the
 * header is bound, since the header text is left unset while orderNum is null.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.OrderTrade;
import com.pelranor.o2o.framwork.application.MyApplication;

import java.util.List;

public class OrderTradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private codes that getItemViewType returns and onCreateViewHolder matches to choose a
     * layout.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_TRADE = 1;
    private static final int VIEW_TYPE_SPACER = 2;

    private List<OrderTrade> trades;
    /**
     * Stays null until setOrderNum is called, and a null value leaves the header text unset.
     */
    private String orderNum;

    public OrderTradeAdapter(List<OrderTrade> trades) {
        this.trades = trades;
    }

    @Override
    public int getItemCount() {
        // +2->头部TextView,占位
        return trades.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindOrderNum(orderNum);
        } else if (holder instanceof TradeViewHolder) {
            // Subtracting one skips the header row, so adapter position 1 reads trades.get(0).
            int truePos = position - 1;
            TradeViewHolder tradeViewHolder = (TradeViewHolder) holder;
            OrderTrade trade = trades.get(truePos);
            // Only trades.get(0) gets the latest style, so the list's order decides which entry
            // counts as latest. With 3 trades, positions 1, 2 and 3 bind index 0 as latest and
            // indices 1 and 2 as past.
            if (truePos == 0) {
                tradeViewHolder.bindLatest(trade);
            } else {
                tradeViewHolder.bindPast(trade);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_trade_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_TRADE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_trad_layout, parent, false);
            holder = new TradeViewHolder(view);
        } else if (viewType == VIEW_TYPE_SPACER) {
            // The spacer is built in code with no layout, and setMinimumHeight takes pixels, so 50
            // means 50 pixels, not dp.
            View spaceView = new View(parent.getContext());
            spaceView.setMinimumHeight(50);
            holder = new SpacerViewHolder(spaceView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gives a count of 2, so position 0 is the header and position 1 is the
        // spacer, with no trade rows.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position == getItemCount() - 1){
            return VIEW_TYPE_SPACER;
        } else {
            return VIEW_TYPE_TRADE;
        }
    }

    /**
     * Setting a new value does not rebind an already shown header; position 0 must be notified for
     * the text to change.
     */
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    class TradeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views of one timeline row: the lines above and below the point, the point image, and two
         * alternative content blocks, one orange for the latest entry and one gray for past
         * entries.
         */
        private View up_view;
        private View down_view;
        private ImageView iv_point;
        private View dialog_gray_layout;
        private View dialog_white_layout;
        private TextView tv_orange_content;
        private TextView tv_orange_time;
        private TextView tv_gray_content;
        private TextView tv_gray_time;

        public TradeViewHolder(View itemView) {
            super(itemView);
            // 分别查找控件
            up_view = itemView.findViewById(R.id.up_view);
            down_view = itemView.findViewById(R.id.down_view);
            iv_point = (ImageView) itemView.findViewById(R.id.iv_point);
            dialog_gray_layout = itemView.findViewById(R.id.dialog_gray_layout);
            dialog_white_layout = itemView.findViewById(R.id.dialog_white_layout);
            tv_orange_content = (TextView) itemView.findViewById(R.id.tv_orange_content);
            tv_orange_time = (TextView) itemView.findViewById(R.id.tv_orange_time);
            tv_gray_content = (TextView) itemView.findViewById(R.id.tv_gray_content);
            tv_gray_time = (TextView) itemView.findViewById(R.id.tv_gray_time);
        }

        /**
         * 最近的一次跟踪,显示input
         *
         * @param trade
         */
        public void bindLatest(OrderTrade trade) {
            // 隐藏点之前的竖线
            up_view.setVisibility(View.INVISIBLE);
            // 设置ImageView的背景
            iv_point.setBackgroundResource(R.drawable.order_tracking_orange);
            // 显示input条目
            dialog_gray_layout.setVisibility(View.GONE);
            // Both binds set the visibility of the line and of both content blocks explicitly,
            // because a recycled holder may last have been bound in the other style.
            dialog_white_layout.setVisibility(View.VISIBLE);
            // 显示配送信息的内容和配送时间
            tv_orange_content.setText(trade.getDesc());
            tv_orange_time.setText(trade.getTime());
        }

        /**
         * 最近次之前的跟踪信息,显示past
         *
         * @param trade
         */
        public void bindPast(OrderTrade trade) {
            // 显示点之前的竖线
            up_view.setVisibility(View.VISIBLE);
            // 显示配送跟踪点背景
            iv_point.setBackgroundResource(R.drawable.order_tracking_gray_point);
            // 隐藏配送跟踪input条目
            dialog_white_layout.setVisibility(View.GONE);
            // 显示配送跟踪past
            dialog_gray_layout.setVisibility(View.VISIBLE);
            // 显示配送信息和配送时间
            tv_gray_content.setText(trade.getDesc());
            tv_gray_time.setText(trade.getTime());
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView orderNumView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            orderNumView = (TextView) itemView.findViewById(R.id.tv_order_num);
        }

        public void bindOrderNum(String num) {
            // With a null number the view keeps whatever text it already had.
            if (num != null) {
                // 订单号
                String str = MyApplication.getAppContext().getString(R.string.order_trade_num);
                // order_trade_num is used as a format string, and the order number is substituted
                // into it by String.format.
                orderNumView.setText(String.format(str, num));
            }
        }
    }

    /**
     * Wraps the blank spacer view, and onBindViewHolder never binds anything to it.
     */
    class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View spacerView) {
            super(spacerView);
        }
    }
}
