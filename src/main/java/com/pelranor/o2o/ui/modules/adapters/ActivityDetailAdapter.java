/*
 * Builds one scrolling activity detail page from an ActivityDetail and a goods list. The page is
 * one large banner, one row per detail item, a time row, a tab row, goods two per row, and a
 * load-more footer. getItemCount and getItemViewType work out every section boundary from the
 * detail's item count and the goods count, and onBindViewHolder repeats the same arithmetic to map
 * a position back to an item or goods index. setActivityDetail must be called before the list lays
 * out, because until then the count is zero. The listener must be set before binding, because most
 * bind paths call it without a null check.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.ActivityDetail;
import com.pelranor.o2o.dao.pojo.ActivityDetailItem;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoBannerItemVH;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoBannerVH;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoGoodsItemVH;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoLeftEndTimeVH;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoReadySalVh;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoTabVH;
import com.pelranor.o2o.ui.modules.viewholder.CommonFooterVH;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;
import java.util.Timer;

public class ActivityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BIG_BANNER  = 0;
    private static final int TYPE_ITEM_BANNER = 1;
    private static final int TYPE_TIME        = 2;
    private static final int TYPE_TAB         = 3;
    private static final int TYPE_GOODS       = 4;
    private static final int TYPE_FOOTER      = 5;

    /**
     * Null until setActivityDetail is called; while it is null getItemCount returns 0, so the list
     * has no rows to create or bind.
     */
    private ActivityDetail       activityDetail;
    /**
     * Kept by reference from the constructor; goods fill rows two at a time, so adding or removing
     * goods shifts the goods rows and the footer.
     */
    private List<GoodsReponse>   goodsList;

    /**
     * Written only as a side effect of getItemViewType returning TYPE_TAB, so it stays 0 until the
     * tab row's type has been asked for.
     */
    private int tabPosition;  //TabLayout在列表中的位置

    private Context                 context;
    private OnAdapterListener listener;

    public ActivityDetailAdapter(List<GoodsReponse> goodsList,Context context) {
        this.goodsList   = goodsList;
        this.context = context;
    }

    public void setActivityDetail(ActivityDetail activityDetail){
        this.activityDetail = activityDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View             v      = null;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater   inflater = LayoutInflater.from(parent.getContext());
        if(viewType == TYPE_BIG_BANNER){
            v = inflater.inflate(R.layout.item_activity_detail_bigbanner,parent,false);
            holder = new ActivityInfoBannerVH(v);
        }else if(viewType == TYPE_ITEM_BANNER){
            v = inflater.inflate(R.layout.item_activity_detail_itembanner,parent,false);
            holder = new ActivityInfoBannerItemVH(v);
        }else if(viewType == TYPE_TIME){
            // The time row's holder depends on the detail: status 2 gives an empty placeholder,
            // status 0 the ready-sale start-time view, otherwise getIsAPPTime()==1 gives the
            // countdown view, and anything else another empty placeholder. Every case shares the
            // TYPE_TIME view type, so a recycled holder keeps whichever kind was created first.
            if(activityDetail.getActivityStatus()==2) {
                v = new View(parent.getContext());
                holder = new EmptyViewHolder(v);
            }else if (activityDetail.getActivityStatus() == 0){
                v= inflater.inflate(R.layout.activity_detail_ready_sal_time,parent,false);
                holder = new ActivityInfoReadySalVh(v);
            }else if(activityDetail.getIsAPPTime() == 1){
                v= inflater.inflate(R.layout.left_time_layout,parent,false);
                holder = new ActivityInfoLeftEndTimeVH(v,context,activityDetail);
            }else {
                v = new View(parent.getContext());
                holder = new EmptyViewHolder(v);
            }
        }else if(viewType == TYPE_TAB){
            v = inflater.inflate(R.layout.price_tab_layout,parent,false);
            holder = new ActivityInfoTabVH(v);
        }else if(viewType == TYPE_GOODS){
            v = inflater.inflate(R.layout.item_adapter_activityinfo_goods,parent,false);
            holder = new ActivityInfoGoodsItemVH(v);
        }else if(viewType == TYPE_FOOTER){
            v = inflater.inflate(R.layout.load_more_layout,parent,false);
            holder = new CommonFooterVH(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ActivityInfoBannerVH){
            ActivityInfoBannerVH viewHolder = (ActivityInfoBannerVH) holder;
            viewHolder.setImageUrl(ImageUrlUtils.getSizedUrl(activityDetail.getPicPath(), 8));
        }

        if(holder instanceof ActivityInfoBannerItemVH){
            final ActivityInfoBannerItemVH viewHolder = (ActivityInfoBannerItemVH) holder;
            // Item banner rows start at position 1, right after the big banner, so position-1
            // indexes getItems(); position 3 reads item 2.
            final ActivityDetailItem item = (ActivityDetailItem) activityDetail.getItems().get(position-1);
            viewHolder.setImageUrl(ImageUrlUtils.getSizedUrl(item.getImgPath(), 8));
            viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerItemClick(item,v);
                }
            });
        }

        if(holder instanceof ActivityInfoLeftEndTimeVH){
            ActivityInfoLeftEndTimeVH timeVH = (ActivityInfoLeftEndTimeVH)holder;

            // The countdown is started, the row is shown and its Timer is handed to the listener
            // only when an end time is present; with an empty end time the holder is left as it
            // was created.
            if(!TextUtils.isEmpty(activityDetail.getEndTime())) {
                timeVH.startCountdown();
                timeVH.showRootView();
                listener.onCountdownStart(timeVH.getTimer());
            }
        }
        if(holder instanceof ActivityInfoReadySalVh){
            ActivityInfoReadySalVh readySalVh = (ActivityInfoReadySalVh)holder;
            readySalVh.setStartTime(activityDetail.getStartTime());
            readySalVh.showView();

        }
        if(holder instanceof ActivityInfoTabVH){
            ActivityInfoTabVH viewHolder = (ActivityInfoTabVH) holder;
            // The listener gets the TabLayout and this row's adapter position, which is the same
            // value getTabPosition returns once the type has been asked for.
            listener.onTabChanged(viewHolder.getTabLayout(),position);
        }


        if(holder instanceof ActivityInfoGoodsItemVH){
            ActivityInfoGoodsItemVH viewHolder = (ActivityInfoGoodsItemVH) holder;
            // Goods rows begin after the big banner, the item banners, the time row and the tab
            // row, that is at items.size()+3, and each row covers two goods. With 2 items,
            // position 5 gives i=0 (goods 0 and 1) and position 6 gives i=2.
            final int i = (position-(activityDetail.getItems().size()+1+1+1))*2;
            final GoodsReponse goods = goodsList.get(i);
            viewHolder.bindFirstItem(goods);
            viewHolder.getItem1Layout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGoodsClick(goods,v);
                }
            });

            // With an odd goods count the last row has only a first entry; its second slot is
            // passed null and gets no click listener here.
            if(i+1<goodsList.size()){
                final GoodsReponse secondGoods = goodsList.get(i+1);
                viewHolder.bindSecondItem(secondGoods);
                viewHolder.getItem2Layout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoodsClick(secondGoods,v);
                    }
                });
            }else{
                viewHolder.bindSecondItem(null);
            }
        }

        if(holder instanceof CommonFooterVH){
            CommonFooterVH viewHolder = (CommonFooterVH) holder;
            // The footer's loading text is handed out so the caller can show load-more state.
            listener.onFooterBound(viewHolder.getLoadingText());
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if(activityDetail != null) {
            if (activityDetail.getItems().size() == 0) {
                itemCount = 0;
            } else {
                itemCount = activityDetail.getItems().size();
            }
            int size = 0;
            // Goods rows are the goods count divided by two, rounded up; with 2 items and 5 goods
            // that is 3 rows, for 1+2+1+1+3+1 = 9 positions.
            if (goodsList.size() == 0) {
                size = 0;
            }else{
                if(goodsList.size()%2==0){
                    size =  goodsList.size()/2;
                }else {
                    size =  goodsList.size()/2+1;
                }
            }
            // 大图(1)+横幅项+时间模块(1)+TabLayout(1)+商品行数+底部(1)
            return 1+itemCount+1+1+size+1;
        }

        // Without a detail the list is empty, even if goods are present.
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TYPE_BIG_BANNER;
        }

        // Each *End is the first position past its section, so the tests below run in page order.
        // With 2 items and 4 goods: item banners 1–2, time 3, tab 4, goods 5–6, footer 7.
        int itemBannerEnd=1+activityDetail.getItems().size();
        int timeEnd = itemBannerEnd+1;
        int tabEnd = timeEnd+1;
        int goodsEnd = 0;
        if(goodsList.size()%2==0){
            goodsEnd = tabEnd+goodsList.size()/2;
        }else{
            goodsEnd =  tabEnd+goodsList.size()/2+1;
        }
        int footerEnd=goodsEnd+1;

        if(position < itemBannerEnd){
            return TYPE_ITEM_BANNER;
        }else if(position < timeEnd){
            return TYPE_TIME;
        }else if(position < tabEnd){
            // tabEnd-1 is this very position; storing it lets callers find the tab row through
            // getTabPosition.
            tabPosition=tabEnd-1;
            return TYPE_TAB;
        }else if(position < goodsEnd){
            return TYPE_GOODS;
        }else if(position < footerEnd){
            return TYPE_FOOTER;
        }

        // Positions past the footer fall back to the superclass's type.
        return super.getItemViewType(position);
    }

    public int getTabPosition(){
        return tabPosition;
    }

    public void setOnAdapterListener(OnAdapterListener listener){
        this.listener = listener;
    }

    /**
     * Receives everything the adapter does not handle itself: tab and footer binding, banner and
     * goods clicks, and the started countdown's Timer.
     */
    public interface OnAdapterListener{
        void onTabChanged(TabLayout tabLayout, int position);
        void onFooterBound(TextView textView);
        void onBannerItemClick(ActivityDetailItem item,View view);
        void onGoodsClick(GoodsReponse goods,View v);
        void onCountdownStart(Timer timer);
    }

    /**
     * Holder for the plain View placeholder used when the time row has nothing to show.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
