/*
 * Feeds the home screen RecyclerView with ten fixed header rows (banner carousel, icon grid,
 * flash-sale strip, TeHui, JinXuan and hot-goods sections, three single advert images and a
 * category tab row), then one row per goods item and a trailing loading footer. Header content
 * comes from advertSlots, a map keyed by strings that fillAdvertSlots fills from each AdvertItems
 * number. getItemViewType and onBindViewHolder both add one to the adapter position, so the same
 * number picks a row's view type and its slot. Goods rows read goodsList at position minus 10. The
 * owner supplies data through setPreSaleGoods, setCategories, updateGoods and setRecommendTitle
 * and refreshes the list itself, because no method here calls notify on the adapter. Clicks go to
 * AdvertClickHandler or to the IndexActionListener, and some of them also send an analytics event.
 */
package com.pelranor.o2o.ui.modules.fragments.index.new_Index;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.fragments.index.AdvertsItemViewHolder;
import com.pelranor.o2o.ui.modules.fragments.index.HotGoodItemViewHolder;
import com.pelranor.o2o.ui.modules.fragments.index.IndexFragmentBuyingRecyclerAdapter;
import com.pelranor.o2o.ui.modules.fragments.index.JinXuanItemViewHolder;
import com.pelranor.o2o.ui.modules.fragments.index.TeHuiItemViewHolder;
import com.pelranor.o2o.ui.modules.viewholder.FooterHolderView;
import com.pelranor.o2o.ui.views.customer_views.CustomBuyingRecyclerView;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is also the carousel's item click listener, so onItemClick resolves banner page
 * clicks against currentAdverts.
 */
public class IndexFragmentVersion4RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemClickListener {

    /**
     * These values are compared with AdvertItems.getNumber in fillAdvertSlots to choose the slot
     * key for each advert group.
     */
    private static final String BANNER_KEY = "INDEX_BANNER";
    private static final String MIDDLE_TAB_KEY = "INDEX_MIDDLETAB";
    private static final String BUYING_KEY = "INDEX_BUYING";
    private static final String AD1_KEY = "AD_INDEX_AD1";
    private static final String TH_KEY = "INDEX_TH_4";
    private static final String AD2_KEY = "AD_INDEX_AD2";
    private static final String JX_KEY = "INDEX_JX_5";
    private static final String AD3_KEY = "AD_INDEX_AD3";
    private static final String RMSC_KEY = "INDEX_RMSC_8";
    private static final String RECOMMEND_TITLE_KEY = "RECOMMEND_CATEGORY_TITLE";
    private static final String RECOMMEND_DATA_KEY = "RECOMMEND_CATEGORY_DATA";
    //on item bind, goodsList firstposition=position-10
    public static final int VIEW_TYPE_GOODS_1_11 = 11;
    private static final int VIEW_TYPE_PREFERENCE_0 = 1;//首页活动栏表示
    private static final int VIEW_TYPE_AD1_1_7 = 2;//首页广告图1表示
    private static final int VIEW_TYPE_AD1_2_3 = 3;//首页广告图2表示
    private static final int VIEW_TYPE_JING_XUAN_4 = 4;//精选
    private static final int VIEW_TYPE_HOT_GOODS_5 = 5;//热销
    private static final int VIEW_TYPE_AD3_4_6 = 6;//首页广告图3表示
    private static final int VIEW_TYPE_PRE_SALE_2 = 7; //轮播广告
    private static final int VIEW_TYPE_CATEGORY_TAB_3 = 8; //分类标签
    private static final int VIEW_TYPE_BUYING_2 = 9; //限时购
    private static final int VIEW_TYPE_CATEGORY_TITLE = 10; //推荐选项及商品列表
    /**
     * Type of the last row. Its text is recommendTitle, or a loading message while that title is
     * empty.
     */
    private static final int VIEW_TYPE_FOOTER = 12;
    /**
     * Pages of the banner carousel. It is created on the first banner bind and refilled in place
     * on later binds, and onItemClick indexes it with the page number the banner reports.
     */
    List<Adverts> currentAdverts;
    private List<PreSaleGoodsReponse> preSaleGoods;
    private List<Category> categories;
    /**
     * Size of preSaleGoods at the last flash-sale bind. It is 0 before then and stays unchanged
     * when the list is null, and the swipe test in bindBuyingList reads it.
     */
    int buyingItemCount;
    public IndexActionListener callback;
    private String recommendTitle;
    /**
     * Goods shown after the header rows. It stays null until updateGoods first runs, and until
     * then getItemCount counts only the 10 headers and the footer.
     */
    private List<GoodsReponse> goodsList;
    private int spacingPx;
    private int screenHeight;
    private int screenWidth;
    /**
     * Each of these three fields is an integer division of the screen width, used as a cell size;
     * for example, a width of 1080 gives 540, 360 and 270.
     */
    private int halfScreenWidth;
    private int thirdScreenWidth;
    private int quarterScreenWidth;
    private Context context;
    /**
     * X coordinate of the last ACTION_DOWN on a flash-sale strip. Every bound strip shares this
     * field.
     */
    float touchDownX;
    /**
     * Tab layout that bindCategoryTabs last filled. It is compared with the holder's layout to
     * choose between rebuilding the tabs and only reselecting one.
     */
    private TabLayout categoryTabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private boolean enabled = false;
    /**
     * Index of the category the owner was last told about. It starts at 0 and is restored on every
     * tab rebuild.
     */
    private int selectedTabPosition = 0;
    private AdvertClickHandler advertNavigator;
    AdvertBannerHolder bannerHolder;
    /**
     * Filled keys are "1", "2" and "4" to "9", and each key equals the adapter position of its row
     * plus one; for example, key "5" feeds row 4. No key "3" is filled, because the flash-sale row
     * reads preSaleGoods instead.
     */
    HashMap<String, AdvertItems> advertSlots;
    boolean hasOffsetHeader = true;

