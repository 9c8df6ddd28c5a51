/*
 * Shows each coupon string as one row. RecyclerView's onCreateViewHolder and onBindViewHolder
 * delegate to typed helper methods. The cast on the bind side holds because onCreateViewHolder
 * returns only CouponViewHolder.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.ItemAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.BaseHolderGoodsDetailBuyGifts;

import java.util.List;

/**
 * Dialog优惠券列表适配器类
 *
 */
public class BuyGiftsDialogItemCouponAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given, so the caller's list is the data source, and getItemCount reads its size on
     * each call.
     */
    private List<String> coupons;

    public BuyGiftsDialogItemCouponAdapter(List<String> coupons) {
        this.coupons = coupons;
    }

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType){
        // Inflating with the parent but attachToRoot false lets the row's layout parameters apply
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_buy_gifts_dialog_coupon, parent, false);
        CouponViewHolder holder = new CouponViewHolder(view);
        return holder;
    }

    public void bindCouponViewHolder(CouponViewHolder holder, int position){
        holder.couponText.setText(coupons.get(position));
    }


    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponViewHolder((CouponViewHolder) holder, position);
    }

    class CouponViewHolder extends BaseHolderGoodsDetailBuyGifts{

        private TextView couponText;

        public CouponViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once here and reused on every rebind.
            couponText = (TextView) itemView.findViewById(R.id.item_buy_gifts_dialog_coupon_txt);
        }
    }
}
