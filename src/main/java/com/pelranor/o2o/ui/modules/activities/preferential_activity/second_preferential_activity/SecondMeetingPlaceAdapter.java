/*
 * Lays out one RecyclerView list in three sections in a row: one row per banner, one row per pair
 * of must-buy adverts and one row per recommended advert. updateData swaps in the three advert
 * lists. The section sizes are refreshed only inside getItemCount, which the RecyclerView calls
 * before laying out rows. getItemViewType and onBindViewHolder use those cached counts to turn a
 * position into a section and an index. Taps on must-buy and recommend images pass the advert to
 * AdvertClickHandler, with the context cast to Activity.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity.second_preferential_activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SecondMeetingPlaceAdapter
 * <p/>
 * 横幅、必买和活动推荐列表
 */
public class SecondMeetingPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_BANNER = 0x01;
    public static final int TYPE_MUST_BUY = 0x02;
    public static final int TYPE_RECOMMEND = 0x03;

    /**
     * These section sizes are cached by getItemCount. Positions 0 to bannerCount-1 are banners,
     * the next mustBuyRows positions are must-buy pairs, and the rest are recommendations.
     */
    private int bannerCount;
    private int recommendCount;
    private int mustBuyRows;
    private List<Adverts> banners = new ArrayList<>();
    private List<Adverts> mustBuyItems = new ArrayList<>();
    private List<Adverts> recommendItems = new ArrayList<>();

    private AdvertClickHandler jumper = new AdvertClickHandler();
    private Context context;

    public SecondMeetingPlaceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the three constants returns null.
        RecyclerView.ViewHolder hewHolder = null;
        switch (viewType) {
            case TYPE_BANNER: {
                View bannerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_secondmeeting_banner_view, parent, false);
                hewHolder = new BannerViewHolder(bannerView);
                break;
            }
            case TYPE_MUST_BUY: {
                View mustBuyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_secondmeeting_mustbuy_view, parent, false);
                hewHolder = new MustBuyViewHolder(mustBuyView);
                break;
            }
            case TYPE_RECOMMEND: {
                View recommendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_secondmeeting_activityrecommend_view, parent, false);
                hewHolder = new ActivityRecommendViewHolder(recommendView);
                break;
            }
        }
        return hewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            // Banner rows index banners directly by position because they come first.
            String bannerUrl = ImageUrlUtils.getSizedUrl(banners.get(position).getImgPath(), 8);
            bannerHolder.bannerImage.setImageURI(bannerUrl);
        } else if (holder instanceof MustBuyViewHolder) {
            MustBuyViewHolder mustBuyHolder = (MustBuyViewHolder) holder;
            // Must-buy row r = position - bannerCount shows items 2r and 2r+1. For example, with 2
            // banners, position 3 is row 1 and shows items 2 and 3.
            mustBuyHolder.leftImage.setImageURI(ImageUrlUtils.getSizedUrl(mustBuyItems.get((position - bannerCount) * 2).getImgPath(),
                    8));

            // With an odd item count the last row has no right item. Its container is made
            // INVISIBLE rather than GONE, so the row keeps its layout.
            if (((position - bannerCount) * 2) + 1 <= mustBuyItems.size() - 1) {
                ((View) mustBuyHolder.rightImage.getParent()).setVisibility(View.VISIBLE);
                mustBuyHolder.rightImage.setImageURI(ImageUrlUtils.getSizedUrl(mustBuyItems.get(((position - bannerCount) * 2) + 1).getImgPath(),
                        8));
            } else {
                ((View) mustBuyHolder.rightImage.getParent()).setVisibility(View.INVISIBLE);
            }

            // Only the first must-buy row shows the section icon.
            if (position == bannerCount) {
                mustBuyHolder.mustBuyIcon.setVisibility(View.VISIBLE);
            } else {
                mustBuyHolder.mustBuyIcon.setVisibility(View.GONE);
            }

            ((View) mustBuyHolder.leftImage.getParent()).setOnClickListener(new View.OnClickListener() {
                // Each listener captures the bound position and works out the item index again
                // when tapped.
                @Override
                public void onClick(View v) {
                    jumper.handleAdvert((Activity) context, mustBuyItems.get((position - bannerCount) * 2));
                }
            });

            ((View) mustBuyHolder.rightImage.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumper.handleAdvert((Activity) context, mustBuyItems.get(((position - bannerCount) * 2) + 1));
                }
            });
        } else if (holder instanceof ActivityRecommendViewHolder) {
            ActivityRecommendViewHolder recommendHolder = (ActivityRecommendViewHolder) holder;
            // The index into recommendItems is the position minus both earlier sections; index 0
            // gets the section icon.
            if (position - mustBuyRows - bannerCount == 0) {
                recommendHolder.activityIcon.setVisibility(View.VISIBLE);
            } else {
                recommendHolder.activityIcon.setVisibility(View.GONE);
            }
            // 最后一项显示"没有更多"
            if (position == bannerCount + mustBuyRows + recommendCount - 1) {
                recommendHolder.noMoreImage.setVisibility(View.VISIBLE);
            } else {
                recommendHolder.noMoreImage.setVisibility(View.GONE);
            }
            recommendHolder.recommendImage.setImageURI(ImageUrlUtils.getSizedUrl(recommendItems.get(position - mustBuyRows - bannerCount).getImgPath(),

                    8));
            ((View) recommendHolder.recommendImage.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumper.handleAdvert((Activity) context, recommendItems.get(position - mustBuyRows - bannerCount));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        Log.e("size", "" + (banners.size() + (mustBuyItems.size() / 2) + recommendItems.size()));
        Log.e("mustBuySize", "" + Math.ceil(mustBuyItems.size() / 2.0));
        bannerCount = banners.size();
        // Pairs round up: 5 must-buy adverts give 3 rows, and the last row holds one image.
        mustBuyRows = (int) Math.ceil(mustBuyItems.size() / 2.0);
        recommendCount = recommendItems.size();
        return bannerCount + mustBuyRows + recommendCount;
    }

    @Override
    public int getItemViewType(int position) {
        // This relies on the counts set by the latest getItemCount call.
        if (position < bannerCount)
            return TYPE_BANNER;
        else if (position >= bannerCount && position < bannerCount + mustBuyRows)
            return TYPE_MUST_BUY;
        else
            return TYPE_RECOMMEND;
    }

    /**
     * response must be non-null.
     */
    public void updateData(AdActivityResponse response) {
        banners.clear();
        mustBuyItems.clear();
        recommendItems.clear();
        // If items is null or has fewer than three groups, all three lists stay empty and the list
        // shows nothing. Otherwise groups 0, 1 and 2 become banners, must-buy and recommendations,
        // and any later group is ignored.
        if (response.getItems() != null && response.getItems().size() >= 3) {
            banners = response.getItems().get(0).getAdverts();
            mustBuyItems = response.getItems().get(1).getAdverts();
            recommendItems = response.getItems().get(2).getAdverts();
        }
        Log.e("size3", banners.size() + "," + mustBuyItems.size() + "," + recommendItems.size());
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = (SimpleDraweeView) itemView.findViewById(R.id.sv_banner);
        }
    }

    /**
     * Holds a must-buy row's left and right images and its section icon; each image's parent is
     * the container that takes taps and is shown or hidden.
     */
    class MustBuyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView leftImage;
        private SimpleDraweeView rightImage;
        private SimpleDraweeView mustBuyIcon;

        public MustBuyViewHolder(View itemView) {
            super(itemView);
            leftImage = (SimpleDraweeView) itemView.findViewById(R.id.sv_banner_left);
            rightImage = (SimpleDraweeView) itemView.findViewById(R.id.sv_banner_right);
            mustBuyIcon = (SimpleDraweeView) itemView.findViewById(R.id.sv_ic_mustbuy);
        }
    }

    /**
     * Holds a recommend row's section icon, its image and its end-of-list marker.
     */
    class ActivityRecommendViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView activityIcon;
        private SimpleDraweeView recommendImage;
        private SimpleDraweeView noMoreImage;

        public ActivityRecommendViewHolder(View itemView) {
            super(itemView);
            activityIcon = (SimpleDraweeView) itemView.findViewById(R.id.sv_activity_ic);
            recommendImage = (SimpleDraweeView) itemView.findViewById(R.id.sv_activity_recommend);
            noMoreImage = (SimpleDraweeView) itemView.findViewById(R.id.sv_ic_nomore);
        }
    }

}