    /**
     * Screen metrics are read once here, so cell sizes don't follow later size changes. The
     * initial slot fill runs before the callback is stored.
     */
    public IndexFragmentVersion4RecycleAdapter(Context context, List<AdvertItems> adverts, IndexActionListener callback, TabLayout.OnTabSelectedListener listener) {
        super();
        this.context = context;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Converts 5 dp to pixels; for example, this gives 15 px at density 3.
        spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        halfScreenWidth = screenWidth / 2;
        thirdScreenWidth = screenWidth / 3;
        quarterScreenWidth = screenWidth / 4;
        advertNavigator = new AdvertClickHandler();
        fillAdvertSlots(adverts);
        this.callback = callback;
        this.tabSelectedListener = listener;
    }

    public void setPreSaleGoods(List<PreSaleGoodsReponse> preSaleGoods) {
        this.preSaleGoods = preSaleGoods;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * A page above 2 appends to the current list, which must already exist; page 2 or lower
     * replaces it. On replace, the caller's list object itself is kept, so later appends also grow
     * that list. For example, page 3 with 10 items on top of 20 gives 30 goods and 41 rows.
     */
    public void updateGoods(List<GoodsReponse> goodsList, int currentPage) {
        if (currentPage > 2) {
            this.goodsList.addAll(goodsList);
        } else
            this.goodsList = goodsList;
    }

    public int getGoodsCount() {
        return goodsList != null ? goodsList.size() : 0;
    }

    public void setRecommendTitle(String title) {
        this.recommendTitle = title;
    }

    /**
     * The map is created only on the first call and is never cleared, so each call adds to or
     * overwrites slots from earlier calls.
     */
    public void fillAdvertSlots(List<AdvertItems> adverts) {
        if (advertSlots == null) {
            advertSlots = new HashMap<>();
        }
        // Placeholder items set only a number and attach no adverts.
        if (adverts == null) {//没有数据时先放入默认的广告条目
            AdvertItems item1 = new AdvertItems();
            item1.setNumber(BANNER_KEY);
            advertSlots.put("1", item1);

            AdvertItems item2 = new AdvertItems();
            item2.setNumber(MIDDLE_TAB_KEY);
            advertSlots.put("2", item2);

            AdvertItems item3 = new AdvertItems();
            item3.setNumber(TH_KEY);
            advertSlots.put("4", item3);

            AdvertItems item4 = new AdvertItems();
            item4.setNumber(AD1_KEY);
            advertSlots.put("5", item4);

            AdvertItems item5 = new AdvertItems();
            item5.setNumber(JX_KEY);
            advertSlots.put("6", item5);

            AdvertItems item6 = new AdvertItems();
            item6.setNumber(AD2_KEY);
            advertSlots.put("7", item6);

            AdvertItems item7 = new AdvertItems();
            item7.setNumber(RMSC_KEY);
            advertSlots.put("8", item7);

            AdvertItems item8 = new AdvertItems();
            item8.setNumber(AD3_KEY);
            advertSlots.put("9", item8);
        } else {
            // Only recognised numbers are stored, and a later entry with the same number replaces
            // an earlier one. Slots that the list does not name keep their previous item, so a
            // shorter list does not remove sections that were already filled.
            if (adverts != null && adverts.size() > 0) {
                for (int i = 0; i < adverts.size(); i++) {
                    if (adverts.get(i).getNumber().equals(TH_KEY)) {
                        advertSlots.put("4", adverts.get(i));
                    } else if (adverts.get(i).getNumber().equals(AD1_KEY)) {
                        advertSlots.put("5", adverts.get(i));
                    } else if (adverts.get(i).getNumber().equals(JX_KEY)) {
                        advertSlots.put("6", adverts.get(i));
                    } else if (adverts.get(i).getNumber().equals(AD2_KEY)) {
                        advertSlots.put("7", adverts.get(i));
                    } else if (adverts.get(i).getNumber().equals(RMSC_KEY)) {
                        advertSlots.put("8", adverts.get(i));
                    } else if (adverts.get(i).getNumber().equals(AD3_KEY)) {
                        advertSlots.put("9", adverts.get(i));
                    } else if (adverts.get(i).getNumber().equals(MIDDLE_TAB_KEY)) {
                        advertSlots.put("2", adverts.get(i));
                    } else if (adverts.get(i).getNumber().equals(BANNER_KEY)) {
                        advertSlots.put("1", adverts.get(i));
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        if (viewType == VIEW_TYPE_PREFERENCE_0) {
            v = inflater.inflate(R.layout.item_fragment_new_index_preference, parent, false);
            viewHolder = new TeHuiItemViewHolder(v, halfScreenWidth, quarterScreenWidth);
        } else if (viewType == VIEW_TYPE_AD1_1_7 || viewType == VIEW_TYPE_AD1_2_3) {
            v = inflater.inflate(R.layout.item_fragment_new_index_bottom_banner, parent, false);
            // An advert image is full width and 200/720 of it high; for example, 1080 px wide
            // gives 300 px high.
            viewHolder = new AdvertsItemViewHolder(v, screenWidth, screenWidth * 200 / 720);
        } else if (viewType == VIEW_TYPE_AD3_4_6) {
            v = inflater.inflate(R.layout.item_fragment_new_index_last_banner, parent, false);
            viewHolder = new AdvertsItemViewHolder(v, screenWidth, screenWidth * 200 / 720);
        } else if (viewType == VIEW_TYPE_JING_XUAN_4) {
            v = inflater.inflate(R.layout.item_fragment_new_index_choiceness, parent, false);
            viewHolder = new JinXuanItemViewHolder(v, screenWidth, screenHeight);
        } else if (viewType == VIEW_TYPE_HOT_GOODS_5) {
            v = inflater.inflate(R.layout.item_fragment_new_index_hot, parent, false);
            viewHolder = new HotGoodItemViewHolder(v, screenWidth, screenHeight);
        } else if (viewType == VIEW_TYPE_PRE_SALE_2) {
            v = inflater.inflate(R.layout.item_fragment_new_index_banner, parent, false);
            viewHolder = new AdvViewHolder(v);
        } else if (viewType == VIEW_TYPE_CATEGORY_TAB_3) {
            v = inflater.inflate(R.layout.item_fragment_new_index_label, parent, false);
            viewHolder = new IndexLabelViewHolder(v, 0, 0);
        } else if (viewType == VIEW_TYPE_BUYING_2) {
            v = inflater.inflate(R.layout.item_fragment_new_index_buying, parent, false);
            // Example height: a width of 1080 with 15 px spacing gives 360 + 75 = 435 px.
            viewHolder = new IndexBuyingViewHolder(v, 0, thirdScreenWidth + 5 * spacingPx);
        } else if (viewType == VIEW_TYPE_CATEGORY_TITLE) {
            v = inflater.inflate(R.layout.item_fragment_new_index_category_title, parent, false);
            viewHolder = new IndexTablayoutViewHolder(v, 0, thirdScreenWidth + 5 * spacingPx);
        } else if (viewType == VIEW_TYPE_GOODS_1_11) {
            v = inflater.inflate(R.layout.item_fragment_new_index_goods_item, parent, false);
            viewHolder = new GoodsViewHolder(v);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            v = inflater.inflate(R.layout.footer_loading_more, parent, false);
            viewHolder = new FooterHolderView(v);
        }
        return viewHolder;
    }

    @Override
    public void onItemClick(int position) {
        // position is the page index the carousel reports, and bindAdvBanner fills currentAdverts
        // before it registers this listener.
        Adverts hit = currentAdverts.get(position);
        if (hit != null)
            advertNavigator.handleAdvert((Activity) context, hit);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same flag as in getItemViewType. It starts set and is never cleared, so all slot
        // lookups use position + 1.
        if (position == 0) {
            hasOffsetHeader = true;
        }
        AdvertItems item;
        if (hasOffsetHeader) {//广告key从1开始，position需要加1
            item = advertSlots.get((position + 1) + "");
        } else {
            item = advertSlots.get(position + "");
        }
        // Each holder is matched by class. The advert-driven holders bind nothing when their slot
        // or its adverts list is null, while the flash-sale, category-tab, goods and footer
        // holders ignore the slot.
        if (holder instanceof AdvertsItemViewHolder) {
            if (item == null || item.getAdverts() == null)
                return;
            AdvertsItemViewHolder advertsHolder = (AdvertsItemViewHolder) holder;
            // Only the first advert of the slot is shown, so this requires a non-null first entry.
            if (item.getAdverts() == null || (item.getAdverts() != null && item.getAdverts().size() < 1) || item.getAdverts().get(0) == null)
                return;
            advertsHolder.bindImage(item.getAdverts().get(0).getImgPath());
            // The listener receives the adapter position, and the position decides which analytics
            // event a click sends.
            advertsHolder.getRootView().setOnClickListener(new BannerClickListener(item.getAdverts().get(0),position));
        } else if (holder instanceof JinXuanItemViewHolder) {
            if (item == null || item.getAdverts() == null)
                return;
            JinXuanItemViewHolder jinxuanViewHolder = (JinXuanItemViewHolder) holder;
            bindJinXuanItems(jinxuanViewHolder, item);
        } else if (holder instanceof TeHuiItemViewHolder) {
            if (item == null || item.getAdverts() == null)
                return;
            TeHuiItemViewHolder tehuiViewHolder = (TeHuiItemViewHolder) holder;
            bindTeHuiItems(tehuiViewHolder, item);
        } else if (holder instanceof HotGoodItemViewHolder) {
            if (item == null || item.getAdverts() == null)
                return;
            HotGoodItemViewHolder hotItems = (HotGoodItemViewHolder) holder;
            bindHotGoodItems(hotItems, item);
        } else if (holder instanceof IndexLabelViewHolder) {
            if (item == null || item.getAdverts() == null)
                return;
            IndexLabelViewHolder labelItems = (IndexLabelViewHolder) holder;
            bindLabelItems(labelItems, item);
        } else if (holder instanceof IndexBuyingViewHolder) {
            bindBuyingList((IndexBuyingViewHolder) holder);
        } else if (holder instanceof IndexTablayoutViewHolder) {
            bindCategoryTabs((IndexTablayoutViewHolder) holder);
        } else if (holder instanceof AdvViewHolder) {
            if (item == null || item.getAdverts() == null)
                return;
            AdvViewHolder labelItems = (AdvViewHolder) holder;
            // Applies the carousel size again on each bind, on top of the size the holder
            // constructor already set.
            setViewSize(labelItems.banner, screenWidth, screenWidth * 30 / 72);
            bindAdvBanner(labelItems, item);
        } else if (holder instanceof GoodsViewHolder) {
            bindGoodsItem((GoodsViewHolder) holder, position);
        } else if (holder instanceof FooterHolderView) {
            FooterHolderView footerHolderView = (FooterHolderView) holder;
            if (TextUtils.isEmpty(recommendTitle)) {
                footerHolderView.loadingText.setText("正在加载......");
            } else {
                footerHolderView.loadingText.setText(recommendTitle);
            }
        }
    }

    /**
     * The goods index is the position minus the 10 header rows; for example, adapter row 12 shows
     * goodsList element 2.
     */
    private void bindGoodsItem(final GoodsViewHolder holder, int position) {
        if (goodsList != null) {
            final GoodsReponse good = goodsList.get(position - 10);
            if (good == null)
                return;
            holder.image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(good.getImgPath(), 8)));
            // When the discount price is empty the price text is cleared.
            if (!TextUtils.isEmpty(good.getDiscountPrice()))
                holder.price.setText("¥" + good.getDiscountPrice());
            else
                holder.price.setText("");
            // The activity title wins; otherwise getTitle1 is used, and if both are empty the
            // title is blank.
            String iname = "";
            if (!TextUtils.isEmpty(good.getActivityTitle())) {
                iname = good.getActivityTitle();
            } else {
                if (!TextUtils.isEmpty(good.getTitle1()) && "".equals("")) {
                    iname = good.getTitle1();
                }
            }
            holder.title.setText(iname);
            // Both click handlers recompute the index from getLayoutPosition when clicked, so they
            // act on the goods item at the holder's current row, not the row it had at bind time.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsReponse good = goodsList.get(holder.getLayoutPosition() - 10);
                    callback.onGoodsClicked(good);
                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsReponse good = goodsList.get(holder.getLayoutPosition() - 10);
                    // Marks the goods object stored in goodsList before passing it to the detail
                    // screen.
                    good.setType("COMMON_BUY");
                    GoodsDetailActivity.startGoodsDetail((Activity) context, good);
                    MobclickAgent.onEvent(context, "home_page_recommend");
                }
            });
        }
    }

