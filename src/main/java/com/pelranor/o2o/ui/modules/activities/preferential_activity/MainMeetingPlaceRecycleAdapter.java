/*
 * Turns a list of AdvertItems into RecyclerView rows. getItemViewType maps each item's number to a
 * layout type, and onCreateViewHolder builds a holder for that type with sizes taken from the
 * screen width. onBindViewHolder fills the holder's images and then wires a click on each frame to
 * the AdvertClickListener. The activity replaces the public items list before calling
 * notifyDataSetChanged. Unrecognised numbers get an empty placeholder row.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.ui.modules.viewholder.FooterHolderView;

import java.util.List;

public class MainMeetingPlaceRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read once from the display metrics in the constructor; every row size is derived from it.
     */
    int screenWidth;

    public List<AdvertItems> items;

    Context context;

    AdvertClickListener clickListener;


    /**
     * View type codes returned by getItemViewType; -1 means no match and falls through to the
     * placeholder holder.
     */
    private int bannerType = 1;

    private int adType = 2;
    private int adSecondType = 3;
    private int adThirdType = 4;
    private int twoItemType = 5;
    private int eightItemType = 6;
    private int fourItemType = 7;
    private int footerType = 8;

    public MainMeetingPlaceRecycleAdapter(List<AdvertItems> items, Context context, AdvertClickListener clickListener) {
        this.context = context;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.clickListener = clickListener;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == bannerType) {
            view = layoutInflater.inflate(R.layout.item_fragment_new_index_advert_banner, parent, false);
            // The banner keeps a 720:400 ratio, e.g. 1080 * 400 / 720 = 600 pixels high on a
            // 1080-wide screen.
            holder = new BannerAdvertViewHolder(view, screenWidth, screenWidth * 400 / 720);
        } else if (viewType == adSecondType) {
            view = layoutInflater.inflate(R.layout.item_fragment_new_index_advert_banner, parent, false);
            // The advert strips use 720:90, so a 1080-wide screen gives 135 pixels.
            holder = new BannerAdvertViewHolder(view, screenWidth, screenWidth * 90 / 720);
        } else if (viewType == fourItemType) {
            //四个一排的图片
            view = layoutInflater.inflate(R.layout.fragment_preferential_main_4_item, parent, false);
            // The holder divides both values by four, so a 720-wide screen passes 720 * 224 / 180
            // = 896 and each cell becomes 180 by 224.
            holder = new PreferentialFourItemLinearViewHolder(view, screenWidth, screenWidth * 224 / 180);
        } else if (viewType == adThirdType) {
            view = layoutInflater.inflate(R.layout.item_fragment_new_index_advert_banner, parent, false);
            holder = new BannerAdvertViewHolder(view, screenWidth, screenWidth * 90 / 720);
        } else if (viewType == adType) {
            view = layoutInflater.inflate(R.layout.item_fragment_new_index_advert_banner, parent, false);
            holder = new BannerAdvertViewHolder(view, screenWidth, screenWidth * 90 / 720);
        } else if (viewType == eightItemType) {
            //八个一排
            view = layoutInflater.inflate(R.layout.fragment_preferential_main_8_item, parent, false);
            // Only the width is passed; the holder derives its own frame heights from it.
            holder = new PreferentialEightItemLinearViewHolder(view, screenWidth);
        } else if (viewType == twoItemType) {
            view = layoutInflater.inflate(R.layout.fragment_preferential_main_2_item, parent, false);
            // A 720:320 ratio, e.g. 480 pixels high on a 1080-wide screen.
            holder = new PreferentialTwoItemLinearViewHolder(view, screenWidth, screenWidth * 320 / 720);
        } else if (viewType == footerType) {
            view = layoutInflater.inflate(R.layout.footer_loading_more, parent, false);
            holder = new FooterHolderView(view);
            ((FooterHolderView) holder).loadingText.setBackgroundResource(R.color.transparent);
        } else {
            // Any other type, including -1 from an unrecognised number, gets a bare View, because
            // onCreateViewHolder has to return a holder.
            holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Each branch first loads images through the holder, then binds clicks through
        // bindAdvertViews with the same item.
        if (holder instanceof BannerAdvertViewHolder) {
            BannerAdvertViewHolder bannerAdvertViewHolder = (BannerAdvertViewHolder) holder;
            bannerAdvertViewHolder.bindItems(items.get(position));
            bindAdvertViews(bannerAdvertViewHolder.getFrameLayouts(), items.get(position));
        } else if (holder instanceof PreferentialFourItemLinearViewHolder) {
            PreferentialFourItemLinearViewHolder longFourFrameHolderView = (PreferentialFourItemLinearViewHolder) holder;
            longFourFrameHolderView.bindItems(items.get(position));
            bindAdvertViews(longFourFrameHolderView.getFrameLayouts(), items.get(position));
        } else if (holder instanceof PreferentialEightItemLinearViewHolder) {
            PreferentialEightItemLinearViewHolder longEightFrameHolderView = (PreferentialEightItemLinearViewHolder) holder;
            longEightFrameHolderView.bindItems(items.get(position));
            bindAdvertViews(longEightFrameHolderView.getFrameLayouts(), items.get(position));
        } else if (holder instanceof PreferentialTwoItemLinearViewHolder) {
            PreferentialTwoItemLinearViewHolder longEightHolderView = (PreferentialTwoItemLinearViewHolder) holder;
            longEightHolderView.bindAdverts(items.get(position));
            bindAdvertViews(longEightHolderView.getFrameLayouts(), items.get(position));
        } else if (holder instanceof FooterHolderView) {
            ((FooterHolderView) holder).loadingText.setText("没有更多啦");
        } else if (holder instanceof BannerAdvertViewHolder) {
            BannerAdvertViewHolder bannerAdvertViewHolder = (BannerAdvertViewHolder) holder;
            bannerAdvertViewHolder.bindItems(items.get(position));
            bindAdvertViews(bannerAdvertViewHolder.getFrameLayouts(), items.get(position));
        }
    }

    /**
     * Pairs frames and adverts by index up to the smaller count; e.g. 3 adverts and 4 frames set
     * listeners on frames 0 to 2 and clear frame 3.
     */
    private void bindAdvertViews(List<FrameLayout> layoutList, AdvertItems items) {
        if (layoutList == null || items == null || items.getAdverts() == null) return;
        int dataCount = items.getAdverts().size();
        int frameCount = layoutList.size();

        int min = dataCount < frameCount ? dataCount : frameCount;

        for (int i = 0; i < min; i++) {
            final Adverts advert = (Adverts) items.getAdverts().get(i);
            // A SECOND_VIEW advert takes the group's name before the listener captures it, so the
            // click handler receives the name.
            if (advert != null && "SECOND_VIEW".equals(advert.getType())) {
                advert.setName(items.getName());
            }
            // A null advert is skipped and that frame's listener stays as it was.
            if (advert == null) continue;

            layoutList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onAdvertClick(advert);
                }
            });
        }

        // Frames beyond the data lose their listener, so a recycled holder cannot open an advert
        // from the row it showed before.
        if (min < frameCount) {
            for (int i = min; i < frameCount; i++) {
                layoutList.get(i).setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Exact numbers are checked first, while ZHC_JXHC and ZHC_QG match any number that contains
     * them; FOOTER maps to footerType and anything else returns -1.
     */
    @Override
    public int getItemViewType(int position) {

        String number = items.get(position).getNumber();

        int type = -1;

        if (number.equals("ZHC_BANNER_1")) {
            //轮播图
            type = bannerType;
        } else if (number.equals("ZHC_AD_1")) {
            //广告位
            type = adType;
        } else if (number.equals("ZHC_CZBM")) {
            type = twoItemType;
        } else if (number.equals("ZHC_AD2")) {
            type = adSecondType;
        } else if (number.equals("ZHC_AD3")) {
            type = adThirdType;
        } else if (number.contains("ZHC_JXHC")) {
            type = eightItemType;
        } else if (number.contains("ZHC_QG")) {
            type = fourItemType;
        } else if (number.equals("FOOTER")) {
            type = footerType;
        }
        return type;
    }

    /**
     * Implemented by the activity, which receives the advert behind a tapped frame.
     */
    public interface AdvertClickListener {

        void onAdvertClick(Adverts advert);
    }
}
