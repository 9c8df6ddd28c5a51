/*
 * Shows a list built from a banner row, a countdown row, one row per goods entry and a footer row,
 * so goods index i sits at adapter position i + 2. The goods list and params map are the objects
 * the caller passes in and keeps changing, and every redraw reads them again. Taps on rows and
 * remind buttons, footer binding and the end of the countdown are reported through
 * ItemActionListener, and remind taps are throttled by isDoubleClick. The banner and countdown
 * views are stored in fields when their view holders are created, so the start, stop and update
 * methods act only once those rows exist. Banner pages come from BannerHolder, and a tapped page
 * goes to AdvertClickHandler.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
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
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.ui.modules.viewholder.PunctualBuyItemViewHolder;
import com.pelranor.o2o.ui.views.customer_views.countdown.CountdownView;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 及时达首页的适配器
 */
public class PunctualBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, OnItemClickListener {

    // 底部
    private static final int TYPE_FOOTER = 0;

    // 列表项
    private static final int TYPE_ITEM = 1;

    // 广告条
    private static final int TYPE_ADV = 2;

    // 倒计时条
    private static final int TYPE_TIME_COUNTER = 3;

    /**
     * Same list object the caller passes in, so the caller's additions and clears appear here
     * after a notify.
     */
    public List<PreSaleGoodsReponse> goodsList;
    /**
     * Read under the keys rangeDateString, prompt and rangeDate; rangeDate is parsed as a long, so
     * when not empty it must hold a whole number.
     */
    public ArrayMap<String, String> params;
    /**
     * Banner size in pixels, applied on each banner bind; 0 leaves that dimension as the layout
     * set it.
     */
    public int width, height;

    /**
     * Created on the first banner bind and handed to the banner as its page data; later binds
     * refill this same list, and onItemClick indexes it by page.
     */
    private List<Adverts> adverts;
    /**
     * Only the first element feeds the banner; null or empty leaves the banner unbound.
     */
    public List<AdvertItems> advertItems;
    private Context context;
    private BannerHolder bannerHolder;
    /**
     * Set by the most recently created AdvViewHolder and null before that, so the banner start and
     * stop methods then do nothing.
     */
    private ConvenientBanner banner;

    private AdvertClickHandler jumpHelper;
    /**
     * Set by the most recently created TimeCounterViewHolder and null before that, so the
     * countdown methods then skip their work.
     */
    private CountdownView countdownView;
    private ItemActionListener listener;

    /**
     * Time in milliseconds of the last accepted click, read and updated only by isDoubleClick.
     */
    private long lastClickTime;
    private boolean notifying;
    /**
     * True while no countdown runs: cleared when one starts, set again in its finish callback.
     */
    private boolean countdownIdle = true;

    /**
     * 构造方法
     *
     * @param context
     * @param advertItems
     * @param params
     * @param goods
     * @param listener
     */
    public PunctualBuyAdapter(Context context, List<AdvertItems> advertItems, ArrayMap<String, String> params, List<PreSaleGoodsReponse> goods, ItemActionListener listener) {
        this.context = context;
        this.advertItems = advertItems;
        goodsList = goods;
        this.params = params;
        this.listener = listener;
        jumpHelper = new AdvertClickHandler();
    }

    /**
     * With 3 goods the count is 6: banner at 0, countdown at 1, goods at 2 to 4, footer at 5.
     */
    @Override
    public int getItemCount() {
        return goodsList.size() + 3; // 加上顶部banner、倒计时和底部
    }

    /**
     * 判断它的类型 , 用来加载不同的布局层
     *
     * @param position 列表的项数
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Fixed rows are checked first, then the footer at size + 2; every other position is a
        // goods row.
        if (position == 0) {
            return TYPE_ADV;
        } else if (position == 1) {
            return TYPE_TIME_COUNTER;
        } else if(position == goodsList.size() + 2) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 全面刷新
     */
    public void refreshAll() {
        // The flag is true only during refreshAll, which calls updateCountdown itself while the
        // flag is set. updateCountdown resets a running countdown's time only when it sees the
        // flag set, so plain notifyDataSetChanged calls leave the running time alone.
        notifying = true;
        updateCountdown();
        notifyDataSetChanged();
        notifying = false;
    }