    /**
     * The first bind creates the page list and starts the carousel; later binds reuse the list
     * when the banner already has pages.
     */
    private void bindAdvBanner(AdvViewHolder holder, AdvertItems item) {
        if (item == null || item.getAdverts() == null)
            return;
        if (bannerHolder == null) {
            bannerHolder = new AdvertBannerHolder(context);
        }
        final Context context1 = context;
        // When the banner's pager already has an adapter, the list object handed to setPages is
        // refilled and the banner refreshed instead of being set up again.
        if (currentAdverts != null && holder.banner.getViewPager().getAdapter() != null) {
            currentAdverts.clear();
            currentAdverts.addAll(item.getAdverts());
            holder.banner.notifyDataSetChanged();
        } else {
            // A new list replaces currentAdverts, so onItemClick then indexes the list given to
            // the most recently set up banner.
            currentAdverts = new ArrayList<>();
            currentAdverts.addAll(item.getAdverts());
            try {
                // Pages turn automatically every 3000 ms. Each page view comes from a fresh
                // AdvertBannerHolder, and the two drawables are the indicator's page states.
                holder.banner.startTurning(3000).setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new AdvertBannerHolder(context1);
                    }
                }, currentAdverts).setPageIndicator(new int[]{R.drawable.guidepage_point_white,
                        R.drawable.guidepage_point_red}).setOnItemClickListener(IndexFragmentVersion4RecycleAdapter.this);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the banner may be left without pages, while currentAdverts
                // is already filled.
                LogUtils.log("indexfragment", e.toString());
            }
        }
    }

    /**
     * A width or height of 0 leaves that dimension as it is; for example, setViewSize(v, 0, 435)
     * changes only the height.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (height != 0)
            lp.height = height;
        if (width != 0)
            lp.width = width;
        view.setLayoutParams(lp);
    }

    /**
     * The tabs are built once for each holder's tab layout. Later binds only reselect the saved
     * tab, so a later change to categories does not rebuild them. The selection is made before the
     * listener is attached, so the initial selection never reaches onCategorySelected.
     * selectedTabPosition must be below the number of categories.
     */
    private void bindCategoryTabs(IndexTablayoutViewHolder holder) {
        // Without categories nothing is built, and any existing tabs stay as they were.
        if (categories == null || categories.size() < 1)
            return;
        // A holder whose tab layout differs from the stored one, such as a newly created holder,
        // gets its tabs rebuilt from categories.
        if (categoryTabLayout == null || categoryTabLayout != holder.getTabLayout()) {
            categoryTabLayout = holder.getTabLayout();
            categoryTabLayout.removeAllTabs();
            Log.i("setcategoryLabel", "tablayoutPosition-- beforeinit=" + selectedTabPosition);
            for (int i = 0; i < categories.size(); i++) {
                categoryTabLayout.addTab(categoryTabLayout.newTab().setText(categories.get(i).getAliasName()));
            }
            Log.i("setcategoryLabel", "tablayoutPosition-- setbefor-=" + selectedTabPosition);
            categoryTabLayout.getTabAt(selectedTabPosition).select();
            Log.i("setcategoryLabel", "tablayoutPosition---=" + selectedTabPosition);
            categoryTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int pos = tab.getPosition();
                    onCategorySelected(pos);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            // Restores the saved tab on rebinds of the same layout. If this changes the selection,
            // the listener passes the position to onCategorySelected, which ignores it because it
            // equals the saved index.
            categoryTabLayout.getTabAt(selectedTabPosition).select();
        }
    }

    /**
     * Calls back before saving pos, so during onCategoryChanged the field still holds the previous
     * tab. For example, moving from tab 0 to 2 reports categories element 2 with index 2 and then
     * stores 2. Selecting the tab that is already saved does nothing.
     */
    public void onCategorySelected(int pos) {
        if (pos != selectedTabPosition) {
            callback.onCategoryChanged(categories.get(pos), pos);
            Log.i("setcategoryLabel", "tablayoutPosition--changeTablayoutselect-=" + selectedTabPosition + "---position---=" + pos);
            selectedTabPosition = pos;
        }
    }

    //限时购
    private void bindBuyingList(IndexBuyingViewHolder holder) {
        // Each bind creates a new horizontal adapter and layout manager from the current
        // preSaleGoods, so a rebind always shows the latest list.
        final CustomBuyingRecyclerView recyclerView = holder.getHorizontalList();
        IndexFragmentBuyingRecyclerAdapter adapter = new IndexFragmentBuyingRecyclerAdapter(preSaleGoods, (Activity) context, quarterScreenWidth + 2 * spacingPx);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The last visible position is read on every touch event but used only on release
                // or cancel.
                int last = layoutManager.findLastVisibleItemPosition();
                int deltaX;
                int result = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        deltaX = (int) (event.getX() - touchDownX);
                        // A squared horizontal distance above 100 means the finger moved more than
                        // 10 px either way; for example, 12 px gives 144.
                        result = deltaX * deltaX;
                        // The flash-sale screen opens only when the last visible position has
                        // reached buyingItemCount; for example, with 5 goods, position 5 must be
                        // visible.
                        if (result > 100 && last >= buyingItemCount) {
                            // With four or more goods, the strip scrolls back to its start before
                            // the flash-sale screen opens.
                            if (buyingItemCount >= 4) {
                                recyclerView.scrollToPosition(0);
                            }
                            advertNavigator.openPunctualBuy((Activity) context);
                            MobclickAgent.onEvent(context, "more_panic_buying");
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch to the RecyclerView, so the strip still scrolls
                // normally.
                return false;
            }
        });
        // This count is set after the touch listener is installed, but the listener reads the
        // field at touch time, so it always sees the latest value.
        if (preSaleGoods != null)
            buyingItemCount = preSaleGoods.size();
        holder.titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advertNavigator.openPunctualBuy((Activity) context);
                MobclickAgent.onEvent(context, "more_panic_buying");
            }
        });
    }

    /**
     * Fills at most as many cells as the holder has. Each cell is a LinearLayout with the icon at
     * child 0 and the title at child 1.
     */
    private void bindLabelItems(IndexLabelViewHolder holder, AdvertItems item) {
        if (item == null)
            return;
        int layoutsize = holder.getItemLayouts().size();
        int datasize = item.getAdverts().size();
        for (int i = 0; i < datasize; i++) {
            if (i > layoutsize - 1)
                break;
            final Adverts data = item.getAdverts().get(i);
            SimpleDraweeView iconView = (SimpleDraweeView) ((LinearLayout) holder.getItemLayouts().get(i)).getChildAt(0);
            iconView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(data.getImgPath(), 8)));
            TextView titleView = (TextView) ((LinearLayout) holder.getItemLayouts().get(i)).getChildAt(1);
            titleView.setText(data.getTitle());
            ((LinearLayout) holder.getItemLayouts().get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertNavigator.handleAdvert((Activity) context, data);
                }
            });
        }
        // A ninth advert (index 8) supplies the background image over a transparent backdrop; with
        // 8 or fewer adverts the backdrop is plain white and no background image is set.
        if (datasize > 8) {//background of label
            LogUtils.log("labelbackground", "--url--" + item.getAdverts().get(8).getImgPath());
            holder.bgImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(item.getAdverts().get(8).getImgPath(), 8)));
            holder.bgImage.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.transparent));
        } else {
            holder.bgImage.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * Binds at most the first 5 adverts to the frame cells in order, and each cell's first child
     * is its image. count also advances past null entries, so a null advert leaves its cell
     * unchanged and later adverts keep their positions. The holder must have a frame for every
     * index that is bound.
     */
    private void bindJinXuanItems(JinXuanItemViewHolder holder, AdvertItems item) {
        if (item.getAdverts() == null)
            return;
        holder.titleView.setText(item.getName());
        int count = 0;
        outer:
        for (Adverts data : item.getAdverts()) {
            if (count > 4) {//前5条广告详细信息放置到相应的控件
                break outer;
            }
            if (data != null && data.getImgPath()!=null) {
                SimpleDraweeView iconView = (SimpleDraweeView) ((FrameLayout) holder.getFrameLayouts().get(count)).getChildAt(0);
                iconView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(data.getImgPath(), 8)));
            }
            if (data != null)
                ((FrameLayout) holder.getFrameLayouts().get(count)).setOnClickListener(new FieldSelectionClickListener(data));
            count++;
        }
    }

    /**
     * The title is set even when the adverts list is null. Otherwise this works like
     * bindJinXuanItems but fills up to 8 frames, and its clicks send the hot_market event.
     */
    private void bindHotGoodItems(HotGoodItemViewHolder holder, AdvertItems item) {
        holder.title.setText(item.getName());
        if (item.getAdverts() != null) {
            int count = 0;
            outer:
            for (Adverts data : item.getAdverts()) {
                if (count > 7) {//前8条广告详细信息放置到相应的控件
                    break outer;
                }
                if (data != null && data.getImgPath()!=null) {
                    SimpleDraweeView iconView = (SimpleDraweeView) ((FrameLayout) holder.getFrames().get(count)).getChildAt(0);
                    iconView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(data.getImgPath(), 8)));
                }
                if (data != null)
                    ((FrameLayout) holder.getFrames().get(count)).setOnClickListener(new HotMarketClickListener(data));
                count++;
            }
        }
    }

    /**
     * Works like bindJinXuanItems with up to 4 frames and no title, and its clicks send the
     * home_page_ju_te_hui event.
     */
    private void bindTeHuiItems(TeHuiItemViewHolder holder, AdvertItems item) {
        if (item.getAdverts() == null)
            return;
        int count = 0;
        outer:
        for (Adverts data : item.getAdverts()) {
            if (count > 3) {//前4条广告详细信息放置到相应的控件
                break outer;
            }
            if (data != null && data.getImgPath()!=null) {
                SimpleDraweeView iconView = (SimpleDraweeView) ((FrameLayout) holder.getFrameLayouts().get(count)).getChildAt(0);
                iconView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(data.getImgPath(), 8)));
            }
            if (data != null)
                ((FrameLayout) holder.getFrameLayouts().get(count)).setOnClickListener(new TeHuiClickListener(data));
            count++;
        }
    }

    /**
     * For example, 20 goods give 31 rows: rows 0 to 9 are headers, rows 10 to 29 are goods and row
     * 30 is the footer.
     */
    @Override
    public int getItemCount() {
        //10个头部条目 + 商品 + 底部加载条
        return 10 + (goodsList == null ? 0 : goodsList.size()) + 1;

    }

    /**
     * Maps a row to its view type. Every position is shifted up by one
     * so counting starts at 1 and matches the advert slot keys. Adapter row 0 is the banner, 1 the
     * category icons and 2 the flash-sale list. Row 3 gets the default type. Rows 4 to 8 are the
     * advert, picked, advert, hot and last advert rows, and row 9 is the recommend title.
     */
    @Override
    public int getItemViewType(int position) {
        // Starts at type 1 (VIEW_TYPE_PREFERENCE_0), which the shifted position 4 (row 3) keeps.
        int positionTag = 1;
        if (position == 0) {
            hasOffsetHeader = true;
        }

        if (hasOffsetHeader) {//从1开始计数
            position++;
        }
        if (position == 1) {
            positionTag = VIEW_TYPE_PRE_SALE_2;
        } else if (position == 2) {
            positionTag = VIEW_TYPE_CATEGORY_TAB_3;
        } else if (position == 3) {
            positionTag = VIEW_TYPE_BUYING_2;
        } else if (position == 4) {
            //特惠，使用默认类型
        } else if (position == 5) {
            positionTag = VIEW_TYPE_AD1_1_7;
        } else if (position == 6) {
            positionTag = VIEW_TYPE_JING_XUAN_4;
        } else if (position == 7) {
            positionTag = VIEW_TYPE_AD1_2_3;
        } else if (position == 8) {
            positionTag = VIEW_TYPE_HOT_GOODS_5;
        } else if (position == 9) {
            positionTag = VIEW_TYPE_AD3_4_6;
        } else if (position == 10) {
            positionTag = VIEW_TYPE_CATEGORY_TITLE;
        } else if (goodsList == null && position == 11) {
            positionTag = VIEW_TYPE_FOOTER;
        } else if (goodsList != null && position > 10 && position < getItemCount()) {
            positionTag = VIEW_TYPE_GOODS_1_11;
        } else if (goodsList != null && position == getItemCount()) {
            positionTag = VIEW_TYPE_FOOTER;
        } else {
            Log.i("onviewType", "type----" + position + "----VIEW_TYPE_AD1_12");
            positionTag = VIEW_TYPE_AD1_1_7;
        }
        return positionTag;
    }

    /**
     * Implemented by the owner: it is told about a new category tab and about clicks on a goods
     * row's add button.
     */
    interface IndexActionListener {
        void onCategoryChanged(Category category, int position);

        void onGoodsClicked(GoodsReponse goodsReponse);
    }

    /**
     * Banner page holder that keeps the context and its latest view only through weak references.
     * createView returns null once the context is gone. On an inflate failure it returns a
     * placeholder image sized to ScreenUtils.getScreenWidth in both directions.
     */
    static class AdvertBannerHolder implements com.bigkoo.convenientbanner.holder.Holder {
        private WeakReference<SimpleDraweeView> imageViewRef;
        private WeakReference<Context> contextRef;

        public AdvertBannerHolder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public View createView(Context context) {
            try {
                if (contextRef.get() != null) {
                    // contextRef only decides whether a view is made; inflation uses the context
                    // passed in.
                    SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_fragment_banner_image, null);
                    // The view is stored so that showAdvert can load its image, and a later
                    // createView on the same holder replaces it.
                    imageViewRef = new WeakReference<>(imageView);
                    imageView = imageViewRef.get();
                    return imageView;
                }
            } catch (Exception e) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context)));
                imageView.setBackgroundResource(R.drawable.default_goods);
                return imageView;
            }
            return null;
        }

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            Adverts advert = (Adverts) data;
            showAdvert(context, position, advert);
        }

        public void showAdvert(Context context, int position, Adverts data) {
            // Does nothing once the view has been collected. Otherwise it loads the image and tags
            // the view with the advert it shows.
            if (imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(data.getImgPath(), 8)));
                imageViewRef.get().setTag(data);
            }
        }
    }

    /**
     * Opens its advert through advertNavigator, using the adapter's context as the Activity.
     * Subclasses call this first and then send their analytics event.
     */
    class AdvertClickListener implements View.OnClickListener {
        Adverts advert;

        public AdvertClickListener(Adverts advert) {
            this.advert = advert;
        }

        @Override
        public void onClick(View v) {
            advertNavigator.handleAdvert((Activity) context, advert);
        }
    }

    class FieldSelectionClickListener extends AdvertClickListener {

        public FieldSelectionClickListener(Adverts advert) {
            super(advert);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Sent after the advert has been handled.
            MobclickAgent.onEvent(context, "field_selection");
        }
    }

    class HotMarketClickListener extends AdvertClickListener {

        public HotMarketClickListener(Adverts advert) {
            super(advert);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            MobclickAgent.onEvent(context, "hot_market");
        }
    }

    class TeHuiClickListener extends AdvertClickListener {

        public TeHuiClickListener(Adverts advert) {
            super(advert);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            MobclickAgent.onEvent(context, "home_page_ju_te_hui");
        }
    }


    /**
     * bannerPosition is the adapter position passed at bind time. Only 4, 6 and 8 make an extra
     * call after the common click handling.
     */
    class BannerClickListener extends AdvertClickListener {

        int bannerPosition;

        public BannerClickListener(Adverts advert,int bannerPosition) {
            super(advert);
            this.bannerPosition = bannerPosition;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // 4, 6 and 8 are the adapter rows of the three single advert images, according to
            // getItemViewType.
            if (bannerPosition == 4){
                MobclickAgent.onEvent(context, "home_page_banner2");
            } else if (bannerPosition == 6) {
                MobclickAgent.onEvent(context, "home_page_banner3");
            } else if (bannerPosition == 8) {
                MobclickAgent.onEvent(context, "home_page_banner4");
            }
        }

    }

    /**
     * Sizes the carousel to full width and 30/72 of that width; for example, 1080 px wide gives
     * 450 px high.
     */
    public class AdvViewHolder extends RecyclerView.ViewHolder {

        ConvenientBanner banner; //轮播条


        public AdvViewHolder(View itemView) {
            super(itemView);
            banner = (ConvenientBanner) itemView.findViewById(R.id.item_index_fragment_banner);
            setViewSize(banner, screenWidth, screenWidth * 30 / 72);

        }

    }

}
