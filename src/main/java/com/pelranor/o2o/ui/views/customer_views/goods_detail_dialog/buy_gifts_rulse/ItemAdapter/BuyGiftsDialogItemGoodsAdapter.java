/*
 * Binds gift goods items to grid cells, each showing an image and a title. As in the other item
 * adapters, the framework callbacks delegate to typed create and bind helpers. The bind cast holds
 * because only GoodsViewHolder is ever created.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.ItemAdapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailBuyGiftsResponse;
import com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse.BaseHolderGoodsDetailBuyGifts;

import java.util.List;

/**
 * Dialog赠送商品列表适配器类
 *
 */
public class BuyGiftsDialogItemGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given; its size drives getItemCount.
     */
    private List<GetGoodsDetailBuyGiftsResponse.GoodsMap.Gooditems> goods;

    public BuyGiftsDialogItemGoodsAdapter(List<GetGoodsDetailBuyGiftsResponse.GoodsMap.Gooditems> goods) {
        this.goods = goods;
    }

    public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType){
        // With attachToRoot false, RecyclerView attaches the cell itself while the parent still
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_buy_gifts_dialog_goods, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
    }

    public void bindGoodsViewHolder(GoodsViewHolder holder, int position){
        // Every occurrence of the substring "size" in the image path becomes "origin" before
        // parsing, so a/size/b.jpg becomes a/origin/b.jpg. The drawee view then loads that URI.
        holder.image.setImageURI(Uri.parse(goods.get(position).getImgPath().replace("size", "origin")));
        holder.title.setText(goods.get(position).getTitle());
    }


    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoodsViewHolder((GoodsViewHolder) holder, position);
    }

    class GoodsViewHolder extends BaseHolderGoodsDetailBuyGifts {

        private TextView title;
        /**
         * A Fresco view, so setting a URI is enough to load and show the image.
         */
        private SimpleDraweeView image;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_buy_gifts_dialog_goods_img);
            title = (TextView) itemView.findViewById(R.id.item_buy_gifts_dialog_goods_title);
        }
    }
}
