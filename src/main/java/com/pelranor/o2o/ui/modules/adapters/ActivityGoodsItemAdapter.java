/*
 * Shows goods two per row with a load-more footer after the last row. getItemCount and
 * getItemViewType both take the row count as the goods count divided by two, rounded up, and the
 * footer is the one position equal to that count. onBindViewHolder maps row r to goods 2r and
 * 2r+1. For 5 goods there are rows 0–2, the footer sits at 3, and the count is 4.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoGoodsItemVH;
import com.pelranor.o2o.ui.modules.viewholder.CommonFooterVH;

import java.util.List;

public class ActivityGoodsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_GOODS = 0;
    public static final int TYPE_FOOTER = 1;

    public interface OnGoodsClickListener{
        void onGoodsClick(View v, GoodsReponse goods,int position);
        void onLoadMoreBound(TextView textView,View footerView);
    }

    private List<GoodsReponse> goods;

    private OnGoodsClickListener listener;

    public ActivityGoodsItemAdapter(List<GoodsReponse > goods,OnGoodsClickListener listener){
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType==TYPE_GOODS) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_activityinfo_goods, parent, false);
            viewHolder = new ActivityInfoGoodsItemVH(itemView);
        }else if(viewType==TYPE_FOOTER){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
            viewHolder = new CommonFooterVH(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ActivityInfoGoodsItemVH) {
            ActivityInfoGoodsItemVH itemVH = (ActivityInfoGoodsItemVH) holder;

            // Row r holds goods 2r and 2r+1; clicks report that goods index, not the row position.
            final int i = position*2;
            final GoodsReponse item = goods.get(i);
            itemVH.bindFirstItem(item);
            itemVH.getItem1Layout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGoodsClick(v,item,i);
                }
            });

            // Only the last row of an odd-sized list lacks a second goods: for 5 goods, row 2 has
            // i=4 and 5 is not less than 5, so its second slot is passed null and gets no new
            // click listener.
            if(i+1<goods.size()) {
                final int secondIndex=i+1;
                final GoodsReponse secondItem = goods.get(secondIndex);
                itemVH.bindSecondItem(secondItem);
                itemVH.getItem2Layout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoodsClick(v,secondItem,secondIndex);
                    }
                });
            }else{
                itemVH.bindSecondItem(null);
            }
        }else if(holder instanceof CommonFooterVH){
            CommonFooterVH vh = (CommonFooterVH)holder;
            // The footer's text and whole root view are handed out so the caller can drive the
            // load-more display.
            listener.onLoadMoreBound(vh.getLoadingText(),vh.getRootView());
        }

    }

    @Override
    public int getItemCount() {
        int size;
        if(goods.size()%2==0){
            size =  goods.size()/2;
        }else {
            size =  goods.size()/2+1;
        }
        // One extra position for the footer; an empty list still has it, at position 0.
        return size + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int size;
        if(goods.size()%2==0){
            size =  goods.size()/2;
        }else {
            size =  goods.size()/2+1;
        }

        if(position == size){
            return TYPE_FOOTER;
        }else{
            return TYPE_GOODS;
        }
    }


}
