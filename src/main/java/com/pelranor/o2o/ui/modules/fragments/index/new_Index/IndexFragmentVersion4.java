/*
 * Builds the shop home screen: a two-column list of adverts, presale goods, category tabs and a
 * paged goods feed, plus a floating copy of the tabs and a back-to-top button. The IndexView
 * callbacks feed each response into one shared adapter, and showCategories picks a default first
 * category and requests its first goods page. Goods pages return through handleGoodsResponse.
 * Scrolling to the end asks for the next page, guarded by the shared page, loading and hasMore
 * fields. Tapping a goods item checks stock and login, fetches its options when it has any, and
 * opens a quick-buy dialog that can add it to the cart.
 */
package com.pelranor.o2o.ui.modules.fragments.index.new_Index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.new_system.PropertyResponse;
import com.pelranor.o2o.dao.pojo.request.AddShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.FindPropertyRequest;
import com.pelranor.o2o.dao.pojo.request.GetSimilarGoodsRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseFragment;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog.FastBuyDialog;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class IndexFragmentVersion4 extends BaseFragment implements IndexFragmentVersion4RecycleAdapter.IndexActionListener, IndexView
{
    private SwipeRefreshLayout refreshLayout;

    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    IndexFragmentVersion4RecycleAdapter adapter;

    private TabLayout tabLayout;

    Context context;

    private LoadingDialog2 loadingDialog;
    /**
     * Grid columns. The span lookup gives a goods cell 1 of these 2 spans and every other item
     * both.
     */
    private int spanCount = 2;
    private TabLayout.OnTabSelectedListener tabListener;
    /**
     * Next page to request for the current category. It is reset to 1 on a category change and
     * advanced only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Sent as the page size and also used by handleGoodsResponse: only a full page can mean that
     * more goods follow.
     */
    private int pageSize = 10;
    /**
     * Category whose goods are shown; goods responses carrying any other category id are treated
     * as no data.
     */
    private Category category;
    private IndexPresenter presenter;
    /**
     * True while a paging request is pending, so the scroll listener does not send the same page
     * twice; handleGoodsResponse clears it.
     */
    private boolean loading = false;
    ImageButton goTopButton;
    /**
     * Sent unchanged as homeType on every goods request.
     */
    private int homeType = 1;
    //是否还有更多数据可加载
    private boolean hasMore = true;
    /**
     * Running sum of vertical scroll deltas, i.e. how far the list is below its top; it drives the
     * back-to-top button.
     */
    private int scrollDistance = 0;
    /**
     * Position of the selected category, re-selected on the floating tabs whenever they become
     * visible.
     */
    private int tabIndex = 0;

    AdvertClickHandler advertClickHandler;

    private static final String bannerKey = "INDEX_BANNER";
    private static final String middleTabKey = "INDEX_MIDDLETAB";
    private static final String adKey1 = "AD_INDEX_AD1";
    private static final String tabKey4 = "INDEX_TH_4";
    private static final String adKey2 = "AD_INDEX_AD2";
    private static final String jxKey5 = "INDEX_JX_5";
    private static final String adKey3 = "AD_INDEX_AD3";

    private static final String rmscKey8 = "INDEX_RMSC_8";

    /**
     * Index 0 is set by adverts and index 2 by presale goods and categories; resetLoadState clears
     * all three.
     */
    private boolean[] loadedFlags = new boolean[]{false, false, false};

    private boolean refreshing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The presenter is created here because onCreateView calls into it, and onAttach runs
        // before onCreateView.
        Api api = ApiImpl.getInstance();
        presenter = new IndexPresenter(api);
        presenter.attachView(this);
    }

    View rootView;
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_index_fragment_version4, container, false);
        ButterKnife.bind(this, rootView);
        context = rootView.getContext();
        advertClickHandler = new AdvertClickHandler();
        // refreshLayout, recyclerView and tabLayout are assigned only in onViewClicked, and
        // setupRefresh below uses refreshLayout, so those lookups must be done by this point.
        presenter.onClick(rootView);
        loadingDialog = new LoadingDialog2(context);
        setupRefresh();
        setupRefreshListener();
        return rootView;
    }

    @Override
    public void getApi()
    {

    }

    private void setupRefresh()
    {
        //设置刷新进度条颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Starts the first load right after the colors are set; resetLoadState later stops the
        // spinner.
        presenter.loadData();
    }

    private void setupRefreshListener()
    {
        //设置刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            //一旦触发刷新操作，就会调用该方法
            @Override
            public void onRefresh()
            {
                // Marks a user-triggered reload; resetLoadState clears it when the first section
                // response arrives.
                refreshing = true;
                presenter.loadData();
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message)
    {

    }

    @Override
    public void showEmpty()
    {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void showAdverts(BaseListReponse<AdvertItems> response)
    {
        if (response != null)
        {
            List<AdvertItems> items = response.getItems();
            showAdvertList(items);
            loadedFlags[0] = true;
        }
        // Runs even for a null response. The pull-to-refresh spinner therefore stops after
        // whichever section response arrives first, not after all of them.
        resetLoadState();
    }


    @Override
    public void showPreSaleGoods(BaseListReponse<PreSaleGoodsReponse> response)
    {
        if (response != null)
        {
            List<PreSaleGoodsReponse> items = response.getItems();
            showPreSale(items);
            loadedFlags[2] = true;
        }
        resetLoadState();
    }


    @Override
    public void showCategories(BaseListReponse<Category> response)
    {
        if (response != null)
        {
            List<Category> items = response.getItems();
            if (items != null)
            {
                // A synthetic first category with an empty id stands for the default feed.
                // handleGoodsResponse matches responses against this empty id, and this category's
                // alias title is what suppresses the jump to the goods section.
                Category adsCategory = new Category();
                //在列表首位添加默认类目
                adsCategory.setAliasName(MyApplication.getAppResources().getString(R.string.index_first_category_title));
                adsCategory.setId("");
                this.category = adsCategory;

                // Inserted into the response's own list, so the tabs and the adapter both see it
                // at position 0.
                items.add(0, adsCategory);
                showCategoryList(items);
                // Paging restarts before the default category's first page is requested.
                page = 1;
                requestSimilarGoods();
            }
            else
            {
                showCategoryList((List<Category>) null);
            }
            loadedFlags[2] = true;
        }
        resetLoadState();
    }

    @Override
    public void showSimilarGoods(BaseListReponse<GoodsReponse> response)
    {
        // handleGoodsResponse reads category whenever the response carries a category id, so
        // category must be set before any goods response arrives.
        handleGoodsResponse(response);
    }

    /**
     * 处理商品列表返回数据
     *
     * @param response
     */
    private void handleGoodsResponse(BaseListReponse<GoodsReponse> response)
    {
        //返回数据不属于当前所选类目时，按无数据处理
        if (response != null && response.getCategoryId() != null && response.getCategoryId().equals(category.getId()))
        {
            List<GoodsReponse> items = response.getItems();
            if (items != null && items.size() > 0)
            {
                // page now names the next page to fetch, and the adapter receives that value with
                // the items.
                page++;
                adapter.updateGoods(items, page);

                //判断是否已经加载了全部
                if (items.size() >= pageSize && adapter.getGoodsCount() < response.getRecordCount())
                {
                    hasMore = true;
                }
                else
                {
                    hasMore = false;
                    adapter.setRecommendTitle(MyApplication.getAppResources().getString(R.string.load_complete));
                }
            }
            else
            {
                // Only an empty first page clears the goods; an empty later page keeps what is
                // shown and changes only the title.
                if (page < 2)
                {
                    adapter.updateGoods(null, 1);
                }
                adapter.setRecommendTitle("没有获取到数据，请稍后再试");
            }
            // Cleared so the scroll listener can request again.
            loading = false;
            adapter.notifyDataSetChanged();
            // For any category except the default one, the list jumps to position 10, where the
            // span lookup starts half-width goods cells. This happens only while page is below 3,
            // that is until a second page has loaded, so later pages keep the user's scroll
            // position.
            if (!category.getAliasName().equals(MyApplication.getAppResources().getString(R.string.index_first_category_title)))
            {
                if (page < 3)
                {
                    recyclerView.scrollToPosition(10);
                }
            }
        }
        else
        {
            // A null response or one for another category is handled like an empty page: the first
            // page is cleared, the title changes and the same jump applies.
            if (page < 2)
            {
                adapter.updateGoods(null, 1);
            }
            adapter.setRecommendTitle("没有获取到数据，请稍后再试");
            loading = false;
            adapter.notifyDataSetChanged();
            if (!category.getAliasName().equals(MyApplication.getAppResources().getString(R.string.index_first_category_title)))
            {
                if (page < 3)
                {
                    recyclerView.scrollToPosition(10);
                }
            }
        }
    }

    public void requestSimilarGoods()
    {
        // Nothing is sent until a category exists. The request uses the current page, so callers
        // set page before calling.
        if (category != null)
        {
            GetSimilarGoodsRequest request = new GetSimilarGoodsRequest();
            request.setCategoryId(category.getId());
            request.setCityId(User.getAddressInstance().getPriorityCityId());
            request.setPage(page);
            request.setPageSize(pageSize);
            request.setHomeType(homeType);

            presenter.loadSimilarGoods(request);
        }
    }

    private void showAdvertList(List<AdvertItems> adverts)
    {
        // Once onViewClicked has built the adapter, the adverts are merged into it and the list is
        // redrawn.
        if (adapter == null)
        {

            adapter = new IndexFragmentVersion4RecycleAdapter(context, adverts, this,
                    tabListener);
        }
        else
        {
            adapter.fillAdvertSlots(adverts);
            adapter.notifyDataSetChanged();
        }
    }

    private void showPreSale(List<PreSaleGoodsReponse> preSaleGoods)
    {
        if (adapter == null)
        {

            adapter = new IndexFragmentVersion4RecycleAdapter(context, null,
                    this, tabListener);
        }
        else
        {
            adapter.setPreSaleGoods(preSaleGoods);
            adapter.notifyDataSetChanged();
        }
    }

    private void showCategoryList(List<Category> categories)
    {
        // A null or empty list leaves both the tabs and the adapter untouched.
        if (categories == null || categories.size() < 1)
        {
            return;
        }
        if (adapter == null)
        {

            adapter = new IndexFragmentVersion4RecycleAdapter(context, null,
                    this, tabListener);
        }
        else
        {
            adapter.setCategories(categories);
            adapter.notifyDataSetChanged();
        }
        // The floating tabs are rebuilt one per category in list order, so a tab's index equals
        // its category's index.
        tabLayout.removeAllTabs();
        for (Category c : categories)
        {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(c.getAliasName());
            tabLayout.addTab(tab);
        }
        // Selection returns to the first category, which showCategories has just made current.
        tabIndex = 0;
        adapter.onCategorySelected(tabIndex);
    }

    @Override
    public void onViewClicked(View rootView)
    {
        // refreshLayout, recyclerView, tabLayout, goTopButton, the layout manager and the attached
        // adapter are assigned only here, so loading and scrolling depend on this having run.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.index_fragment_scroll_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.index_fragment_adverts_recycle);
        tabLayout = (TabLayout) rootView.findViewById(R.id.index_fragment_scroll_tablayout_float);
        goTopButton = (ImageButton) rootView.findViewById(R.id.go_top);

        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // 从第 10 项起，类型 11 的商品项占半行，其余占满一行
                if (position >= 10 && adapter.getItemViewType(position) == 11)
                {
                    return 1;
                }
                else
                {
                    return 2;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on each scroll state change. When the last adapter item is visible, more
                // goods remain and no request is pending, the next page is requested; with 25
                // items, a last visible position of 24 triggers it.
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                if (hasMore && !loading && lastVisibleItemPosition >= adapter.getItemCount() - 1)
                {
                    loading = true;
                    requestSimilarGoods();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // From the tenth item on, the floating tabs are shown and re-select tabIndex to
                // match the current category; nearer the top they are hidden.
                if (firstVisibleItemPosition >= 9)
                {
                    tabLayout.setVisibility(View.VISIBLE);
                    tabLayout.getTabAt(tabIndex).select();
                }
                else
                {
                    tabLayout.setVisibility(View.GONE);
                }

                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                // Example: on a 1920 px tall screen the button appears once the list is more than
                // 1920 px below its top, and it hides again when scrolled back within that.
                if (scrollDistance > screenHeight)
                {
                    goTopButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    goTopButton.setVisibility(View.GONE);
                }

            }
        });
        goTopButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Smooth scrolling still fires onScrolled, so scrollDistance falls back and the
                // button hides on the way up.
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Built before the adapter because the adapter takes it as a constructor argument; the
        // same listener is also set on the floating tabs.
        tabListener = new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                int position = tab.getPosition();
                adapter.onCategorySelected(position);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        };
        // This adapter replaces any built earlier and is the one attached to the list.
        adapter = new IndexFragmentVersion4RecycleAdapter(context, null, this,
                tabListener);
        recyclerView.setAdapter(adapter);
        tabLayout.setOnTabSelectedListener(tabListener);

    }

    @Override
    public void onCategoryChanged(Category category, int position)
    {
        // A category switch restarts paging at page 1 and stores the tab position for the floating
        // tabs; late pages for the old category are then dropped by handleGoodsResponse.
        this.category = category;
        page = 1;
        this.tabIndex = position;
        requestSimilarGoods();
    }

    private GoodsReponse selectedGoods;
    FastBuyDialog fastBuyDialog;

    @Override
    public void onGoodsClicked(GoodsReponse goods)
    {
        // Stored because the quick-buy dialog is built later from this field, possibly after an
        // asynchronous options request. The stock count is parsed as an int, so a non-numeric
        // value throws NumberFormatException.
        this.selectedGoods = goods;
        //判断商品是否可以购买
        if (Integer.parseInt(selectedGoods.getStorageNum()) < 1)
        {
            ToastUtils.show(getResources().getString(R.string.storage_no_enough));
        }
        else if (!User.getUserID())
        {
            // User.getUserID() serves as the logged-in test; a guest is sent to login and the
            // purchase stops here.
            ToastUtils.show("请先登录");
            LoginActivity.start((Context) this.getActivity());
        }
        else
        {
            checkProperties(selectedGoods);
        }

    }

    private void checkProperties(GoodsReponse goods)
    {
        // An existExtra of "1" means options must be fetched first, with the loading dialog
        // covering the wait; any other value opens the dialog without options. The value must not
        // be null.
        if (goods.getExistExtra().equals("1"))
        {
            loadingDialog.show();
            requestProperties(goods);
        }
        else
        {
            showFastBuyDialog((HashMap<String, List<String>>) null, (List<AttributePOJO>) null);
        }
    }

    public void requestProperties(GoodsReponse goods)
    {
        FindPropertyRequest request = new FindPropertyRequest();
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        request.setActivityId(goods.getActivityId());
        request.setGoodsId(goods.getGoodsId());
        Api api = ApiImpl.getInstance();
        api.findGoodsProperty(request, new CallBack<PropertyResponse>()
        {
            @Override
            public void onSuccess(PropertyResponse data, ResponseData<PropertyResponse> responseData, String message)
            {
                // A null payload opens no dialog. All three callbacks dismiss the loading dialog,
                // so it does not stay up after the request ends.
                if (data != null)
                {
                    showProperties(data.getItems());
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(String msg, ResponseData<PropertyResponse> responseData)
            {
                ToastUtils.show(msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg)
            {
                ToastUtils.show(msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Maps each option name to its distinct values, in first-seen order. For attrNames
     * "color,size" and values "red,S", "red,M", the map is color [red], size [S, M]. An empty or null
     * items shows nothing, and every attrValues needs at least as many entries as attrNames.
     */
    private void showProperties(List<AttributePOJO> items)
    {
        if (items == null || items.isEmpty()) return;
        LinkedHashMap<String, List<String>> originPropertiesMap = new LinkedHashMap();
        //attrNames 与每项的 attrValues 按相同顺序一一对应
        String[] keys = items.get(0).getAttrNames().split(",");
        for (int i = 0; i < keys.length; i++)
        {
            List<String> values = new ArrayList<>();
            for (int j = 0; j < items.size(); j++)
            {
                AttributePOJO item = items.get(j);
                String[] vals = item.getAttrValues().split(",");
                String value = vals[i];
                if (!values.contains(value))
                {
                    values.add(value);
                }
            }
            // Keys follow the first item's attrNames order, which the LinkedHashMap keeps, so the
            // dialog lists options in that order.
            originPropertiesMap.put(keys[i], values);
        }
        showFastBuyDialog(originPropertiesMap, items);
    }

    public void addToCart(final GoodsReponse item, final int count)
    {
        AddShoppingCartRequest request = new AddShoppingCartRequest();
        request.setActivityId(item.getActivityId());
        request.setSkuId(item.getSkuId());
        // User.userInfo is read directly, which relies on onGoodsClicked having checked the login
        // before any dialog could open.
        request.setUid(User.userInfo.getId());
        request.setCount(count);
        Api api = ApiImpl.getInstance();
        api.addShoppingCart(request, new CallBack<Void>()
        {
            @Override
            public void onSuccess(Void data, ResponseData<Void> responseData, String msg)
            {
                // Only success closes the dialog; on failure it stays open so the user can try
                // again.
                ToastUtils.show("添加购物车成功");
                updateCartCount(count);
                fastBuyDialog.dismiss();
            }

            @Override
            public void onFailed(String msg, ResponseData<Void> responseData)
            {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg)
            {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }
        });
    }

    public void updateCartCount(int count)
    {
        // The count of this addition is forwarded only when the host is O2OMainActivity; otherwise
        // nothing happens.
        if (getActivity() instanceof O2OMainActivity)
        {
            ((O2OMainActivity) getActivity()).setUnreadCount(count);
        }
    }

    public void showFastBuyDialog(HashMap<String, List<String>> originPropertiesMap,
                                  List<AttributePOJO> items)
    {

        // Dismissed here too because the options path reaches this method while the loading dialog
        // is still showing.
        loadingDialog.dismiss();
        // A new dialog is built on each call from selectedGoods, so onGoodsClicked must already
        // have stored it.
        fastBuyDialog = new FastBuyDialog(this.getActivity(), selectedGoods, originPropertiesMap, items, 0);
        fastBuyDialog.setListener(new FastBuyDialog.FastBuyListener()
        {

            @Override
            public void onClose()
            {
                fastBuyDialog.dismiss();
            }

            @Override
            public void onAddToCart(GoodsReponse returnGoods, int count)
            {
                addToCart(returnGoods, count);
            }

            @Override
            public void onBuyNow(GoodsReponse returnGoods, int count)
            {

            }
        });
        fastBuyDialog.show();
    }


    private void resetLoadState()
    {
        // Clears every flag and stops the spinner, whether or not the other sections have arrived.
        for (int i = 0; i < loadedFlags.length; i++)
        {
            loadedFlags[i] = false;
        }
        refreshing = false;
        refreshLayout.setRefreshing(false);
    }

}
