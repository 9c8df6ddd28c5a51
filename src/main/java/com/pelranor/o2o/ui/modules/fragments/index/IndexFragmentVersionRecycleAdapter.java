/*
 * Fills a fixed six-row home-screen list from advert groups keyed by their number code.
 * loadAdverts sorts each group into a string slot "1" to "6" in adsBySlot, and getItemViewType
 * maps each row to one of four layouts. onCreateViewHolder inflates and sizes that layout from the
 * screen width, and onBindViewHolder reads the row's slot and hands it to the matching bind
 * method. Rows 0 to 5 show, in order, the TeHui grid, a banner, the JinXuan grid, a banner, the
 * HotGood grid and a banner. Every tap goes through AdvertClickListener to AdvertJumpHelper, and
 * the subclasses then record an analytics event, so the context passed in must be an Activity.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.utils.AdvertJumpHelper;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 首页recycler Adapter
 */
public class IndexFragmentVersionRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every click listener; each tap passes the activity and the tapped advert to its
     * jump method.
     */
    private AdvertJumpHelper clickHandler;
    /**
     * 分辨率
     */
    private int screenWidth;
    /**
     * Passed only to the JinXuan and HotGood holders.
     */
    private int screenHeight;
    private int halfWidth;
    /**
     * halfWidth and quarterWidth size the TeHui holder; a 1080 px wide screen gives 540 and 270.
     */
    private int quarterWidth;

    /**
     * Used for analytics events and, cast to Activity, for jumps on click.
     */
    private Context context;

    // 位置从0开始时，槽位键向后偏移一位
    boolean shifted = true;

    /**
     * These codes double as 1-based slot numbers in getItemViewType, except that 3 and 4 are
     * swapped there, so slot 3 gets JinXuan and slot 4 gets banner B.
     */
    private static final int VIEW_TYPE_TEHUI = 1;
    private static final int VIEW_TYPE_BANNER_A = 2;
    private static final int VIEW_TYPE_BANNER_B = 3;
    private static final int VIEW_TYPE_JINXUAN = 4;
    private static final int VIEW_TYPE_HOT_GOOD = 5;
    private static final int VIEW_TYPE_BANNER_C = 6;

    /**
     * Codes that loadAdverts matches against AdvertItems.getNumber(); each code owns exactly one
     * slot key in adsBySlot.
     */
    private static final String NUMBER_AD1 = "AD_INDEX_AD1";//广告一
    private static final String NUMBER_TH_4 = "INDEX_TH_4";//特惠
    private static final String NUMBER_AD2 = "AD_INDEX_AD2";//广告二
    private static final String NUMBER_JX_5 = "INDEX_JX_5";//主题精选
    private static final String NUMBER_AD3 = "AD_INDEX_AD3";//廣告三
    private static final String NUMBER_RMSC_8 = "INDEX_RMSC_8";//热门商超


    /**
     * Maps slot key "1" to "6" to an advert group; key n is read for row n - 1 while shifted is
     * true.
     */
    HashMap<String, AdvertItems> adsBySlot;


    /**
     * Screen sizes are read once here and reused for every holder created later.
     */
    public IndexFragmentVersionRecycleAdapter(Context context, List<AdvertItems> datas) {
        this.context = context;

        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        this.halfWidth = screenWidth / 2;
        this.quarterWidth = screenWidth / 4;

        clickHandler = new AdvertJumpHelper();
        // Runs before any bind, so a null list still yields six placeholder slots.
        loadAdverts(datas);
    }

    /**
     * A group whose code matches none of the six is ignored, and for a repeated code the later
     * group wins. The first call creates the map: a null list then fills all six slots with
     * placeholder groups carrying only their number, while an empty list leaves the map empty.
     * Later calls only overwrite slots whose codes appear and leave the others as they were.
     */
    public void loadAdverts(List<AdvertItems> advertItems) {
        if (adsBySlot == null) {
            adsBySlot = new HashMap<>();

            if (advertItems == null) {
                AdvertItems defaultFirst = new AdvertItems();
                defaultFirst.setNumber(NUMBER_TH_4);
                adsBySlot.put("1", defaultFirst);

                AdvertItems defaultSecond = new AdvertItems();
                defaultSecond.setNumber(NUMBER_AD1);
                adsBySlot.put("2", defaultSecond);

                AdvertItems defaultThird = new AdvertItems();
                defaultThird.setNumber(NUMBER_JX_5);
                adsBySlot.put("3", defaultThird);

                AdvertItems defaultFourth = new AdvertItems();
                defaultFourth.setNumber(NUMBER_AD2);
                adsBySlot.put("4", defaultFourth);

                AdvertItems defaultFifth = new AdvertItems();
                defaultFifth.setNumber(NUMBER_RMSC_8);
                adsBySlot.put("5", defaultFifth);

                AdvertItems defaultSixth = new AdvertItems();
                defaultSixth.setNumber(NUMBER_AD3);
                adsBySlot.put("6", defaultSixth);

                return;
            }
        }

        if (advertItems != null && advertItems.size() > 0) {
            for (int i = 0; i < advertItems.size(); i++) {
                if (advertItems.get(i).getNumber().equals(NUMBER_TH_4)) {
                    adsBySlot.put("1", advertItems.get(i));
                } else if (advertItems.get(i).getNumber().equals(NUMBER_AD1)) {
                    adsBySlot.put("2", advertItems.get(i));
                } else if (advertItems.get(i).getNumber().equals(NUMBER_JX_5)) {
                    adsBySlot.put("3", advertItems.get(i));
                } else if (advertItems.get(i).getNumber().equals(NUMBER_AD2)) {
                    adsBySlot.put("4", advertItems.get(i));
                } else if (advertItems.get(i).getNumber().equals(NUMBER_RMSC_8)) {
                    adsBySlot.put("5", advertItems.get(i));
                } else if (advertItems.get(i).getNumber().equals(NUMBER_AD3)) {
                    adsBySlot.put("6", advertItems.get(i));
                }
            }
        }
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_TEHUI) {
            view = from.inflate(R.layout.item_fragment_new_index_preference, parent, false);
            viewHolder = new TeHuiItemViewHolder(view, halfWidth, quarterWidth);
        } else if (viewType == VIEW_TYPE_BANNER_A || viewType == VIEW_TYPE_BANNER_B || viewType == VIEW_TYPE_BANNER_C) {
            view = from.inflate(R.layout.item_fragment_new_index_bottom_banner, parent, false);
            // Banners span the full width at a 720:200 ratio; a 1080 px screen gives 1080 * 200 /
            // 720 = 300 px. Multiplying first means integer truncation happens only once.
            viewHolder = new AdvertsItemViewHolder(view, screenWidth, screenWidth * 200 / 720);
        } else if (viewType == VIEW_TYPE_JINXUAN) {
            view = from.inflate(R.layout.item_fragment_new_index_choiceness, parent, false);
            viewHolder = new JinXuanItemViewHolder(view, screenWidth, screenHeight);
        } else if (viewType == VIEW_TYPE_HOT_GOOD) {
            view = from.inflate(R.layout.item_fragment_new_index_hot, parent, false);
            viewHolder = new HotGoodItemViewHolder(view, screenWidth, screenHeight);
        }
        return viewHolder;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Resets shifted at the top of the list, so position p reads key p + 1; row 0 reads "1",
        // the TeHui slot.
        if (position == 0) {
            shifted = true;
        }
        AdvertItems advertItems;

        if (shifted) {
            advertItems = adsBySlot.get("" + (position + 1));
        } else {
            advertItems = adsBySlot.get("" + position);
        }
        Log.i("indexFragmentversion", "indexfragmentversionRecycleAdater----");
        // With no group or no adverts for the slot, the holder is left as inflated or as last
        // bound.
        if (advertItems == null || advertItems.getAdverts() == null) {
            return;
        }

        // The holder type, not the position, picks the bind path; the banner path uses only the
        // first advert.
        if (holder instanceof AdvertsItemViewHolder) {
            AdvertsItemViewHolder viewHolder = (AdvertsItemViewHolder) holder;
            // Needs a non-null first advert with an image path; otherwise neither the image nor
            // the click listener is set.
            if (advertItems.getAdverts() != null && (advertItems.getAdverts() == null || advertItems.getAdverts().size() >= 1)
                    && (advertItems.getAdverts().get(0) != null && advertItems.getAdverts().get(0).getImgPath() != null)) {
                viewHolder.bindImage(advertItems.getAdverts().get(0).getImgPath());
                // The row position is kept so the listener can tell the banners at rows 1, 3 and 5
                // apart in analytics.
                viewHolder.getRootView().setOnClickListener(new BannerClickListener(advertItems.getAdverts().get(0), position));
            }
        } else if (holder instanceof JinXuanItemViewHolder) {
            bindJinXuan((JinXuanItemViewHolder) holder, advertItems);
        } else if (holder instanceof TeHuiItemViewHolder) {
            bindTeHui((TeHuiItemViewHolder) holder, advertItems);
        } else if (holder instanceof HotGoodItemViewHolder) {
            bindHotGood((HotGoodItemViewHolder) holder, advertItems);
        }
    }

    /**
     * Fills the five JinXuan frames in list order, big frame first, with at most the first five
     * adverts. A null advert still advances index, so later adverts stay in their own frame. An
     * advert without an image path still gets its click listener. Frames past the end of the list
     * are left untouched.
     */
    private void bindJinXuan(JinXuanItemViewHolder viewHolder, AdvertItems advertItems) {
        if (advertItems.getAdverts() != null) {
            viewHolder.titleView.setText(advertItems.getName());
            int index = 0;
            for (Adverts advert : advertItems.getAdverts()) {
                if (index > 4) {
                    break;
                }
                if (advert != null && advert.getImgPath() != null) {
                    // The first child of each frame is cast to SimpleDraweeView; getSizedUrl
                    // receives the path and 8 to build the request URL.
                    SimpleDraweeView drawRight = (SimpleDraweeView) viewHolder.getFrameLayouts().get(index).getChildAt(0);
                    drawRight.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(advert.getImgPath(), 8)));
                }
                if (advert != null) {
                    viewHolder.getFrameLayouts().get(index).setOnClickListener(new FieldSelectionClickListener(advert));
                }
                ++index;
            }
        }
    }

    /**
     * Same scheme as bindJinXuan, with up to eight adverts and HotMarket clicks; here the title is
     * set even when the advert list is null.
     */
    private void bindHotGood(HotGoodItemViewHolder viewHolder, AdvertItems advertItems) {
        viewHolder.title.setText(advertItems.getName());
        if (advertItems.getAdverts() != null) {
            int index = 0;
            for (Adverts advert : advertItems.getAdverts()) {
                if (index > 7) {
                    break;
                }
                if (advert != null && advert.getImgPath() != null) {
                    SimpleDraweeView drawRight = (SimpleDraweeView) viewHolder.getFrames().get(index).getChildAt(0);
                    drawRight.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(advert.getImgPath(), 8)));
                }
                if (advert != null) {
                    viewHolder.getFrames().get(index).setOnClickListener(new HotMarketClickListener(advert));
                }
                ++index;
            }
        }
    }

    /**
     * Same scheme with up to four adverts, no title, and TeHui clicks.
     */
    private void bindTeHui(TeHuiItemViewHolder viewHolder, AdvertItems advertItems) {
        if (advertItems.getAdverts() != null) {
            int index = 0;
            for (Adverts advert : advertItems.getAdverts()) {
                if (index > 3) {
                    break;
                }
                if (advert != null && advert.getImgPath() != null) {
                    SimpleDraweeView drawRight = (SimpleDraweeView) viewHolder.getFrameLayouts().get(index).getChildAt(0);
                    drawRight.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(advert.getImgPath(), 8)));
                }
                if (advert != null) {
                    viewHolder.getFrameLayouts().get(index).setOnClickListener(new TeHuiClickListener(advert));
                }
                ++index;
            }
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // The row count is fixed at six whatever adsBySlot holds, so empty slots render as unbound
        // rows.
        return 6;
    }

    /**
     * Maps rows to layouts through the shifted slot number: rows 0 to 5 become 1 to 6, giving
     * TeHui, banner A, JinXuan, banner B, HotGood and banner C.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            shifted = true;
        }

        if (shifted) {
            position = position + 1;
        }

        if (position == VIEW_TYPE_TEHUI) {
            return VIEW_TYPE_TEHUI;
        } else if (position == VIEW_TYPE_BANNER_A) {
            return VIEW_TYPE_BANNER_A;
        } else if (position == VIEW_TYPE_JINXUAN) {
            // Slot 4 yields banner B and slot 3 yields JinXuan, matching the keys loadAdverts uses
            // for NUMBER_AD2 and NUMBER_JX_5.
            return VIEW_TYPE_BANNER_B;
        } else if (position == VIEW_TYPE_BANNER_B) {
            return VIEW_TYPE_JINXUAN;
        } else if (position == VIEW_TYPE_HOT_GOOD) {
            return VIEW_TYPE_HOT_GOOD;
        } else if (position == VIEW_TYPE_BANNER_C) {
            return VIEW_TYPE_BANNER_C;
        } else {
            // Reached only for positions outside 0 to 5, which getItemCount never produces.
            if (shifted) {
                return super.getItemViewType(position + 1);
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    /**
     * Jumps first, then logs the TeHui analytics event.
     */
    class TeHuiClickListener extends AdvertClickListener {

        public TeHuiClickListener(Adverts advert) {
            super(advert);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            com.umeng.analytics.MobclickAgent.onEvent(context, "home_page_ju_te_hui");
        }
    }


    /**
     * Reports rows 1, 3 and 5 as banner2, banner3 and banner4; any other position logs nothing
     * after the jump.
     */
    class BannerClickListener extends AdvertClickListener {
        int position;

        public BannerClickListener(Adverts advert, int position) {
            super(advert);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (position == 1) {
                com.umeng.analytics.MobclickAgent.onEvent(context, "home_page_banner2");
            } else if (position == 3) {
                com.umeng.analytics.MobclickAgent.onEvent(context, "home_page_banner3");
            } else if (position == 5) {
                com.umeng.analytics.MobclickAgent.onEvent(context, "home_page_banner4");
            }
        }
    }

    /**
     * Attached to JinXuan frames; logs field_selection after the jump.
     */
    class FieldSelectionClickListener extends AdvertClickListener {

        public FieldSelectionClickListener(Adverts advert) {
            super(advert);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            com.umeng.analytics.MobclickAgent.onEvent(context, "field_selection");
        }
    }

    /**
     * Attached to HotGood frames; logs hot_market after the jump.
     */
    class HotMarketClickListener extends AdvertClickListener {

        public HotMarketClickListener(Adverts advert) {
            super(advert);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            com.umeng.analytics.MobclickAgent.onEvent(context, "hot_market");
        }
    }

    /**
     * 处理点击事件
     */
    class AdvertClickListener implements View.OnClickListener {

        /**
         * Set per frame at bind time, so a recycled frame's listener is replaced whenever a
         * non-null advert is bound at that index.
         */
        Adverts advert;

        public AdvertClickListener(Adverts advert) {
            this.advert = advert;
        }


        @Override
        public void onClick(View v) {
            // The cast needs the adapter's context to be an Activity; any other Context throws
            // ClassCastException here.
            clickHandler.jump((Activity) context, advert);
        }
    }
}
