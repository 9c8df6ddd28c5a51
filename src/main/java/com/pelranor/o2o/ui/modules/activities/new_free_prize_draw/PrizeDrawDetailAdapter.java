/*
 * Builds the prize draw detail list for a RecyclerView from a GetPrizeDrawResponse and a list of
 * DmcActivityInfo. The rows are a square image banner, a head row and five link rows, followed by
 * a title, one row per activity and a closing footer when activities exist. getItemCount sizes the
 * list, and getItemViewType maps each position to a row type while also setting headerShown and
 * itemOffset. onBindViewHolder then uses that offset to pick each row's content. Without a prize
 * draw the list is a single empty row. Head button and activity clicks go to a
 * PrizeDrawClickListener, while link rows start screens from context directly.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.DmcActivityInfo;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseView;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.record.DrawParticipationRecordListActivity;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend.DrawPrizeShareRecordActivity;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.view_holder.ActivityInfoViewHolder;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.view_holder.FooterViewHolder;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.view_holder.JumpItemViewHolder;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.view_holder.PrizeDrawDetailHeadViewHolder;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.views.customer_views.public_list_view_holder.ListLoadingHolder;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 抽奖详情适配器
 */
public class PrizeDrawDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type ids shared by getItemViewType and onCreateViewHolder; the private ones must stay
     * distinct from each other, or onCreateViewHolder would build the first matching holder for
     * both.
     */
    private static int VIEW_TYPE_EMPTY = 0; // 空数据类型
    private static int VIEW_TYPE_BANNER = 1; // banner广告
    private static int VIEW_TYPE_HEAD = 2; // 头布局
    private static int VIEW_TYPE_JUMP = 3; // jump 条目
    public static final int VIEW_TYPE_EXTRA_1 = 1;
    public static final int VIEW_TYPE_EXTRA_2 = 2;
    public static final int VIEW_TYPE_EXTRA_3 = 3;
    public static final int VIEW_TYPE_EXTRA_4 = 4;
    private static int VIEW_TYPE_TITLE = 4;
    private static int VIEW_TYPE_ACTIVITY = 5;
    private static int VIEW_TYPE_FOOTER = 6;

    /**
     * Used to start the link rows' screens and then cast to Activity for the transition, so it
     * must be an Activity; it is also handed to banner page holders.
     */
    Context context;
    /**
     * Banner image URLs, filled only by setPrizeDraw from the comma-separated detail image; while
     * this is null, bindBanner draws nothing.
     */
    List<String> imageUrls;
    /**
     * Null makes getItemCount report a single empty row.
     */
    GetPrizeDrawResponse prizeDraw;
    List<DmcActivityInfo> activities;
    // 记录 HeaderShown
    boolean headerShown = false;

    /**
     * Set by getItemViewType: 0 once position 0 has been asked for its type, else 1; every fixed
     * row and the activity index shift by this amount.
     */
    int itemOffset = 0;

    /**
     * Receiver for the head buttons and the activity rows; each call is made only if a listener is
     * set when the click happens.
     */
    public interface PrizeDrawClickListener {
        void onHeaderFirstClick();  // 抽奖

        void onHeaderSecondClick(); // 分享

        /**
         * Gets the clicked row view and the activity at index position minus 8 minus itemOffset.
         */
        void onActivityClick(View view, DmcActivityInfo dmcActivityInfo);
    }

    private PrizeDrawClickListener viewListener;
    private boolean dataRefreshing;
    /**
     * The head holder last created by onCreateViewHolder, kept so refreshHeadView can stop its
     * countdown.
     */
    private PrizeDrawDetailHeadViewHolder headViewHolder;

    /**
     * Only passed on to each new head holder.
     */
    private BaseView basePresenter;

    /**
     * imageUrls is not set here, so the banner stays empty until setPrizeDraw runs; a null
     * prizeDraw gives the single empty row.
     */
    public PrizeDrawDetailAdapter(List<DmcActivityInfo> activities, GetPrizeDrawResponse prizeDraw, Context context, BaseView basePresenter) {
        this.activities = activities;
        this.prizeDraw = prizeDraw;
        this.context = context;

        this.basePresenter = basePresenter;
    }

    /**
     * Click handlers read this field at click time, so a listener set after binding still receives
     * the clicks.
     */
    public void setViewListener(PrizeDrawClickListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Each type inflates its layout against parent without attaching it, since RecyclerView
        // adds the view itself.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_empty_lay, parent, false);
            // The empty row is never bound, because onBindViewHolder has no branch for
            // ListLoadingHolder.
            vh = new ListLoadingHolder(view);
        } else if (viewType == VIEW_TYPE_BANNER) {
            final View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_new_index_banner, parent, false);
            vh = new AdvViewHolder(inflatedView);
        } else if (viewType == VIEW_TYPE_HEAD) {
            final View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize_draw_detail_head, parent, false);
            // A newer head holder replaces the older one here, so refreshHeadView only reaches the
            // latest.
            vh = headViewHolder = new PrizeDrawDetailHeadViewHolder(inflatedView, basePresenter);
        } else if (viewType == VIEW_TYPE_JUMP) {
            final View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize_draw_jump_layout, parent, false);
            vh = new JumpItemViewHolder(inflatedView);
        } else if (viewType == VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_title, parent, false);
            vh = new TitleViewHolder(view);
        } else if (viewType == VIEW_TYPE_ACTIVITY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dmclist_items, parent, false);
            vh = new ActivityInfoViewHolder(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
            vh = new FooterViewHolder(view);
        }
        return vh;
    }

    /**
     * Rebinds every row; call it after setPrizeDraw or setActivities, since neither setter
     * notifies.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch goes by holder class, so the type chosen by getItemViewType decides which bind
        // method runs.
        if (holder instanceof AdvViewHolder) {
            bindBanner((AdvViewHolder) holder, imageUrls);
        } else if (holder instanceof PrizeDrawDetailHeadViewHolder) {
            bindHeadViewHolder((PrizeDrawDetailHeadViewHolder) holder);
        } else if (holder instanceof JumpItemViewHolder) {
            bindJumpItem((JumpItemViewHolder) holder, position, headerShown);
        } else if (holder instanceof ActivityInfoViewHolder) {
            // With itemOffset 0, position 8 binds activities[0] and position 10 binds
            // activities[2]; the last position holds a FooterViewHolder and never reaches here.
            if (activities != null && activities.size() > 0 && position >= 8 + itemOffset) {
                final int index = position - 8 - itemOffset;
                ((ActivityInfoViewHolder) holder).bind(activities.get(index));
                ((ActivityInfoViewHolder) holder).getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured at bind time, so the click reports the activity
                        // this row was bound to.
                        if (viewListener != null) {
                            viewListener.onActivityClick(view, activities.get(index));
                        }
                    }
                });
            }
        } else if (holder instanceof TitleViewHolder) { // 标题
            ((TitleViewHolder) holder).setTitle(MyApplication.getAppContext().getResources().getString(R.string.prize_draw_dmc_title));
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).getLoadingView().setText("没有更多了");
        }
    }

    public void setPrizeDraw(GetPrizeDrawResponse prizeDraw) {
        this.prizeDraw = prizeDraw;
        // New head data: the flag stays raised until the head row is next bound;
        // bindHeadViewHolder passes its value to the head holder and then lowers it.
        dataRefreshing = true;
        // A detail image of "x,y" becomes the two URLs x and y. Each call builds a new list, which
        // bindBanner sees as changed and so rebuilds the pages; with no detail image the old URLs
        // stay.
        if (this.prizeDraw != null && this.prizeDraw.getDetailImage() != null) {
            imageUrls = Arrays.asList(this.prizeDraw.getDetailImage().split(","));
        }
    }

    public void setActivities(List<DmcActivityInfo> activities) {
        // No copy and no notify; getItemCount reads this list's size on each call.
        this.activities = activities;
    }

    public void bindHeadViewHolder(PrizeDrawDetailHeadViewHolder holder) {
        holder.bindData(prizeDraw, dataRefreshing);
        dataRefreshing = false;
        // Each bind replaces the draw and share button listeners, which forward to viewListener
        // when one is set.
        holder.getDrawButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onHeaderFirstClick();
                }
            }
        });
        holder.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onHeaderSecondClick();
                }
            }
        });
    }

    /**
     * Only stops the countdown on the last created head holder, and does nothing before any head
     * row exists.
     */
    public void refreshHeadView() {
        if (headViewHolder != null) {
            headViewHolder.stopCountdown();
        }
    }

    /**
     * 每个条目的布局都一样所以用一个方法解决了
     */
    public void bindJumpItem(JumpItemViewHolder holder, int position, boolean headerShown) {
        // With headerShown true there is no shift: rows 2 to 6 open the info URL, statement URL,
        // detail URL, share record screen and participation record screen. With it false each
        // moves down one, so the info link is row 3.
        int positionAdd = headerShown ? 0 : 1;

        if (position == 2 + positionAdd) {
            holder.titleView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_activity_title));
            Drawable drawable = MyApplication.getAppResources().getDrawable(R.mipmap.activity_participation);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; otherwise the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.titleView.setCompoundDrawables(drawable, null, null, null);

            holder.explainView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_activity_explain));
            holder.footprintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // prizeDraw is read at click time, so the most recently set detail supplies
                    // the URL, which goes in with a title as the PARAM_URL and PARAM_TITLE extras.
                    intent.putExtra("PARAM_URL", prizeDraw.getInfoUrl());
                    intent.putExtra("PARAM_TITLE", "活动参与规则");
                    // The transition call after this casts context to Activity, so a non-Activity
                    // context throws ClassCastException here.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                }
            });
        } else if (position == 3 + positionAdd) {
            holder.titleView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_declare_explain));
            Drawable drawable = MyApplication.getAppResources().getDrawable(R.mipmap.activity_statement);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.titleView.setCompoundDrawables(drawable, null, null, null);

            holder.explainView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_declare_title));
            holder.footprintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("PARAM_URL", prizeDraw.getStatementUrl());
                    intent.putExtra("PARAM_TITLE", MyApplication.getAppResources().getString(R.string.prize_draw_jump_declare_explain));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                }
            });
        } else if (position == 4 + positionAdd) {
            holder.titleView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_number_detail_title));
            Drawable drawable = MyApplication.getAppResources().getDrawable(R.mipmap.activity_fortuna_count);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.titleView.setCompoundDrawables(drawable, null, null, null);

            holder.explainView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_number_detail_explain));
            holder.footprintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("PARAM_URL", prizeDraw.getDetailUrl());
                    intent.putExtra("PARAM_TITLE", MyApplication.getAppResources().getString(R.string.prize_draw_jump_number_detail_title));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                }
            });

        } else if (position == 5 + positionAdd) {
            holder.titleView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_share_title));
            Drawable drawable = MyApplication.getAppResources().getDrawable(R.mipmap.activity_share_tofriend);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.titleView.setCompoundDrawables(drawable, null, null, null);

            holder.explainView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_share_explain));
            holder.footprintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the share record screen with no extras.
                    Intent intent = new Intent(context, DrawPrizeShareRecordActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                }
            });

        } else if (position == 6 + positionAdd) {
            holder.titleView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_record_title));
            Drawable drawable = MyApplication.getAppResources().getDrawable(R.mipmap.activity_record);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.titleView.setCompoundDrawables(drawable, null, null, null);

            holder.explainView.setText(MyApplication.getAppResources().getString(R.string.prize_draw_jump_record_explain));
            holder.footprintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the record list only for a loaded draw with a non-empty id, passing
                    // the whole response under PRIZE_DETAIL_KEY; otherwise the tap does nothing.
                    if (prizeDraw != null && !TextUtils.isEmpty(prizeDraw.getId())) {
                        Intent intent = new Intent(context, DrawParticipationRecordListActivity.class);
                        intent.putExtra(PrizeDrawDetailActivity.PRIZE_DETAIL_KEY, prizeDraw);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                    }
                }
            });
        }
    }

    /**
     * 假如有数据是显示7个布局
     */
    @Override
    public int getItemViewType(int position) {
        // With headerShown true and 3 activities (12 rows): 0 banner, 1 head, 2 to 6 jump, 7
        // title, 8 to 10 activity, 11 footer.
        int type = 0;
        if (getItemCount() == 1) {      // 只有一个条目显示没有数据
            type = VIEW_TYPE_EMPTY;
        } else {
            if (position == 0) {
                // headerShown is only ever set here and never cleared, so once position 0 has been
                // asked for, itemOffset stays 0 for this adapter.
                headerShown = true;
            }
            if (headerShown) {
                itemOffset = 0;
            } else {
                itemOffset = 1;
            }
            // Before position 0 has been asked for, itemOffset 1 moves every fixed row down one:
            // banner 1, head 2, jump 3 to 7, title 8.
            if (position == 0 + itemOffset) {    // banner
                type = VIEW_TYPE_BANNER;
            } else if (position == 1 + itemOffset) { // head
                type = VIEW_TYPE_HEAD;
            } else if (position < 7 + itemOffset) { // jump
                type = VIEW_TYPE_JUMP;
            } else if (position < 8 + itemOffset) { // title
                type = VIEW_TYPE_TITLE;
            } else if (position < getItemCount() - 1) {    // activity
                type = VIEW_TYPE_ACTIVITY;
            } else {            // footer
                type = VIEW_TYPE_FOOTER;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Counts 7 fixed rows (banner, head, five jump rows) and, when activities exist, a title,
        // one row each and a footer; 4 activities give 7 + 1 + 4 + 1 = 13.
        int data = 0;
        if (prizeDraw != null) {
            data = 7;
            if (activities != null && activities.size() > 0) {
                data = 7 + 1 + activities.size() + 1;
            }
        } else {
            data = 1;
        }
        return data;
    }

    public void onHeaderChanged(final int position) {

    }

    /**
     * A zero width or height leaves that dimension as it is; a view without layout params is not
     * touched.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (height != 0) {
                lp.height = height;
            }
            if (width != 0) {
                lp.width = width;
            }
            view.setLayoutParams(lp);
        }
    }

    /**
     * Holds the single text view of the activity section's title row.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title_name);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    /**
     * Made on the first bind; createHolder gives each banner page a holder of its own.
     */
    BannerImageHolder bannerHolder;
    // The URL list last passed to setPages.
    List<String> bannerPageUrls;

    private void bindBanner(AdvViewHolder holder, List<String> imageUrls) {
        // Returns at once for null or empty URLs, setting up no pages.
        if (imageUrls == null || imageUrls.size() < 1)
            return;

        if (bannerHolder == null) {
            bannerHolder = new BannerImageHolder(context);
        }

        final Context holderContext = context;
        // Pages are set up once per banner view and again when the URL list changes, with auto
        // turning every 3000 ms; other binds only refresh it.
        if (holder.banner.getViewPager().getAdapter() == null || bannerPageUrls != imageUrls) {
            try {
                holder.banner.startTurning(3000L).setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return createBannerImageHolder();
                            }

                            public BannerImageHolder createBannerImageHolder() {
                                // Each banner page gets a holder of its own.
                                return new BannerImageHolder(holderContext);
                            }
                        }, PrizeDrawDetailAdapter.this.imageUrls)
                        .setPageIndicator(
                                new int[]{R.drawable.guidepage_point_white,
                                        R.drawable.guidepage_point_red});
                // Remembered by reference, so later binds only refresh the banner until
                // setPrizeDraw supplies a new list; the check is identity, not content.
                bannerPageUrls = imageUrls;
            } catch (OutOfMemoryError error) {
                // bannerPageUrls is not updated on this path, so the next bind tries the setup
                // again.
                LogUtils.log("indexfragment", error.toString());
            }
        } else {
            holder.banner.notifyDataSetChanged();
        }
    }

    public class AdvViewHolder extends RecyclerView.ViewHolder {

        ConvenientBanner banner;

        public AdvViewHolder(View itemView) {
            super(itemView);
            int phoneWidth = MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
            banner = (ConvenientBanner) itemView.findViewById(R.id.item_index_fragment_banner);
            // Both dimensions get the screen width, making the banner a square as wide as the
            // screen.
            setViewSize(banner, phoneWidth, phoneWidth);
        }

    }

    /**
     * One banner page: createView inflates its image view and UpdateUI loads the page's URL into
     * it. Context and view are held only through weak references, so nothing is loaded once the
     * view has been collected.
     */
    static class BannerImageHolder implements Holder {

        private WeakReference<Context> contextRef;
        private WeakReference<SimpleDraweeView> imageViewRef;

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            // ConvenientBanner hands each page its item from the list given to setPages, which
            // here is a URL String.
            String url = (String) data;
            setImageUrl(context, position, url);
        }

        public BannerImageHolder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public View createView(Context context) {
            View view = null;
            try {
                // Inflation runs only while the constructor's context is still alive, though the
                // argument context is the one used to inflate; once it is collected the method
                // returns null.
                Context c = contextRef.get();
                if (c != null) {
                    // Only the latest created view is tracked, so each holder serves a single
                    // page.
                    imageViewRef = new WeakReference<SimpleDraweeView>(
                            (SimpleDraweeView) LayoutInflater.from(context).inflate(
                                    R.layout.item_fragment_banner_image, null));
                    view = imageViewRef.get();
                }
            } catch (Exception e) {
                // Any failure falls back to a plain square ImageView as wide as the screen, with
                // the default goods background. imageViewRef is not pointed at it, so setImageUrl
                // leaves it unchanged.
                ImageView iv = new ImageView(context);
                view = iv;
                iv.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context),
                        ScreenUtils.getScreenWidth(context)));
                iv.setBackgroundResource(R.drawable.default_goods);
            }
            return view;
        }

        public void setImageUrl(Context context, int position, String url) {
            // Does nothing when no view was inflated or it has been collected; position and
            // context are not used.
            if (imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setImageURI(
                        Uri.parse(ImageUrlUtils.getSizedUrl(url, 8)));
                imageViewRef.get().setTag(url);
            }
        }

    }

}