    /**
     * 按类型加载对应的布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type this adapter does not produce.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ADV) { // banner
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_fragment_new_index_banner, parent, false);
            holder = new AdvViewHolder(itemView);
        } else if (viewType == TYPE_TIME_COUNTER) { // 倒计时
            View itemView = LayoutInflater.from(context).inflate(R.layout.include_punctual_time_counter, parent, false);
            holder = new TimeCounterViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) { // 列表
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_punctualbuy_layout, parent, false);
            holder = new PunctualBuyItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) { // 底部
            View itemView = LayoutInflater.from(context).inflate(R.layout.load_more_layout_punctual, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }

    /**
     * 绑定布局内容, 也可以设置点击事件
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PunctualBuyItemViewHolder) { // 绑定视图,并设置点击事件
            // Guards the goods index: position 4 maps to goodsList index 2, which needs at least 3
            // goods.
            if (goodsList.size() > position - 2) {
                PunctualBuyItemViewHolder handler = (PunctualBuyItemViewHolder) holder;
                final PreSaleGoodsReponse goods = goodsList.get(position - 2);
                handler.bind(goods);

                // Whole-row taps go straight to the listener, without the one-second throttle used
                // for the remind button.
                handler.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoodsClick(v, goods, position - 2);
                    }
                });

                handler.getActionButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !isDoubleClick()) {
                            listener.onRemindClick(v, goods, position - 2);
                        }
                    }
                });
            }
        } else if (holder instanceof AdvViewHolder) { // 绑定banner
            AdvViewHolder advHolder = (AdvViewHolder) holder;
            // banner is the view stored by this holder's constructor; width and height are set by
            // the caller.
            setViewSize(banner, width, height);
            if (advertItems != null && advertItems.size() > 0) {
                bindBanner(advertItems.get(0), advHolder);
            }

        } else if (holder instanceof TimeCounterViewHolder) { // 倒计时
            TimeCounterViewHolder timeHolder = (TimeCounterViewHolder) holder;
            // The countdown view was stored in countdownView when this holder was built, so the
            // update goes through that field.
            updateCountdown();
        } else if (holder instanceof FooterViewHolder) { // 底部
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The listener decides whether the footer shows and whether more data is requested.
            listener.onFooterBind(footerHolder.loadingText, footerHolder.footerView);
        }
    }

    /**
     * 用来防止频繁点击，包括双击
     * @return
     */
    public boolean isDoubleClick() {
        // With lastClickTime at 10000, a tap at 10400 gives diff 400 and is rejected without
        // moving lastClickTime; a tap at 11200 gives diff 1200, is accepted and sets lastClickTime
        // to 11200.
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick;
        long diff = currentTime - lastClickTime;
        // A diff of 0 (same millisecond) or a negative diff counts as a new click.
        if (0 < diff && diff <= 1000) {
            isDoubleClick = true;
        } else {
            lastClickTime = currentTime;
            isDoubleClick = false;
        }
        return isDoubleClick;
    }

    /**
     * 设置视图的大小
     *
     * @param view
     * @param w
     * @param h
     */
    private void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // With width 1080 and height 0, only the width is written.
        if (h != 0) {
            params.height = h;
        }
        if (w != 0) {
            params.width = w;
        }

