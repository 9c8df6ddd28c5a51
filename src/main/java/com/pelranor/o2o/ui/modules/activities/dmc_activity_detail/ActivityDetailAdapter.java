/*
 * Feeds the activity-detail RecyclerView from two lists it shares with its listener: promotion
 * items and goods. Positions follow index arithmetic: 0 is the big banner, 1 to n the banner
 * items, n + 1 the countdown row, n + 2 the sort tab row, then one row per two goods and a final
 * load-more row. For the countdown and tab rows, onCreateViewHolder passes the inflated views to
 * the listener, while taps and footer binding are reported from onBindViewHolder. getItemViewType,
 * getItemCount and the index arithmetic in onBindViewHolder must change together.
 */
package com.pelranor.o2o.ui.modules.activities.dmc_activity_detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.ActivityDetailItem;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoBannerItemVH;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoBannerVH;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoGoodsItemVH;
import com.pelranor.o2o.ui.modules.viewholder.CommonFooterVH;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;

public class ActivityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids, listed in the order the rows appear in the list.
     */
    private static final int TYPE_BIG_BANNER = 0;
    private static final int TYPE_BANNER_ITEM = 1;
    private static final int TYPE_LEFT_TIME = 2;
    private static final int TYPE_READY_FOOTER = 3;
    private static final int TYPE_GOODS = 4;
    private static final int TYPE_LOAD_MORE = 5;

    private ActivityDetailAdapterListener listener;

    private List<ActivityDetailItem> items;
    private List<GoodsReponse> goodsItems;

    /**
     * Image URL for the big banner; while it is empty, binding leaves that banner's image unset.
     */
    private String headerText;

    /**
     * Implemented by the activity: row taps, the two row views it keeps and footer binding, which
     * drives paging.
     */
    public interface ActivityDetailAdapterListener {

        void onItemClick(View v, ActivityDetailItem item, int position);

        void onReadyFooterViewListener(View view);

        void onReadeyLeftTimeListener(View view);

        void onGoodsClick(GoodsReponse goodsDetail, View v);

        void onFooterBind(TextView loadingText);
    }

    /**
     * Keeps the given list references; the caller changes their contents and then notifies.
     */
    public ActivityDetailAdapter(List<ActivityDetailItem> items,
                                 List<GoodsReponse> goodsItems, ActivityDetailAdapterListener listener) {
        this.items = items;
        this.listener = listener;
        this.goodsItems = goodsItems;
    }

    public void setHeaderText(String text) {
        headerText = text;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_BANNER_ITEM) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_itembanner, parent, false);
            viewHolder = new ActivityInfoBannerItemVH(inflatedView);
        } else if (viewType == TYPE_BIG_BANNER) {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_activity_detail_bigbanner, parent, false);
            viewHolder = new ActivityInfoBannerVH(inflatedView);
        } else if(viewType == TYPE_READY_FOOTER) {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_activity_detail3_bottom_layout, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for rows
            // whose views the listener handles.
            viewHolder = new RecyclerView.ViewHolder(inflatedView) {
            };
            // Called on creation only, not on each bind, so the listener keeps the views of the
            // most recently created holder.
            listener.onReadyFooterViewListener(inflatedView);
        } else if(viewType == TYPE_LEFT_TIME) {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_activity_detail3_lefttime_layout, parent, false);
            viewHolder = new RecyclerView.ViewHolder(inflatedView) {
            };
            listener.onReadeyLeftTimeListener(inflatedView);
        } else if(viewType == TYPE_GOODS) {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_adapter_activityinfo_goods, parent, false);
            viewHolder = new ActivityInfoGoodsItemVH(inflatedView);
        } else if(viewType == TYPE_LOAD_MORE) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
            viewHolder = new CommonFooterVH(inflatedView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityInfoBannerItemVH) {
            final ActivityInfoBannerItemVH holder1 = (ActivityInfoBannerItemVH) holder;
            // Position 0 is the big banner, so banner item i sits at position i + 1.
            final int realPosition = position - 1;
            final ActivityDetailItem item = items.get(realPosition);
            holder1.setImageUrl(ImageUrlUtils.getSizedUrl(item.getImgPath(), 8));
            holder1.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, item, realPosition);
                }
            });
        } else if (holder instanceof ActivityInfoBannerVH) {
            ActivityInfoBannerVH holder2 = (ActivityInfoBannerVH) holder;
            if(TextUtils.isEmpty(headerText)) return;
            holder2.setImageUrl(headerText);
        }
        if(holder instanceof ActivityInfoGoodsItemVH) {
            ActivityInfoGoodsItemVH holder4 = (ActivityInfoGoodsItemVH) holder;
            // each goods row shows two goods side by side
            final int realPosition = (position - (items.size() + 1 + 1 + 1)) * 2;
            final GoodsReponse goods = goodsItems.get(realPosition);
            holder4.bindFirstItem(goods);
            holder4.getItem1Layout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGoodsClick(goods, v);
                }
            });

            // With three items the goods rows start at 6; position 8 maps to goods index 4, and
            // with 5 goods there is no index 5, so the second slot is bound to null.
            if(realPosition + 1 < goodsItems.size()) {
                final GoodsReponse secondItem = goodsItems.get(realPosition + 1);
                holder4.bindSecondItem(secondItem);
                holder4.getItem2Layout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoodsClick(secondItem, v);
                    }
                });
            } else {
                holder4.bindSecondItem(null);
            }
        }

        if(holder instanceof CommonFooterVH) {
            CommonFooterVH holder5 = (CommonFooterVH) holder;
            // Each bind of the load-more row hands its text view to the listener, which shows the
            // no-more text or requests the next page.
            listener.onFooterBind(holder5.getLoadingText());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_BIG_BANNER;
        }
        if (position < items.size() + 1) {
            return TYPE_BANNER_ITEM;
        }
        int endReadyLeft = items.size() + 1 + 1;
        if(position < endReadyLeft) {
            return TYPE_LEFT_TIME;
        }
        int endReadyFooter = endReadyLeft + 1;
        if(position < endReadyFooter) {
            return TYPE_READY_FOOTER;
        }

        // Goods rows end ceil(goods / 2) rows after the tab row: with three items and 5 goods that
        // is 6 + 3 = 9, so rows 6 to 8 are goods and row 9 is load-more.
        int goodsMaxSize = goodsItems.size() % 2 == 0 ? goodsItems.size() / 2 + endReadyFooter :
                goodsItems.size() / 2 + endReadyFooter + 1;
        if(position < goodsMaxSize) {
            return TYPE_GOODS;
        }

        if(position < goodsMaxSize + 1) {
            return TYPE_LOAD_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count is the big banner, n items, the countdown row, the tab row, ceil(goods / 2)
        // goods rows and load-more: three items and 5 goods give 1 + 3 + 1 + 1 + 3 + 1 = 10.
        return 1 + (items.size() == 0 ? 0 : items.size()) + 1 + 1 +
                (goodsItems.size() == 0 ? 0 : goodsItems.size() % 2 == 0 ?
                        goodsItems.size() / 2 : goodsItems.size() / 2 + 1 ) + 1;
    }
}
