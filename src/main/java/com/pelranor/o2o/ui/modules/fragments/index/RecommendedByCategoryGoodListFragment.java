/*
 * Shows a two-column grid of goods for one category and loads it 10 at a time. The first page
 * loads once the fragment is both visible and has its view, and later pages load when the user
 * scrolls down to the last row. A single footer item always stays at the end of the list, and its
 * name is the status text: loading, complete, or error. The visibility and scroll triggers check
 * page, hasMore and loadingMore, so they start a request only when none is pending and more pages
 * remain. A response whose category no longer matches the current one is dropped. Tapping a goods
 * opens its detail screen, or opens a quick-buy dialog whose add-to-cart action posts to the cart
 * API and notifies cartListener.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.new_system.PropertyResponse;
import com.pelranor.o2o.dao.pojo.request.AddShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.FindPropertyRequest;
import com.pelranor.o2o.dao.pojo.request.GetSimilarGoodsRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.adapters.FragmentIndexScrollContentAdapter;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.ErrorDialog;
import com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog.FastBuyDialog;
import com.pelranor.o2o.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 首页CategoryFragment
 * 点击tabMenu加载不同分类下的商品数据
 * <p/>
 * A simple {@link Fragment} subclass.
 * Use the {@link RecommendedByCategoryGoodListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecommendedByCategoryGoodListFragment extends Fragment implements FragmentIndexScrollContentAdapter.OnGoodsActionListener {
    // the fragment initialization parameters
    private static final String ARG_CATEGORY = "param1";
    /**
     * newInstance fills only this key, so the category read in onCreate under the other key stays
     * null unless the arguments were built elsewhere.
     */
    private static final String ARG_HOME_TYPE = "param2";
    private static final int MAX_COUNT = 50;

    public static final String TYPE_ONE = "one";
    public static final String TYPE_TWO = "two";
    /**
     * Sent with every goods request. When it is 1, onCartClick also records the recommend event.
     */
    private int homeType = 1;// 首页的样式
    /**
     * Grid column count; a full-width row asks for 2 spans, which equals this value.
     */
    private int spanCount = 2;
    /**
     * Sent as the page size with every goods request.
     */
    private int pageSize = 10;
    /**
     * Pages start at 1. page advances after every successful response whose category still
     * matches the current category.
     */
    private int page = 1;
    /**
     * Cleared by appendGoods when a page comes back empty, or when the rows loaded reach the
     * server's record count; reset by changeCategory and by tryLoadData when only the footer is
     * left.
     */
    private boolean hasMore = true;
    /**
     * Set before the visibility and scroll triggers request a page, and cleared on success, on
     * both failure paths and when no category is set, so a failed load never blocks later
     * triggers.
     */
    private boolean loadingMore = false;
    /**
     * Number of goods rows, not counting the footer, compared against the server's record count.
     */
    private int totalCount = 0;
    private OnCartAddedListener cartListener;


    public void setCartListener(OnCartAddedListener listener) {
        cartListener = listener;
    }

    private Category category;
    private List<Category> categories;
    private List<GoodsReponse> goodsList;

    private View rootView;
    private Activity activity;
    private Resources resources;
    private Api api;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FragmentIndexScrollContentAdapter adapter;
    private LoadingDialog2 loadingDialog;
    private ErrorDialog pendingDialog;
    /**
     * Goods rows without the footer, so the footer sits at this index and the scroll trigger fires
     * once the last visible row is the last goods row or the footer. For example, with 10 goods
     * the footer is at 10, and scrolling down with row 9 visible loads more.
     */
    private int itemCount;
    /**
     * The same object is removed and re-added on every page, so it stays last, and its name is the
     * status text.
     */
    private GoodsReponse footerItem;
    /**
     * Set on every goods tap and passed to the quick-buy dialog as the goods being bought.
     */
    GoodsReponse selectedGoods;

    private boolean viewCreated;
    private boolean visibleToUser;


    /**
     * Receives the quantity that was just added to the cart.
     */
    public interface OnCartAddedListener {
        void onAddedToCart(int count);
    }

    public RecommendedByCategoryGoodListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RecommendedByCategoryGoodListFragment.
     */
    public static RecommendedByCategoryGoodListFragment newInstance(int home_type) {
        RecommendedByCategoryGoodListFragment fragment = new RecommendedByCategoryGoodListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HOME_TYPE, home_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, homeType keeps its default of 1.
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable(ARG_CATEGORY);
            homeType = getArguments().getInt(ARG_HOME_TYPE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists, so tryLoadData waits for viewCreated, and
        // onCreateView tries again once it is set.
        if (getUserVisibleHint()) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        tryLoadData();
    }

    /**
     * Runs on every visibility change once the view exists. A list of size <= 1 holds only the
     * footer, so loading restarts from page 1. Otherwise the next page is requested while more
     * pages remain and no load is pending.
     */
    private void tryLoadData() {
        if (visibleToUser && viewCreated) {
            // Right after initData the list is just the footer (size 1), so the first load starts
            // at page 1.
            if (adapter.goodsList != null && adapter.goodsList.size() <= 1) {
                page = 1;
                hasMore = true;
            }
            if (hasMore && !loadingMore) {
                loadingMore = true;
                loadSimilarGoods();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_index_fragment_content, container,
                false);
        // The order matters: initData needs the RecyclerView found in initViews, and the scroll
        // listener reads the layout manager that initData creates.
        initViews();
        initData();
        initScrollListener();

        // Set only after the adapter exists, because tryLoadData reads adapter.goodsList.
        viewCreated = true;

        tryLoadData();

        return rootView;
    }

    private void initViews() {
        // Built from the activity saved in onAttach, which runs before onCreateView.
        loadingDialog = new LoadingDialog2(activity);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.index_fragment_scroll_content);
    }

    private void initData() {
        resources = rootView.getResources();
        api = ApiImpl.getInstance();
        footerItem = new GoodsReponse();
        footerItem.setName(resources.getString(R.string.loading_more_goods));
        categories = new ArrayList<>();
        goodsList = new ArrayList<>();
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        adapter = new FragmentIndexScrollContentAdapter(activity, goodsList, this);
        // View type 9 returns 2 and fills the whole row; every other type, including 8, returns 1
        // and fills one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 视图类型 9 占满整行
                return adapter.getItemViewType(position) != 8
                        && adapter.getItemViewType(position) == 9 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The grid first shows only the loading footer, until the first page arrives.
        goodsList.add(footerItem);
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (hasMore && !loadingMore) {
                    // Only downward scrolls (dy > 0) load more, and only once the end of the goods
                    // is visible.
                    if (lastVisibleItem >= itemCount - 1 && dy > 0) {
                        loadingMore = true;
                        loadSimilarGoods();
                    }
                }
            }
        });
    }


    /**
     * 更改类目
     *
     * @param category
     */
    public void changeCategory(Category category) {
        // Rows are always cleared, so the reload restarts at page 1 with hasMore reset and the
        // first page is never appended twice.
        goodsList.clear();
        // The footer is cleared too, so the grid stays empty until appendGoods adds the first page
        // and puts the footer back.
        adapter.notifyDataSetChanged();
        this.category = category;
        page = 1;
        hasMore = true;
        loadSimilarGoods();
    }

    /**
     * 加载同类的商品推荐
     */
    private void loadSimilarGoods() {
        if (category == null) {
            // With no category there is nothing to request, but the flag must still be released so
            // later triggers can run.
            loadingMore = false;
            return;
        }
        // Puts the loading text back in case the last attempt left the error text on the footer.
        footerItem.setName(resources.getString(R.string.loading_more_goods));
        GetSimilarGoodsRequest request = new GetSimilarGoodsRequest();
        request.setCategoryId(category.getId());
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setHomeType(homeType);
        api.getSimilarGoods(request, new CallBack<BaseListReponse<GoodsReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<GoodsReponse> goodsReponseBaseListReponse, ResponseData<BaseListReponse<GoodsReponse>> data, String msg) {
                onGoodsLoaded(goodsReponseBaseListReponse, data, msg);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                loadingMore = false;
                // page is not advanced on failure, so the next trigger retries the same page.
                footerItem.setName("没有获取到数据，请稍后再试");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                loadingMore = false;
                footerItem.setName("没有获取到数据，请稍后再试");
                adapter.notifyDataSetChanged();
            }

            public void onGoodsLoaded(BaseListReponse<GoodsReponse> response, ResponseData<BaseListReponse<GoodsReponse>> data, String message) {
                if (category != null) {
                    // A response for a category the user has already left is dropped without
                    // advancing page, but loadingMore is still released.
                    if (category.getId().equals(response.getCategoryId())) {
                        page++;
                        appendGoods(response);
                    }
                }
                loadingMore = false;
            }
        });
    }

    private void appendGoods(BaseListReponse<GoodsReponse> response) {
        // A null item list is treated as an empty page.
        List<GoodsReponse> data = response.getItems() == null ? new ArrayList<GoodsReponse>() : response.getItems();
        // Taking the footer out first lets the new rows go in before it, and it is added back
        // last.
        if (goodsList.contains(footerItem)) {
            goodsList.remove(footerItem);
        }
        //刷新当前item的数量
        int responseItem = data.size();
        goodsList.addAll(data);
        itemCount = goodsList.size();
        int recordCount = response.getRecordCount();
        totalCount = itemCount;

        Log.i("onLazyLoad", "ordiorydata--totalsize--" + totalCount + "---updatedata mdatas--" + goodsList.size());
        // Worked example: with a record count of 25 and pages of 10, 10 and 5, totalCount reaches
        // 25 after the third page, so hasMore turns false and the footer shows the complete text.
        if (response.getItems() == null || (response.getItems() != null && response.getItems().size() < 1) || totalCount >= recordCount) {
            hasMore = false;
            footerItem.setName(resources.getString(R.string.load_complete));
        }
        goodsList.add(footerItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.activity = activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onGoodsClick(GoodsReponse goods) {
        selectedGoods = goods;
        // A goods whose stock is below 1 stops here with a toast, even though selectedGoods is
        // already set.
        if (Integer.parseInt(goods.getStorageNum()) < 1) {
            ToastUtils.show(getResources().getString(R.string.storage_no_enough));
            return;
        }
        // When getUserID() is false the user goes to LoginActivity and no buy dialog opens.
        if (!User.getUserID()) {
            ToastUtils.show("请先登录");
            LoginActivity.start((Context) activity);
        } else  {
            handleBuyClick(goods);
        }

    }

    @Override
    public void onCartClick(GoodsReponse goods) {
        goods.setGoodsId(goods.getGoodsId());
        // The list's own goods object is retyped before it is handed to the detail screen.
        goods.setType("COMMON_BUY");
        GoodsDetailActivity.startGoodsDetail(activity, goods);

        if (homeType == 1){
            MobclickAgent.onEvent(getActivity(), "home_page_recommend");
        }
    }



    FastBuyDialog fastBuyDialog;

    private void handleBuyClick(GoodsReponse goods) {
        // Goods flagged with existExtra "1" load their spec properties first, and the dialog opens
        // from buildAttributeMap. Other goods open the dialog at once with null properties.
        if (goods.getExistExtra().equals("1")) {
            // Dismissed in each callback of loadGoodsProperties.
            loadingDialog.show();
            loadGoodsProperties(goods);
        } else {
            showFastBuyDialog(null, null);
        }
    }

    public void loadGoodsProperties(GoodsReponse goods) {
        FindPropertyRequest baseRequest = new FindPropertyRequest();
        baseRequest.setCityId(User.getAddressInstance().getPriorityCityId());
        //活动的 id
        baseRequest.setActivityId(goods.getActivityId());
        baseRequest.setGoodsId(goods.getGoodsId());
        ApiImpl.getInstance().findGoodsProperty(baseRequest, new CallBack<PropertyResponse>() {
            @Override
            public void onSuccess(PropertyResponse propertyResponse, ResponseData<PropertyResponse> data, String msg) {
                onPropertiesLoaded(propertyResponse, data, msg);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                ToastUtils.show(error);
                loadingDialog.dismiss();
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                ToastUtils.show(msg);
                loadingDialog.dismiss();
            }

            public void onPropertiesLoaded(PropertyResponse response, ResponseData<PropertyResponse> data, String message) {
                // A null response or an empty item list opens no dialog, but the loading dialog is
                // still dismissed.
                if (response != null) {
                    buildAttributeMap(response.getItems());
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 将数据构造，传入集合中，
     *
     * @param list
     */
    private void buildAttributeMap(List<AttributePOJO> list) {
        if (list == null || list.isEmpty()) return;
        // Attribute names come from the first entry, comma-separated. Each entry's attrValues are
        // split on commas and matched to the names by index. For example, names "颜色,尺码" with
        // entries "红,L" and "红,M" give {颜色:[红], 尺码:[L, M]}. An empty or null list shows nothing; every
        // entry needs at least as many values as there are names. Name order is kept, and values
        // are de-duplicated in first-seen order.
        LinkedHashMap<String, List<String>> properties = new LinkedHashMap<String, List<String>>();
        //取到多个属性中其中的第一条类型的名称
        String names = (list.get(0).getAttrNames());
        //以,分割为一个数组，得到多个属性的名称
        String[] nameArray = names.split(",");
        for (int i = 0; i < nameArray.length; i++) {
            List<String> values = new ArrayList<String>();
            for (int j = 0; j < list.size(); j++) {
                //获取到各个商品中该属性的值
                String value = (list.get(j).getAttrValues().split(","))[i];
                if (!values.contains(value)) {
                    values.add(value);
                }
            }
            properties.put(nameArray[i], values);
        }
        // Passed as a LinkedHashMap, so the attribute names stay in the order of the first entry.
        showFastBuyDialog(properties, list);
    }


    //是否需要刷新标记
    public boolean needsRefresh = false;

    public void markNeedsRefresh() {
        this.needsRefresh = true;
    }

    /**
     * The only shown caller is the quick-buy dialog, which onGoodsClick opens only after its login
     * check passes.
     */
    public void addToShoppingCart(GoodsReponse goods, final int count) {
        AddShoppingCartRequest defaultRequest = new AddShoppingCartRequest();
        defaultRequest.setActivityId(goods.getActivityId());
        defaultRequest.setSkuId(goods.getSkuId());
        defaultRequest.setUid(User.userInfo.getId());
        defaultRequest.setCount(count);
        ApiImpl.getInstance().addShoppingCart(defaultRequest, new CallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid, ResponseData<Void> data, String msg) {
                onCartAdded(aVoid, data, msg);
            }

            public void onCartAdded(Void aVoid,
                                    ResponseData<Void> data, String message) {
                ToastUtils.show("添加购物车成功");
                if (cartListener != null) {
                    cartListener.onAddedToCart(count);
                }
                // The dialog closes only on success; after a failure it stays open so the user can
                // retry.
                fastBuyDialog.dismiss();
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }
        });
    }


    public void showFastBuyDialog(HashMap<String, List<String>> properties, List<AttributePOJO> attributeList) {
        loadingDialog.dismiss();
        // A new dialog replaces the field on each call and is built around selectedGoods.
        fastBuyDialog = new FastBuyDialog(activity, selectedGoods, properties, attributeList, 0);
        fastBuyDialog.setListener(new FastBuyDialog.FastBuyListener() {
            @Override
            public void onClose() {
                fastBuyDialog.dismiss();
            }

            @Override
            public void onAddToCart(GoodsReponse goods, int count) {
                addToShoppingCart(goods, count);
            }

            @Override
            public void onBuyNow(GoodsReponse goods, int count) {
            }


        });
        fastBuyDialog.show();
    }


    @Override
    public void onDestroy() {
        // With category null, loadSimilarGoods and onGoodsLoaded both skip their work, so a
        // response arriving after destroy adds no rows.
        category = null;
        if (categories != null) {
            categories.clear();
        }
        if (goodsList != null) {
            goodsList.clear();
        }
        super.onDestroy();
    }


}
