/*
 * Lists a header banner followed by one image row per ActivityDetailItem and reports item taps to
 * the listener given at construction. Position 0 is always the header and every later position
 * maps to items[position-1], so the count is the item count plus one; 3 items give 4 positions.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.ActivityDetailItem;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoBannerItemVH;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoBannerVH;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;

public class ActivityDetailBannerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set through setBannerTitle and passed straight to the header as its image URL; while null or
     * empty the header is left unbound.
     */
    private String bannerTitle;


    public interface OnBannerItemClickListener{
        void onItemClick(View v, ActivityDetailItem item, int position);
    }

    private static final int TYPE_BIG_BANNER   = 0;
    private static final int TYPE_ITEM  = 1;


    private OnBannerItemClickListener listener;
    private List<ActivityDetailItem> items;

    public ActivityDetailBannerItemAdapter(List<ActivityDetailItem> items,OnBannerItemClickListener listener) {
        this.items = items;
        this.listener=listener;
    }

    public void setBannerTitle(String bannerTitle){
        this.bannerTitle = bannerTitle;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType==TYPE_ITEM){
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_itembanner, parent, false);
            holder = new ActivityInfoBannerItemVH(view);

        }
        else if (viewType==TYPE_BIG_BANNER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_bigbanner, parent, false);
            holder = new ActivityInfoBannerVH(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ActivityInfoBannerItemVH) {
            final ActivityInfoBannerItemVH vh = (ActivityInfoBannerItemVH) holder;
            // Subtracting one skips the header: position 1 reads item 0, and the same index is
            // reported on click.
            final ActivityDetailItem item = items.get(position - 1);
            vh.setImageUrl(ImageUrlUtils.getSizedUrl(item.getImgPath(), 8));
            final int index = position - 1;
            vh.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constructor's listener is called without a null check, so it must not be
                    // null when a row is tapped.
                    listener.onItemClick(v,item, index);
                }
            });
        }
        else if (holder instanceof ActivityInfoBannerVH){
            ActivityInfoBannerVH vh = (ActivityInfoBannerVH)holder;
            if (!TextUtils.isEmpty(this.bannerTitle)) {
                vh.setImageUrl(this.bannerTitle);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_BIG_BANNER;
        }
        else{
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // An empty items list still yields one position, the header.
        return items.size() + 1;
    }



}
