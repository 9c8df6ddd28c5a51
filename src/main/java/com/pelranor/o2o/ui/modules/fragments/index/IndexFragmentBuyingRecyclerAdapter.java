/*
 * Lists pre-sale goods, each with an image and a price pair, optionally followed by two footer
 * cells. Each PreSaleGoodsReponse carries its own view type, which getItemViewType returns
 * unchanged: 88 and 99 pick the two footers, and any other value picks a goods cell. addFooters
 * appends the footer entries to the same list. All cell widths are derived from itemWidth, and the
 * footer callback must be set before the first footer holder is created.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.MoneyUtils;

import java.util.List;

/**
 * 首页预售商品列表的适配器
 **/
public class IndexFragmentBuyingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed in is kept and extended by addFooters; it is not copied.
     */
    private List<PreSaleGoodsReponse> goods;
    private Activity activity;
    private LayoutInflater inflater;

    // 商品图片的宽高，footer 的宽度也由其计算
    private int itemWidth;

    /**
     * Marker view types stored on footer entries; a goods entry must carry a different view type,
     * or it will be inflated as a footer.
     */
    private final int footerViewType = 88;
    private final int footerTwoViewType = 99;
    private FooterClickListener listener;


    public IndexFragmentBuyingRecyclerAdapter(List<PreSaleGoodsReponse> goods, Activity activity,int itemWidth) {
        this.goods = goods;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.itemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View root = null;
        switch (viewType){
            case footerViewType:
                root = inflater.inflate(R.layout.item_fragment_new_index_buying_item_footer, parent, false);
                FooterViewHolder footerHolder = new FooterViewHolder(root);
                holder = footerHolder;
                // The callback fires when the footer holder is created, not on a tap, and hands
                // the container to the caller. It is skipped if setListener has not been called
                // yet.
                if(listener != null)
                    listener.onFooterClick(footerHolder.container);
                break;
            case footerTwoViewType:
                root = inflater.inflate(R.layout.item_fragment_new_index_buying_item_footer_two, parent, false);
                holder = new FooterTwoViewHolder(root);
                break;
            default:
                root = inflater.inflate(R.layout.item_fragment_new_index_buying_item, parent, false);
                holder = new GoodsViewHolder(root);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer entries are looked up the same way but need no binding, since their layouts are
        // fixed.
        final PreSaleGoodsReponse good = goods.get(position);
        Log.i("indexFragmentversion","buyingRecycleadapter----"+good.toString());
        switch (good.getViewType()){
            case footerViewType:
            case footerTwoViewType:
                break;
            default:
                GoodsViewHolder holder2 = (GoodsViewHolder) holder;
                holder2.image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(good.getActivityImgPath(), 8)));
                // Prices are written when present and cleared otherwise.
                if(!TextUtils.isEmpty(good.getDiscountPrice())){
                    holder2.specialPrice.setText("¥ " + MoneyUtils.formatMoney(good.getDiscountPrice()));
                } else {
                    // Clearing matters because holders are recycled; otherwise a good without a
                    // price would show the previous good's text.
                    holder2.specialPrice.setText("");
                }
                if(!TextUtils.isEmpty(good.getPrice())){
                    holder2.originPrice.setText("¥ " + MoneyUtils.formatMoney(good.getPrice()));
                } else {
                    holder2.originPrice.setText("");
                }
                holder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The good captured for this bind is passed to the detail screen, and the
                        // transition animation is applied right after starting it.
                        GoodsDetailActivity.startGoodsDetail(activity,good);
                        activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_center);
                    }
                });
                break;
        }
    }

    public void addFooters(){
        // Footers are added only when there are more than four goods. Each call appends another
        // pair, so calling twice duplicates them. The adapter is refreshed either way.
        if(goods != null && goods.size() > 4){
            PreSaleGoodsReponse r = new PreSaleGoodsReponse();
            r.setViewType(footerViewType);
            goods.add(r);
            PreSaleGoodsReponse r1 = new PreSaleGoodsReponse();
            r1.setViewType(footerTwoViewType);
            goods.add(r1);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        Log.i("buyingdata","mda"+(goods != null?goods.size():0) + "=---");
        // A null list is shown as empty.
        return goods != null?goods.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's stored view type directly; it is only reached with a non-null list,
        // since getItemCount is 0 otherwise.
        return goods.get(position).getViewType();
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        public FooterViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.item_index_fragment_buying_item_footer);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // Each term is divided separately: itemWidth 300 gives 150 + 50 = 200.
            layoutParams.width = itemWidth / 2 + itemWidth / 6;
            container.setLayoutParams(layoutParams);
        }
    }

    class FooterTwoViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public FooterTwoViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_index_fragment_buying_item_footer_two);
            ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
            // Half the item width, for example 150 for itemWidth 300.
            layoutParams.width = itemWidth / 2;
            text.setLayoutParams(layoutParams);
        }
    }


    class GoodsViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView image;
        TextView specialPrice;
        TextView originPrice;
        RelativeLayout layout;
        TextView label;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_index_fragment_buying_item_img);
            specialPrice = (TextView) itemView.findViewById(R.id.item_index_fragment_buying_item_special_price);
            originPrice = (TextView) itemView.findViewById(R.id.item_index_fragment_buying_item_origin_price);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_index_fragment_buying_item_layout);
            label = (TextView) itemView.findViewById(R.id.item_index_fragment_buying_item_label);

            // setFlags replaces the paint's flags, so anti-aliasing is set together with the
            // strike-through.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // The image is made square, with itemWidth on both sides.
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            image.setLayoutParams(layoutParams);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setListener.
     */
    interface FooterClickListener{
        void onFooterClick(View layout);
    }

    /**
     * Has no effect on footers already created, since the callback runs only in
     * onCreateViewHolder.
     */
    public void setListener(FooterClickListener listener) {
        this.listener = listener;
    }


}
