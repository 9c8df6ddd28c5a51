/*
 * Shows a header of up to four advert banners, then one row per DmcActivityInfo, then a load-more
 * footer. The count is the activity count plus two, so position 0 is the header, the last position
 * is the footer, and each position between maps to activities[position-1]. Activity taps and
 * footer binding go to the listener set through setOnDmcListAdapterListener. Advert taps are
 * handled inside the header holder using the Context given at construction.
 */
package com.pelranor.o2o.ui.modules.adapters;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.DmcActivityInfo;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoViewHolder;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DmcListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnDmcItemClickListener{
        void onActivityClick(View v,DmcActivityInfo activity,int position);
        void onFooterBound(TextView textView);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM   = 1;
    private static final int TYPE_FOOTER   = 2;

    private OnDmcItemClickListener listener;
    private List<DmcActivityInfo> activities;
    private List<Adverts> adverts;
    /**
     * Passed to the header holder, which casts it to Activity when a banner is tapped, so it must
     * be an Activity.
     */
    private Context context;
    public DmcListAdapter(List<DmcActivityInfo> activities, List<Adverts> adverts,Context context){
        this.activities  = activities;
        this.adverts   = adverts;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType==TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dmclist_header, parent, false);
            holder = new AdvertisingViewHolder(headerView,context);
        }else if(viewType==TYPE_FOOTER){
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
            holder = new FooterViewHolder(footerView);
        }else{
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dmclist_items, parent, false);
            holder = new ActivityInfoViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof AdvertisingViewHolder){
            final AdvertisingViewHolder headerViewHolder = (AdvertisingViewHolder) holder;
            // With no adverts the header is not bound at all, so its banners keep whatever they
            // showed before.
            if(adverts.size()!= 0) {
                headerViewHolder.bindAdverts(adverts);
            }
        }else if(holder instanceof ActivityInfoViewHolder){
            ActivityInfoViewHolder activityHolder = (ActivityInfoViewHolder) holder;
            // Skips the header: position 1 reads activity 0, and that index is what the listener
            // receives.
            final int index = position - 1;
            final DmcActivityInfo activity = activities.get(index);
            activityHolder.bind(activity);
            activityHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the footer path, this call has no null check, so the listener must be
                    // set before a row is tapped.
                    listener.onActivityClick(v,activity,index);
                }
            });

        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder vh = (FooterViewHolder) holder;
            if(listener != null) {
                listener.onFooterBound(vh.getLoadingText());
            }
        }




    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TYPE_HEADER;
        }else if(position==getItemCount()-1){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return activities.size()+2;
    }

    public void setOnDmcListAdapterListener(OnDmcItemClickListener listener){
        this.listener = listener;
    }


    /**
     * Keeps the four banner views in a fixed list so adverts can be matched to them by index.
     */
    public class AdvertisingViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView            banner1;
        private SimpleDraweeView            banner2;
        private SimpleDraweeView            banner3;
        private SimpleDraweeView            banner4;
        private List<SimpleDraweeView>      banners;
        private Context context;

        public AdvertisingViewHolder(View itemView,Context context) {
            super(itemView);
            this.context = context;
            banner1 = (SimpleDraweeView)itemView.findViewById(R.id.main_banner1);
            banner2 = (SimpleDraweeView)itemView.findViewById(R.id.main_banner2);
            banner3 = (SimpleDraweeView)itemView.findViewById(R.id.main_banner3);
            banner4 = (SimpleDraweeView)itemView.findViewById(R.id.main_banner4);
            banners = new ArrayList<>();
            banners.add(banner1);
            banners.add(banner2);
            banners.add(banner3);
            banners.add(banner4);
        }

        public void bindAdverts(List<Adverts> adverts){
            // Fills at most four banners: extra adverts are ignored, and with fewer adverts the
            // later banners are not touched.
            for(int i=0;i<adverts.size() && i<banners.size();i++){
                final Adverts advert = adverts.get(i);
                String url = ImageUrlUtils.getSizedUrl(advert.getImgPath(), 8);
                SimpleDraweeView sdv =banners.get(i);
                sdv.setImageURI(Uri.parse(url));
                ((View)sdv.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new AdvertClickHandler handles each tap; the tap is then logged and
                        // reported as the barley_field_banner event through MobclickAgent.
                        new AdvertClickHandler().handleAdvert((Activity)context,advert);
                        LogUtils.log("tag","beanItem:"+advert);
                        MobclickAgent.onEvent(context, "barley_field_banner");
                    }
                });
            }
        }
    }

    /**
     * Finds the loading text view once, so binding only has to hand it to the listener.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        private TextView            loadingText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingText = (TextView)itemView.findViewById(R.id.loading_tv);
        }

        public TextView getLoadingText() {
            return loadingText;
        }

    }


}
