/*
 * Shows the confirm-order goods list in a RecyclerView, using one row layout for every position.
 * createGoodsHolder inflates item_new_confirm_order_goods and caches six child views in
 * ConfirmOrederHold, and bindGoodsHolder fills them from the ShoppingCartItem at that position.
 * The list given to the constructor is stored without copying and sets getItemCount, so the caller
 * must notify the adapter after changing it.
 */
package com.pelranor.o2o.ui.modules.activities.new_comfirm_order;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.MoneyUtils;

import java.util.List;

public class NewConfirmOrderAdapter extends RecyclerView.Adapter {


    private List<ShoppingCartItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns ConfirmOrederHold; viewType
        // is ignored everywhere.
        bindGoodsHolder((ConfirmOrederHold) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createGoodsHolder(parent, viewType);
    }

    public NewConfirmOrderAdapter(List<ShoppingCartItem> items) {

        this.items = items;
    }


    public ConfirmOrederHold createGoodsHolder(ViewGroup parent, int viewType) {
        View orderGoodsItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_confirm_order_goods, parent, false);
        return new ConfirmOrederHold(orderGoodsItemView);
    }

    public void bindGoodsHolder(ConfirmOrederHold holder, int position) {
        ShoppingCartItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // A null or empty attribute hides the line with GONE so the row closes up. The VISIBLE
        // branch is needed because a recycled row may still be hidden from an earlier item.
        if (TextUtils.isEmpty(item.getGoodsAttr())) {
            holder.attrView.setVisibility(View.GONE);
        } else {
            holder.attrView.setText(item.getGoodsAttr());
            holder.attrView.setVisibility(View.VISIBLE);
        }
        // A buy count of 3 shows as "X3".
        holder.countView.setText("X" + item.getBuycount());
        // Shows the discount price, formatted by MoneyUtils and prefixed with the app's currency
        // symbol string.
        holder.priceView.setText(MyApplication.getAppResources().getString(R.string.currency_symbol) + MoneyUtils.formatMoney(item
                .getDiscountPrice()));
        // Every "size" in the image path is replaced by "origin" before ImageUrlUtils builds the
        // sized URL with 8.
        holder.imageView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(item.getImgPath().replace("size", "origin"), 8)));
        // giveType "2" is the same gift test that loadVoucherCount uses to leave items out.
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not they
        // show a gift.
        if ("2".equals(item.getGiveType())) {
            holder.giftView.setVisibility(View.VISIBLE);
        } else {
            holder.giftView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row, so rebinding on scroll does no
     * findViewById calls.
     */
    public class ConfirmOrederHold extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        TextView titleView;
        TextView attrView;
        TextView priceView;
        TextView countView;
        private TextView giftView;

        public ConfirmOrederHold(View view) {
            super(view);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.item_new_confirm_order_goods_img);
            this.titleView = (TextView) view.findViewById(R.id.item_new_confirm_order_goods_title);
            this.attrView = (TextView) view.findViewById(R.id.item_new_confirm_order_goods_attribute_name);
            this.priceView = (TextView) view.findViewById(R.id.item_new_confirm_order_goods_price);
            this.countView = (TextView) view.findViewById(R.id.item_new_confirm_order_goods_count);
            this.giftView = (TextView) view.findViewById(R.id.item_new_confirm_order_goods_gift_ico);
        }
    }
}
