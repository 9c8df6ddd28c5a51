/*
 * Builds a home screen with an auto-turning banner, a four-column grid of label adverts, a
 * horizontal list of flash-sale goods, a vertical list of further advert groups, and a row of
 * category tabs whose goods appear in a child fragment. A presenter created on attach fetches
 * three data sets. Its callbacks showAdverts, showPunctualBuy and showCategories render them, and
 * each sets one entry of loadFlags; resetLoadState ends a pull-to-refresh only once all three are
 * set. onItemClicked binds the views and screen sizes and must run before initViewsAndData and
 * bindListeners, which use those fields. Scroll position, hidden state and pause/resume together
 * decide whether the banner turns.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.base.BaseFragment;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.views.customer_views.CustomBuyingRecyclerView;
import com.pelranor.o2o.ui.views.customer_views.NestedScrollView;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view, as the click listener for banner pages and label grid items, and
 * as the cart listener of the child goods list.
 */
public class IndexFragmentVersion3 extends BaseFragment implements
        OnItemClickListener, FragmentIndexLabelAdapter.OnItemClickListener2, RecommendedByCategoryGoodListFragment.OnCartAddedListener, IndexFragmentView {
    /**
     * Each advert group from the presenter carries one of these numbers, and distributeAdverts
     * routes the group by it: the banner and middle-tab groups go to their own views, and the six
     * others go to the vertical advert list.
     */
    private static final String BANNER_NUMBER = "INDEX_BANNER";
    private static final String MIDDLETAB_NUMBER = "INDEX_MIDDLETAB";
    private static final String AD1_NUMBER = "AD_INDEX_AD1";
    private static final String TH4_NUMBER = "INDEX_TH_4";

    private static final String AD2_NUMBER = "AD_INDEX_AD2";
    private static final String JX5_NUMBER = "INDEX_JX_5";

    private static final String AD3_NUMBER = "AD_INDEX_AD3";
    private static final String RMSC8_NUMBER = "INDEX_RMSC_8";

    /**
     * Fraction of the screen width taken as the banner's scroll extent. The banner is sized
     * width*30/72, about 0.4167 of the width, so on a 1080 px wide screen turning stops once
     * scrollY passes 442.8 px.
     */
    private static final float BANNER_HEIGHT_RATIO = 0.41f;

    /**
     * One flag per data set: index 0 is adverts, 1 is flash-sale goods and 2 is categories. Each
     * is set by its show callback, and all are cleared together by resetLoadState.
     */
    private boolean[] loadFlags = {false, false, false};
    /**
     * Set by a pull-to-refresh. While it is true, showCategoryTabs keeps the selected tab and does
     * not reset the child list's category.
     */
    private boolean refreshRequested = false;

    private View rootView;
    private Context context;
    private ConvenientBanner banner;
    private FragmentIndexLabelAdapter labelAdapter;
    private CustomBuyingRecyclerView buyingList;
    private NestedScrollView scrollView;
    private ImageButton goTopButton;
    private TextView moreText;
    private SimpleDraweeView labelBackground;
    private TabLayout tabLayout;
    private FrameLayout categoryContainer;
    private RecommendedByCategoryGoodListFragment goodsListFragment;
    private O2OMainActivity mainActivity;
    private SwipeRefreshLayout refreshLayout;


    private List<Category> categories;
    private List<Adverts> bannerAdverts;
    private List<Adverts> labelAdverts;

    private AdvertClickHandler advertNavigator;

    /**
     * Adapter item count including footers, taken after each goods update; lastGoodsIndex is this
     * minus one, and lastVisiblePosition is refreshed on every touch of the goods list.
     */
    int goodsCount;
    int lastGoodsIndex;
    int lastVisiblePosition;

    //抢购商品集合
    List<PreSaleGoodsReponse> goodsList;
    IndexFragmentBuyingRecyclerAdapter goodsAdapter;

    //抢购布局管理器
    LinearLayoutManager goodsLayoutManager;

    LayoutInflater inflater;

    private IndexFragmentPresenter presenter;
    IndexFragmentVersionRecycleAdapter advertsAdapter;
    BannerImageHolder bannerHolder;

    private Resources resources;
    /**
     * Last vertical offset of scrollView, read by startBannerTurning so that lifecycle restarts do
     * not turn a banner that is scrolled out of view.
     */
    private int scrollY;
    private int screenWidth;
    private int screenHeight;
    /**
     * 5dp converted to pixels in onItemClicked; doubleSpacing is twice this value.
     */
    private int spacing;
    private int doubleSpacing;
    private int quarterWidth;
    private int thirdWidth;
    /**
     * X position of the last ACTION_DOWN on the goods list, used to measure the swipe distance on
     * release.
     */
    float touchDownX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onActivityCreated adds it and before
        // showCategoryTabs calls into it.
        goodsListFragment = RecommendedByCategoryGoodListFragment.newInstance(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Api api = ApiImpl.getInstance();
        // The presenter and its view link are set up before onCreateView, which calls the
        // presenter.
        presenter = new IndexFragmentPresenter(api);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_fragment_version3, container, false);
        context = rootView.getContext();
        advertNavigator = new AdvertClickHandler();
        // The view fields used by initViewsAndData and bindListeners, refreshLayout first of all,
        // are assigned in onItemClicked from the root view. They must be set before these two
        // calls or the calls throw NullPointerException.
        presenter.handleItemClick(rootView);
        initViewsAndData();
        bindListeners();
        return rootView;
    }

    @Override
    public void showLoading() {
        //先不做
    }

    @Override
    public void hideLoading() {
        //先不做
    }

    @Override
    public void getApi() {
    }

    @Override
    public void showEmpty() {
        //暂时这样
    }

    @Override
    public void showMessage(String msg) {
    }

    /**
     * Sets the spinner colours, requests all three data sets and starts the banner; scrollY is
     * still 0 here, so the banner start condition holds.
     */
    private void initViewsAndData() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Same request a pull-to-refresh makes. Here refreshRequested is false, so
        // showCategoryTabs will switch the child list to the first category.
        presenter.loadAll();
        inflater = LayoutInflater.from(context);
        startBannerTurning();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Must be set before loadAll so that the category callback sees it and keeps the
                // current tab.
                refreshRequested = true;
                presenter.loadAll();
            }
        });

        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//回到顶部
                scrollView.smoothScrollTo(0, 0);
            }
        });

        //监听Scroll移动
        scrollView.setOnScrollChangeListener(new android.support.v4.widget.NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(android.support.v4.widget.NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The field is qualified because the listener parameter of the same name shadows
                // it.
                IndexFragmentVersion3.this.scrollY = scrollY;
                // The button shows only after scrolling more than one full screen height, for
                // example beyond 1920 px on a 1920 px tall screen.
                if (scrollY > screenHeight) {//控制回到顶部按钮的显示和隐藏
                    showGoTop();
                } else {
                    hideGoTop();
                }

                // Keeps the banner turning only while it is still within view.
                if (scrollY > screenWidth * BANNER_HEIGHT_RATIO) {
                    banner.stopTurning();
                } else {
                    startBannerTurning();
                }
            }
        });

        //跳转至抢购
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//更多抢购
                // Same analytics event the goods list sends when it is swiped past its end.
                MobclickAgent.onEvent(getActivity(), "more_panic_buying");
                advertNavigator.openPunctualBuy(mainActivity);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here, after onCreateView has inflated the categroy_fragment container that the
        // child is placed into.
        getChildFragmentManager().beginTransaction().add(R.id.categroy_fragment, goodsListFragment).commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.log("indexFragmentversion", hidden + "---hidden");
        if (isHidden()) {
            stopBannerTurning();
        } else {
            startBannerTurning();
        }
    }

    public void stopBannerTurning() {//停止banner滚动的方法
        // banner is null until the views are bound, and lifecycle callbacks can arrive earlier,
        // hence the null check.
        if (banner != null && banner.isTurning()) {
            banner.stopTurning();
        }
    }

    public void startBannerTurning() {//启动banner滚动的方法
        // Starts turning at a 5000 ms interval only if the view is bound, the banner is within the
        // scroll extent and it is not already turning.
        if (banner != null && scrollY < screenWidth * BANNER_HEIGHT_RATIO && !banner.isTurning()) {
            banner.startTurning(5000);
        }
    }

    @Override
    public void onPause() {
        // Turning stops before super.onPause.
        stopBannerTurning();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startBannerTurning();
    }

    @Override
    public void onDestroy() {
        // Each list stays null until its first data arrives, hence the checks.
        if (labelAdverts != null) {
            labelAdverts.clear();
        }
        if (goodsList != null) {
            goodsList.clear();
        }
        if (bannerAdverts != null) {
            bannerAdverts.clear();
        }
        if (categories != null) {
            categories.clear();
        }

        super.onDestroy();
    }

    public void resizeCategoryContainer(int innerHeight) {
        // Width 0 leaves the width unchanged. The height is the given height minus the tab row, so
        // with a 1920 px screen and a 144 px tab row the container is 1776 px tall.
        setViewSize(categoryContainer, 0, (int) (innerHeight - resources.getDimension(R.dimen.index_fragment_tablayout_height)));
    }

    /**
     * 给各区域分配广告
     *
     * @param advertsList
     */
    private void distributeAdverts(List<AdvertItems> advertsList) {
        // A null list changes nothing, and the vertical advert list keeps its previous data.
        if (advertsList != null) {
            List<AdvertItems> itemList = new ArrayList<>();
            for (AdvertItems items : advertsList) {
                switch (items.getNumber()) {
                    case BANNER_NUMBER:
                        showBanner(items);
                        break;
                    case MIDDLETAB_NUMBER:
                        showLabels(items);
                        // The ninth advert (index 8) of the middle-tab group, if present with an
                        // image path, supplies the grid background; groups with eight or fewer
                        // entries leave the background as it was.
                        if (items.getAdverts() != null && items.getAdverts().size() > 8 && items.getAdverts().get(8).getImgPath() != null) {
                            labelBackground.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(items.getAdverts().get(8).getImgPath(), 8)));
                        }
                        break;
                    case TH4_NUMBER:
                    case AD1_NUMBER:
                    case AD2_NUMBER:
                    case AD3_NUMBER:
                    case JX5_NUMBER:
                    case RMSC8_NUMBER:
                        itemList.add(items);
                        // Groups with any other number are ignored, since the switch has no
                        // default.
                        break;
                }
            }
            // itemList keeps the order of the response and is passed even when empty.
            advertsAdapter.loadAdverts(itemList);
            advertsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A zero width or height means the dimension is left as it was, so this cannot set a size of
     * zero. The view must already have layout params.
     */
    private void setViewSize(View imageView, int width, int height) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (height != 0) {
            layoutParams.height = height;
        }
        if (width != 0) {
            layoutParams.width = width;
        }
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 显示Banner
     *
     * @param items
     */
    private void showBanner(AdvertItems items) {
        if (items != null && items.getAdverts() != null) {
            if (bannerHolder == null) {
                bannerHolder = new BannerImageHolder(this);
            }

            // The pages are reused only when both the list and the banner adapter exist. Otherwise
            // this is the first setup, or a retry after a failed one.
            if (bannerAdverts != null && banner.getViewPager().getAdapter() != null) {
                bannerAdverts.clear();
                bannerAdverts.addAll(items.getAdverts());
                banner.notifyDataSetChanged();//刷新
            } else {
                bannerAdverts = new ArrayList<>();
                bannerAdverts.addAll(items.getAdverts());

                // The first setup turns at 3000 ms and sets pages, a two-drawable indicator and
                // the click listener. An OutOfMemoryError is logged and swallowed, which can leave
                // the banner without an adapter, so the next call repeats this branch.
                try {
                    banner.startTurning(3000)
                            .setPages(new CBViewHolderCreator() {
                                @Override
                                public Object createHolder() {
                                    // Each page gets its own holder, because a holder keeps a
                                    // reference to the single image view it created.
                                    return new BannerImageHolder(IndexFragmentVersion3.this);
                                }
                            }, bannerAdverts)
                            .setPageIndicator(new int[]{R.drawable.guidepage_point_white, R.drawable.guidepage_point_red})
                            .setOnItemClickListener(this);
                } catch (OutOfMemoryError error) {
                    LogUtils.log("indexfragment", error.toString());
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The bounds check guards against positions beyond a list that a refresh has made shorter.
        if (bannerAdverts != null && bannerAdverts.size() > position) {
            LogUtils.log("indexfragmenversion", "position--" + position);
            Adverts item = bannerAdverts.get(position);
            if (item != null) {
                advertNavigator.handleAdvert(getActivity(), item);
            }
        }
    }

    /**
     * 显示标签页
     *
     * @param items 标签页数据
     */
    private void showLabels(AdvertItems items) {
        if (items != null && items.getAdverts() != null) {
            // Both branches hand labelAdverts to the adapter; the first one only creates the list.
            if (labelAdverts == null) {
                labelAdverts = new ArrayList<>();
                labelAdverts.addAll(items.getAdverts());
                labelAdapter.setAdverts(labelAdverts);
                labelAdapter.notifyDataSetChanged();
            } else {
                labelAdverts.clear();
                labelAdverts.addAll(items.getAdverts());
                labelAdapter.setAdverts(labelAdverts);
                labelAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示抢购商品列表
     */
    private void showBuyingGoods(List<PreSaleGoodsReponse> goods) {
        // A null list leaves the goods as they were.
        if (goods != null) {
            if (goodsList == null) {
                goodsList = new ArrayList<>();
                //抢购商品列表适配器(含有“更多”尾部)
                goodsAdapter = new IndexFragmentBuyingRecyclerAdapter(goodsList, mainActivity, quarterWidth + doubleSpacing);
                buyingList.setAdapter(goodsAdapter);
                goodsLayoutManager = (LinearLayoutManager) buyingList.getLayoutManager();

                buyingList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Updated on every touch event so the release check sees the current
                        // scroll position.
                        lastVisiblePosition = goodsLayoutManager.findLastVisibleItemPosition();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                touchDownX = event.getX();
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                int distance = (int) (event.getX() - touchDownX);
                                // The squared distance is over 100 when the finger moved more than
                                // 10 px either way, for example from 500 to 488 gives 144. The
                                // last visible item must also be the last adapter item. When both
                                // hold, the flash-sale page opens. Returning false lets the
                                // RecyclerView still handle the scroll.
                                if (distance * distance > 100 && lastVisiblePosition >= lastGoodsIndex) {
                                    if (lastGoodsIndex >= 4) {//数据多于4个时手动重置到第一项
                                        buyingList.scrollToPosition(0);
                                    }
                                    advertNavigator.openPunctualBuy(mainActivity);
                                    MobclickAgent.onEvent(getActivity(), "more_panic_buying");
                                }
                                break;
                        }
                        return false;
                    }
                });
            }
            // The list is cleared and refilled in place rather than replaced, keeping the object
            // handed to the adapter constructor.
            goodsList.clear();
            goodsList.addAll(goods);
            goodsAdapter.addFooters();//添加尾部
            // For example, an adapter count of 6 gives lastGoodsIndex 5, the position the touch
            // listener treats as the end.
            goodsCount = goodsAdapter.getItemCount();
            lastGoodsIndex = goodsCount - 1;
        }
    }

    /**
     * 显示分类标签
     */
    private void showCategoryTabs(List<Category> categoriesList) {
        // A null or empty list leaves the tabs untouched, though showCategories still sets the
        // category flag.
        if (categoriesList != null && categoriesList.size() >= 1) {
            if (categories == null) {
                categories = new ArrayList<>();
            }
            //伪造一条数据,作为"今日精选"页面(刚开始)
            Category category = new Category();
            // Prepends a synthetic first category with an empty id; this changes the caller's list
            // as well.
            category.setAliasName("今日精选");
            category.setId("");
            categoriesList.add(0, category);

            categories.clear();
            categories.addAll(categoriesList);

            // The selection is read before the tabs are removed. The listener is removed first so
            // that rebuilding the tabs does not call changeCategory for each tab.
            int selectedTab = tabLayout.getSelectedTabPosition();
            tabLayout.setOnTabSelectedListener(null);
            tabLayout.removeAllTabs();
            for (Category category1 : categories) {
                tabLayout.addTab(tabLayout.newTab().setText(category1.getAliasName()));
            }
            // On a refresh, a previously selected tab other than the first is re-selected if it
            // still exists.
            if (refreshRequested && selectedTab > 0 && selectedTab < tabLayout.getTabCount()) {
                tabLayout.getTabAt(selectedTab).select();
            }

            goodsListFragment.setCartListener(this);
            // On a pull-to-refresh the goods list keeps its current category instead of jumping
            // back to the first tab. refreshRequested is cleared only after all three responses
            // following the pull have arrived.
            if (!refreshRequested) {
                goodsListFragment.changeCategory(categories.get(0));//首页进入显示---只切换一次---主要是下拉刷新时不要切换
            }

            // The listener is attached after any re-selection, so the select() above does not
            // change the child list's category.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {//显示商品列表
                    int position = tab.getPosition();
                    // Tab positions match category indexes, including the synthetic entry at 0,
                    // because the tabs were built from this list in order.
                    goodsListFragment.changeCategory(categories.get(position));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * Once all three responses have arrived, this clears every flag and refreshRequested and stops
     * the spinner. Until then it does nothing, so refreshRequested stays true until the last
     * response after a pull.
     */
    private void resetLoadState() {
        // For example, flags {true, false, true} return at index 1 and change nothing.
        for (boolean loaded : loadFlags) {
            if (!loaded) {
                return;
            }
        }
        for (int i = 0; i < loadFlags.length; i++) {
            loadFlags[i] = false;
        }
        refreshRequested = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick2(View view, Adverts adverts, int position) {
        LogUtils.log("tag", position + " " + adverts);
        // Navigation happens only for adverts with an object id; the analytics event is sent in
        // every case.
        if (adverts.getObjId() != null) {
            advertNavigator.handleAdvert(mainActivity, adverts);
        }

        Map<String, String> map = new HashMap<>();
        // The position is reported 1-based, so position 0 is sent as "1".
        map.put("index", (position + 1) + "");
        MobclickAgent.onEvent(getActivity(), "home_page_label", map);
    }

    @Override
    public void onAddedToCart(int count) {
        // The count is forwarded to the host's unread badge only when the host is O2OMainActivity.
        if (getActivity() instanceof O2OMainActivity) {
            ((O2OMainActivity)getActivity()).setUnreadCount(count);
        }
    }

    /**
     * Banner page holder. It keeps weak references so that a page does not keep the fragment or
     * its image view alive.
     */
    static class BannerImageHolder implements View.OnClickListener, com.bigkoo.convenientbanner.holder.Holder {
        private WeakReference<SimpleDraweeView> imageRef;
        private WeakReference<IndexFragmentVersion3> fragmentRef;

        @Override
        public void UpdateUI(Context context, int position, Object data) {//data就是上一行类传递过来的数据
            showAdvert(context, position, (Adverts) data);
        }

        public BannerImageHolder(IndexFragmentVersion3 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public View createView(Context context) {
            // Inflates the page image using the fragment's context and returns null if the
            // fragment is gone. If inflating or the cast throws, it returns a square ImageView,
            // screen width on each side, with the default goods drawable.
            View imageHolder = null;
            try {
                IndexFragmentVersion3 fragment = fragmentRef.get();
                if (fragment != null) {
                    imageRef = new WeakReference<>((SimpleDraweeView)
                            LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_fragment_banner_image, null));
                    imageHolder = imageRef.get();
                }
            } catch (Exception e) {
                ImageView defaultImageView = new ImageView(context);
                imageHolder = defaultImageView;
                defaultImageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context)));
                defaultImageView.setBackgroundResource(R.drawable.default_goods);
            }
            return imageHolder;
        }

        public void showAdvert(Context context, int position, Adverts item) {
            // Acts only on the view this holder created. The advert is stored as the view's tag
            // for onClick.
            if (imageRef != null && imageRef.get() != null) {
                imageRef.get().setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(item.getImgPath(), 8)));
                imageRef.get().setTag(item);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the advert back from the tag set in showAdvert, and only for views that are
            // SimpleDraweeView.
            IndexFragmentVersion3 fragment = fragmentRef.get();
            if (fragment != null && v instanceof SimpleDraweeView) {
                Adverts item = (Adverts) v.getTag();

                fragment.advertNavigator.handleAdvert(fragment.getActivity(), item);
            }
        }
    }

    @Override
    public void showAdverts(List<AdvertItems> items) {
        distributeAdverts(items);
        // The flag is set even when items is null, so that response still counts towards ending a
        // refresh.
        loadFlags[0] = true;
        resetLoadState();
    }

    @Override
    public void showPunctualBuy(List<PreSaleGoodsReponse> goodses) {
        showBuyingGoods(goodses);
        loadFlags[1] = true;
        resetLoadState();
    }

    @Override
    public void showCategories(List<Category> data) {
        showCategoryTabs(data);
        // Scrolls the rebuilt tab row back to its start.
        tabLayout.scrollTo(0, 0);
        loadFlags[2] = true;
        resetLoadState();
    }

    @Override
    public void onItemClicked(View view) {
        // Binds every view field and screen metric the other methods use; it must run before
        // initViewsAndData.
        resources = context.getResources();
        mainActivity = (O2OMainActivity) getActivity();

        screenHeight = resources.getDisplayMetrics().heightPixels;
        screenWidth = resources.getDisplayMetrics().widthPixels;

        thirdWidth = screenWidth / 3;
        quarterWidth = screenWidth / 4;

        // At density 3, this gives 15 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, resources.getDisplayMetrics());
        doubleSpacing = spacing * 2;

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.index_fragment_scroll_refresh);

        //布局——banner
        banner = (ConvenientBanner) view.findViewById(R.id.item_index_fragment_banner);
        // The banner height is width*30/72, for example 450 px on a 1080 px wide screen.
        setViewSize(banner, screenWidth, screenWidth * 30 / 72);

        //布局——label
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.index_fragment_scroll_gird);
        labelBackground = (SimpleDraweeView) view.findViewById(R.id.index_fragment_grid_label_bg);//页面背景

        // The label grid has four columns and auto-measures so that it sizes to its content inside
        // the scroll view.
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 4);
        manager1.setAutoMeasureEnabled(true);
        gridView.setLayoutManager(manager1);
        labelAdapter = new FragmentIndexLabelAdapter(labelAdverts, context, this);
        gridView.setAdapter(labelAdapter);

        //布局——goodslist
        scrollView = (NestedScrollView) view.findViewById(R.id.index_fragment_scroll_my_scroll);
        goTopButton = (ImageButton) view.findViewById(R.id.go_top);//回到顶部按钮
        moreText = (TextView) view.findViewById(R.id.item_index_fragment_buying_title_right);//更多抢购
        buyingList = (CustomBuyingRecyclerView) view.findViewById(R.id.item_index_fragment_buying_horizontal_list);
        // The height is a third of the width plus five spacings, for example 360+75 = 435 px at
        // 1080 px and density 3.
        setViewSize(buyingList, 0, thirdWidth + spacing * 5);

        //布局——ims cates
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.index_fragment_adverts_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no data; distributeAdverts supplies it later.
        advertsAdapter = new IndexFragmentVersionRecycleAdapter(getActivity(), null);
        recyclerView.setAdapter(advertsAdapter);

        tabLayout = (TabLayout) view.findViewById(R.id.index_fragment_scroll_tablayout);
        categoryContainer = (FrameLayout) view.findViewById(R.id.categroy_fragment);
        // The child goods list fills one screen height below the tab row.
        resizeCategoryContainer(screenHeight);
    }

    protected synchronized void showGoTop() {
        // Visibility changes only when it differs, because this runs on every scroll event.
        if (goTopButton.getVisibility() != View.VISIBLE) {
            goTopButton.setVisibility(View.VISIBLE);
        }
    }

    protected synchronized void hideGoTop() {
        if (goTopButton.getVisibility() != View.GONE) {
            goTopButton.setVisibility(View.GONE);
        }
    }
}
