/*
 * Lists the goods of one after-sales detail, optionally followed by a single total row with the
 * goods count and refund amount. The constructor decides from the status whether that row exists.
 * getItemCount and getItemViewType then treat the last position as the total row, and bindGoods
 * fills either that row or a goods row from the goods list. Both row types use GoodsViewHolder,
 * the total row through its subclass.
 */
package com.pelranor.o2o.ui.modules.activities.new_refund_detail;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.AfterSaleGoods;
import com.pelranor.o2o.dao.pojo.response.GetAfterSaleDetailReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.SpannableUtils;

import java.util.List;

/**
 * 退款详情商品适配器
 */
public class RefundDetailsGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the first parent seen in createItemHolder. bindGoods needs it, which holds
     * because RecyclerView creates a holder before binding it.
     */
    private Context context;
    private List<AfterSaleGoods> goodsList;
    /**
     * When true, one extra row follows the goods and the last position holds it.
     */
    private boolean hasFooter = false;
    private GetAfterSaleDetailReponse refundDetail;
    private final int VIEW_TYPE_GOODS = 0;
    private final int VIEW_TYPE_FOOTER = 1;

    public RefundDetailsGoodsAdapter(GetAfterSaleDetailReponse refundDetail) {
        this.refundDetail = refundDetail;
        this.goodsList = refundDetail.getGoodslist();

        // A null or empty status leaves hasFooter false. Otherwise only the first character is
        // compared, so "B1" and "b" both enable the total row.
        if (!TextUtils.isEmpty(refundDetail.getCheckStatus())) {
            //状态以B开头时显示商品数量、金额合计行
            hasFooter = "B".equalsIgnoreCase(refundDetail.getCheckStatus().substring(0, 1));
        }
    }

    /**
     * Turns on the total row whatever the status. getItemCount and getItemViewType read the flag
     * each time they are called.
     */
    public void enableFooter() {
        hasFooter = true;
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // Example: 3 goods with the total row give 4 items, and position 3 gets VIEW_TYPE_FOOTER.
        if (hasFooter && position == getItemCount() - 1) {
            type = VIEW_TYPE_FOOTER;
        } else {
            type = VIEW_TYPE_GOODS;
        }

        return type;
    }

    public GoodsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            // Cached once; all later holders reuse it.
            context = parent.getContext();
        }

        GoodsViewHolder viewHolder;
        View view;
        // CountMoneyViewHolder extends GoodsViewHolder, so the single cast in onBindViewHolder
        // holds for both view types.
        if (hasFooter && viewType == VIEW_TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_list_money_count, parent, false);
            viewHolder = new CountMoneyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_order_details_goods, parent, false);
            viewHolder = new GoodsViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoods((GoodsViewHolder)holder,  position);
    }

    /**
     * 绑定商品项或合计行
     * @param holder
     */
    public void bindGoods(GoodsViewHolder holder, int position) {
        // Uses the same last-position rule as getItemViewType, so the holder here was created as a
        // CountMoneyViewHolder.
        if (hasFooter && position == getItemCount() - 1) {
            // Two format strings are joined and filled with the goods count and refund amount.
            // Coloring then starts at the yuan sign and covers the amount to the end.
            String formatText = context.getResources().getString(R.string.refund_details_goods_count_money) + context.getResources().getString(R.string.item_goods_discount_price);
            String countMoneyText = String.format(formatText, refundDetail.getGoodsCount(), refundDetail.getRefundAmount());
            CharSequence discountSpan = SpannableUtils.colorSpan(countMoneyText, context.getResources().getColor(R.color.main_color), countMoneyText.indexOf("¥"), countMoneyText.length(), 0);
            ((CountMoneyViewHolder)holder).countMoneyText.setText(discountSpan);
            ((CountMoneyViewHolder)holder).countMoneyText.setVisibility(View.VISIBLE);
        } else {
            AfterSaleGoods goods = goodsList.get(position);
            // "size" in the image path is replaced with "origin" before the image is loaded.
            holder.goodsImage.setImageURI(Uri.parse(goods.getImgPath().replace("size", "origin")));
            holder.priceText.setText(MyApplication.getAppContext().getString(R.string.currency_symbol) + goods.getPrice());

            // Give type "2" marks a gift: the flag shows and the price is replaced by a fixed
            // string. Otherwise the flag is INVISIBLE, so it keeps its space.
            if(goods.getGiveType().equals("2")) {
                holder.giftFlagView.setVisibility(View.VISIBLE);
                holder.priceText.setText(MyApplication.getAppContext().getString(R.string.fast_purchase_price_real));
            }
            else holder.giftFlagView.setVisibility(View.INVISIBLE);

            holder.numberText.setText("x " + goods.getCount());
            holder.titleText.setText(goods.getTitle1());

            // An empty attribute removes the line with GONE. The visible case is set explicitly
            // too, because holders are reused across positions.
            if (TextUtils.isEmpty(goods.getGoodsAttr())) {
                holder.attributeText.setVisibility(View.GONE);
            } else {
                holder.attributeText.setText(goods.getGoodsAttr());
                holder.attributeText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // goodsList must be non-null, since both branches call size on it.
        return hasFooter ? this.goodsList.size() + 1 : goodsList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Holds the views of one goods row, looked up by the goods layout ids.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView attributeText;
        TextView giftFlagView;
        TextView priceText;
        TextView numberText;
        SimpleDraweeView goodsImage;

        public GoodsViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.item_refund_order_details_goods_title);
            attributeText = (TextView) view.findViewById(R.id.item_refund_order_details_goods_attribute);
            giftFlagView = (TextView) view.findViewById(R.id.item_refund_order_details_goods_gift_flag);
            priceText = (TextView) view.findViewById(R.id.item_refund_order_details_goods_money);
            numberText = (TextView) view.findViewById(R.id.item_refund_order_details_goods_number);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.item_refund_order_details_goods_fresco);
        }
    }

    /**
     * Holder for the total row. It runs the parent constructor, so the goods fields are looked up
     * in the footer layout as well.
     */
    class CountMoneyViewHolder extends GoodsViewHolder {
        TextView countMoneyText;

        public CountMoneyViewHolder(View view) {
            super(view);

            countMoneyText = (TextView) view.findViewById(R.id.refund_details_goods_count_money);
        }
    }

}