        view.setLayoutParams(params);
    }

    /**
     * 让计时器停止
     */
    public void stopCountdown() {
        // Does nothing before the countdown row exists; otherwise halts the timer and shows a time
        // of 0.
        if (countdownView != null) {
            countdownView.setTimeGoing(false);
            countdownView.setTime("0");
        }
    }

    /**
     * 设置广告条的点击事件
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // position is the banner page index into adverts; context must be an Activity for the cast
        // below, or a ClassCastException is thrown.
        Adverts advert = adverts.get(position);
        if (advert != null) {
            jumpHelper.handleAdvert((Activity) context, advert);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && !isDoubleClick()) {

        }
    }

    /**
     * 更新倒计时
     */
    private void updateCountdown() {
        // Does nothing until the countdown row has been created.
        if (countdownView != null) {
            countdownView.setVisibility(View.VISIBLE);

            // The status text is refreshed on every call, whether or not a countdown is running.
            countdownView.setPunctualStatus(params.get("rangeDateString"), params.get("prompt"), params.get("rangeDate"));
            if (countdownIdle) {
                // A countdown starts only for a non-empty rangeDate above 0; a non-empty value
                // that is not a whole number makes Long.parseLong throw NumberFormatException.
                if (!TextUtils.isEmpty(params.get("rangeDate")) && Long.parseLong(params.get("rangeDate")) > 0) {
                    countdownIdle = false;
                    countdownView.startCountdown(params.get("rangeDate"), new CountdownView.FinishListener() {

                        @Override
                        public void onFinish() {
                            // Marks the view idle so the next updateCountdown can start a fresh
                            // countdown, then reports the finished range.
                            countdownIdle = true;
                            if (listener != null) {
                                listener.onCountdownFinished(params.get("rangeDateString"));
                            }
                        }
                    });
                }
            } else {
                if (notifying && !TextUtils.isEmpty(params.get("rangeDate")) && Long.parseLong(params.get("rangeDate")) > 0) {
                    countdownView.setTime(params.get("rangeDate"));
                }
            }
        }
    }

    public void stopBannerTurning() {
        // Checking isTurning first means repeated pause or hide calls leave the banner as it is.
        if (banner != null && banner.isTurning()) {
            banner.stopTurning();
        }
    }

    public void startBannerTurning() {
        if (banner != null && !banner.isTurning()) {
            // Uses the same auto-turning interval, 5000, as the first banner setup in bindBanner.
            banner.startTurning(5000);
        }
    }

    /**
     * 绑定内容
     *
     * @param advs
     * @param advHolder
     */
    private void bindBanner(AdvertItems advs, AdvViewHolder advHolder) {
        // An AdvertItems without adverts leaves the banner as it was.
        if (advs != null && advs.getAdverts() != null) {
            // The creator below returns a new BannerHolder for each banner page.
            if (bannerHolder == null) {
                bannerHolder = new BannerHolder(context);
            }
            // Banner already set up: the list instance given to setPages is refilled in place
            // instead of replaced, then the banner redraws.
            if (adverts != null && banner.getViewPager().getAdapter() != null) {
                adverts.clear();
                adverts.addAll(advs.getAdverts());
                banner.notifyDataSetChanged();
            } else {
                // First setup: builds the page list, turns on looping and auto turning, sets the
                // page creator, the two indicator drawables and this adapter as the page click
                // listener.
                adverts = new ArrayList<>();
                adverts.addAll(advs.getAdverts());
                try {
                    banner.setCanLoop(true);
                    banner.startTurning(5000)
                            .setPages(new CBViewHolderCreator() {
                                @Override
                                public Object createHolder() {
                                    return new BannerHolder(context);
                                }

                                public BannerHolder getBannerHolder() {
                                    BannerHolder bh;
                                    if (bannerHolder == null) {
                                        bannerHolder = new BannerHolder(context);
                                        bh = bannerHolder;
                                    } else {
                                        bh = bannerHolder;
                                    }
                                    return bh;
                                }
                            }, adverts)

                            .setPageIndicator(new int[]{R.drawable.guidepage_point_white, R.drawable.guidepage_point_red})
                            .setOnItemClickListener(this);
                } catch (OutOfMemoryError e) {
                    // An OutOfMemoryError while building the pages is logged and not rethrown.
                    LogUtils.log("indexfragment", e.toString());
                }
            }
        }
    }

    /**
     * The constructor stores the banner view in the adapter's banner field, so only the latest
     * banner row is tracked.
     */
    public class AdvViewHolder extends RecyclerView.ViewHolder {

        public AdvViewHolder(View itemView) {
            super(itemView);
            banner = (ConvenientBanner) itemView.findViewById(R.id.item_index_fragment_banner);
        }
    }

    /**
     * The constructor stores the countdown view in the adapter field, sets its hours-only mode and
     * hides it until updateCountdown shows it.
     */
    public class TimeCounterViewHolder extends RecyclerView.ViewHolder {

        public TimeCounterViewHolder(View itemView) {
            super(itemView);
            countdownView = (CountdownView) itemView.findViewById(R.id.countdown_view);
            countdownView.setOnlyShowHours(true);
            countdownView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the footer root and its loading text so onFooterBind can change them.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View footerView;
        TextView loadingText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            loadingText = (TextView) itemView.findViewById(R.id.loading_tv);
        }
    }

    /**
     * 广告条Holder
     */
    static class BannerHolder implements Holder {
        /**
         * Context and page view are held weakly; once the context is gone, createView returns
         * null, and once the view is gone, bindAdvert does nothing.
         */
        private WeakReference<Context> context;
        private WeakReference<SimpleDraweeView> imageView;

        @Override
        public void UpdateUI(Context context, int position, Object object) {
            bindAdvert(context, position, (Adverts) object);
        }

        public BannerHolder(Context context) {
            this.context = new WeakReference<>(context);
        }

        /**
         * Inflates the page from the stored context, not ctx. If inflation throws, a square
         * ImageView of screen width with the default drawable is returned instead; that view is
         * not stored in imageView, so bindAdvert sets no image on it.
         */
        @Override
        public View createView(Context ctx) {
            View v = null;
            try {
                Context sc = context.get();
                if (sc != null) {
                    imageView = new WeakReference<>((SimpleDraweeView) LayoutInflater.from(sc).inflate(R.layout.item_puncyual_buy_banner_image, null));
                    v = imageView.get();
                }
            } catch (Exception e) {
                ImageView iv = new ImageView(ctx);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(ctx), ScreenUtils.getScreenWidth(ctx)));
                iv.setBackgroundResource(R.drawable.default_goods);
                v = iv;
            }
            return v;
        }

        /**
         * 绑定内容
         *
         * @param ctx
         * @param position 位置
         * @param advs
         */
        public void bindAdvert(Context ctx, int position, Adverts advs) {
            Uri uri;
            // Each holder binds the page view from its own createView call. Nothing happens once
            // that view has been collected.
            if (imageView != null && imageView.get() != null) {
                SimpleDraweeView sd = imageView.get();
                // The URL comes from getSizedUrl with the advert's image path and the argument 8;
                // the advert is kept as the view's tag.
                uri = Uri.parse(ImageUrlUtils.getSizedUrl(advs.getImgPath(), 8));
                sd.setImageURI(uri);
                sd.setTag(advs);
            }
        }
    }

    /**
     * Callbacks from the list to its owner; the position passed to the goods callbacks is a
     * goodsList index, that is the adapter position minus 2.
     */
    public interface ItemActionListener {
        /**
         * 提醒
         *
         * @param v
         * @param goods
         */
        void onRemindClick(View v, PreSaleGoodsReponse goods, int position);

        /**
         * 点击事件
         *
         * @param v
         * @param goods
         */
        void onGoodsClick(View v, PreSaleGoodsReponse goods, int position);

        /**
         * 底部进入更多
         *
         * @param loadingText
         * @param footerView
         */
        void onFooterBind(TextView loadingText, View footerView);

        /**
         * 倒计时结束
         *
         * @param rangeDateString
         */
        void onCountdownFinished(String rangeDateString);
    }
}
