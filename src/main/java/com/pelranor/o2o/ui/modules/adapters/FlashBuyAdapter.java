/*
 * Lists pre-sale goods one per row with a load-more footer at the end, placed at the position
 * equal to the goods count. Each row reports taps on the whole row and on its action button
 * separately, passing the goods and its position to the listener given to the constructor. The
 * footer hands its loading text to the same listener.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.ui.modules.viewholder.RobItemViewHolder;

import java.util.List;

public class FlashBuyAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public interface OnFlashBuyClickListener{
        void onItemClick(View v, PreSaleGoodsReponse goods, int position);
        void onFooterBound(TextView textView);
        void onBuyClick(View v,PreSaleGoodsReponse goods,int position);
    }

    private List<PreSaleGoodsReponse>  goods;
    private Context                    context;
    private OnFlashBuyClickListener     listener;

    /**
     * Item rows use type 1 and the footer type 0, the reverse of ActivityGoodsItemAdapter's
     * numbering; the values only need to differ from each other.
     */
    private static final int TYPE_ITEM     = 1;
    private static final int TYPE_FOOTER   = 0;

    public FlashBuyAdapter(List<PreSaleGoodsReponse> goods,Context context, OnFlashBuyClickListener listener){
        super();
        this.goods    = goods;
        this.context  = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer; for 4 goods, positions 0–3 are items and 4 is the
        // footer.
        return  goods.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==goods.size()){
            return  TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View                      v   = null;
        RecyclerView.ViewHolder holder = null;
        if(viewType==TYPE_ITEM){
            // Inflates with the constructor's Context rather than the parent's.
            v= LayoutInflater.from(context).inflate(R.layout.item_flashbuy_layout,parent,false);
            holder = new RobItemViewHolder(v);
        }else if(viewType==TYPE_FOOTER){
            v= LayoutInflater.from(context).inflate(R.layout.load_more_layout,parent,false);
            holder = new FooterViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof RobItemViewHolder){
            RobItemViewHolder vh = (RobItemViewHolder) holder;
            final PreSaleGoodsReponse goodsItem = goods.get(position);
            vh.bind(goodsItem);
            // Both listeners capture the position at bind time and call the listener without a
            // null check, so the constructor must receive a non-null listener.
            vh.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,goodsItem,position);
                }
            });
            vh.getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBuyClick(v,goodsItem,position);
                }
            });
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder vh = (FooterViewHolder)holder;
            // Reads the holder's package-visible field directly to hand the loading text to the
            // caller.
            listener.onFooterBound(vh.loadingText);
        }

    }



    public class FooterViewHolder extends RecyclerView.ViewHolder{
        TextView loadingText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingText = (TextView) itemView.findViewById(R.id.loading_tv);
        }
    }
}
