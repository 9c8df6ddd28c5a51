/*
 * Lists new-user goods for one activity in a vertical list with pull-to-refresh, paging at
 * PAGE_SIZE and a button that jumps back to the top. The sale-amount tab loads itself in
 * onActivityCreated, and other tabs load when loadFirstPage is called. onRefresh requests page 1
 * and onFooterBind requests the next page while totalCount exceeds the loaded count. isLoading
 * keeps a single request in flight. A reload during a request sets hasPendingUpdate, and
 * runPendingReload then discards that request's result and starts a fresh refresh.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetNewUserEnjoyGoodsListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.adapters.NewUserEnjoyGoodsAdapter;
import com.pelranor.o2o.ui.views.customer_views.PriceTabView;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.SnackbarUtils;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户专享的商品
 */
public class NewUserEnjoyFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, NewUserEnjoyGoodsAdapter.OnGoodsClickListener {

    public static final int PAGE_SIZE = 20;
    private static final String KEY_LIST_TYPE = "LIST_TYPE";
    private static final String KEY_ACTIVITY_ID = "ACTIVITY_ID";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private List<GoodsReponse> goodsList;
    private NewUserEnjoyGoodsAdapter adapter;

    private View rootView;

    private int page;
    private int totalCount;
    private String activityId;


    private ImageButton fab;

    /**
     * Set by reload while a request is in flight; the next callback drops its result and refreshes
     * from page 1.
     */
    private boolean hasPendingUpdate;

    /**
     * Chooses the sort sent to the server; without arguments the list sorts by sale amount.
     */
    private int listType = PriceTabView.SORT_BY_SALE_AMOUNT;


    /**
     * True until loadFirstPage has started a load; reload does nothing while it is still true.
     */
    private boolean firstLoad = true;

    /**
     * Guards loadGoods so refreshes and footer binds never run two requests at once.
     */
    private boolean isLoading = false;

    public static NewUserEnjoyFragment newInstance(int type, String activityId) {
        NewUserEnjoyFragment fragment = new NewUserEnjoyFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_LIST_TYPE, type);
        args.putString(KEY_ACTIVITY_ID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    public NewUserEnjoyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getInt(KEY_LIST_TYPE);
            activityId = getArguments().getString(KEY_ACTIVITY_ID);
        }
        // The list is created once per fragment instance, so a recreated view gets a new adapter
        // over the same goods.
        goodsList = new ArrayList<GoodsReponse>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_user_enjoy, container, false);
        // Set the adapter
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = new NewUserEnjoyGoodsAdapter(goodsList, this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        fab = (ImageButton) rootView.findViewById(R.id.fab);
        // Hides the button before jumping, so the user does not see it over the top of the list.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFab();
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // The button appears once the first visible position is 3 or more, and hides again
                // for positions 0 to 2.
                if (firstVisiblePosition > 2) {
                    showFab();
                } else {
                    hideFab();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the sale-amount tab loads on its own; other sort tabs wait for a loadFirstPage
        // call.
        if (listType == PriceTabView.SORT_BY_SALE_AMOUNT) {
            loadFirstPage();
        }
    }

    /**
     * firstLoad is cleared before the request, so any later call is a no-op even after a failed
     * first load.
     */
    public synchronized void loadFirstPage() {
        if (firstLoad) {
            firstLoad = false;
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadGoods(true);
    }

    public void showFab() {
        if (!fab.isShown()) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    public void hideFab() {
        if (fab.isShown()) {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGoodsClick(View view, GoodsReponse goods, int position) {
        goods.setType("NEWUSER_VIP");
        GoodsDetailActivity.startGoodsDetail(getActivity(), goods);
    }

    private void goToMainPage() {
        Intent intent = new Intent(getActivity(), O2OMainActivity.class);
        Intent intent1 = new Intent("com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity.mToMainPageReceiver");
        getActivity().sendBroadcast(intent1);// 使用隐式广播来处理
        getActivity().startActivity(intent);
    }


    @Override
    public synchronized void onFooterBind(TextView textView, View loadingView) {
        LogUtils.info("滚动到底部", "商品集合数量:" + goodsList.size() + ",服务器总记录数:" + totalCount);
        if (goodsList.size() == 0) {
            loadingView.setVisibility(View.GONE);
        } else {
            if (!loadingView.isShown()) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (totalCount > goodsList.size()) {
                textView.setText(R.string.loading_more_goods);
                loadGoods(false);
            } else {
                textView.setText(R.string.no_more_goods);
            }
        }
    }

    private void loadGoods(final boolean refresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Kept so a failed request can undo the page change. Example: after page 2, a footer load
        // sets page to 3, and a failure restores 2, so the next attempt asks for 3 again.
        final int previousPage = page;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        GetNewUserEnjoyGoodsListRequest request = new GetNewUserEnjoyGoodsListRequest();
        request.setActivityId(activityId);
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        // Sale-amount order sends an empty sort, every other type sorts by price, and descending
        // is set only for the price-descending type.
        request.setSort(listType == PriceTabView.SORT_BY_SALE_AMOUNT ? "" : "price");
        request.setDesc(listType == PriceTabView.SORT_BY_PRICE_DESC ? 1 : 0);
        request.setPage(page);
        request.setPageSize(PAGE_SIZE);
        ApiImpl.getInstance().getNewUserEnjoyGoodsList(request, new CallBack<BaseListReponse<GoodsReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<GoodsReponse> response, ResponseData<BaseListReponse<GoodsReponse>> data, String msg) {
                // Results are applied only while FragmentUtils.isFragmentActive reports true for
                // this fragment.
                if(FragmentUtils.isFragmentActive(NewUserEnjoyFragment.this)) {
                    // A reload requested during this call wins: its response is dropped and a
                    // refresh from page 1 starts.
                    if (runPendingReload()) {
                        return;
                    }
                    stopRefreshing();
                    // totalCount feeds the check in onFooterBind that decides whether another page
                    // exists.
                    totalCount = response.getRecordCount();
                    // A refresh replaces the list with page 1 instead of appending to it.
                    if (refresh) {
                        goodsList.clear();
                    }
                    goodsList.addAll(response.getItems());
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                }
            }

            @Override
            public void onFailed(String msg, ResponseData data) {
                if(FragmentUtils.isFragmentActive(NewUserEnjoyFragment.this)) {
                    if (runPendingReload()) {
                        return;
                    }
                    stopRefreshing();
                    showLoadError();
                    page = previousPage;
                    isLoading = false;
                }
            }

            @Override
            public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String msg) {
                if(FragmentUtils.isFragmentActive(NewUserEnjoyFragment.this)) {
                    if (runPendingReload()) {
                        return;
                    }
                    stopRefreshing();
                    showLoadError();
                    page = previousPage;
                    isLoading = false;
                }
            }
        });
    }

    /**
     * isLoading is cleared before calling loadGoods, otherwise its guard would return at once.
     */
    private boolean runPendingReload() {
        if (!hasPendingUpdate) {
            return false;
        }
        hasPendingUpdate = false;
        isLoading = false;
        loadGoods(true);
        return true;
    }

    public void stopRefreshing(){
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
    public void showLoadError() {
        SnackbarUtils.show(rootView, "加载数据失败，请下拉刷新重新加载数据");
    }

    /**
     * Empties the list on screen and shows the spinner right away; if a request is running, the
     * refresh is deferred to its callback through hasPendingUpdate.
     */
    public void reload() {
        if (!firstLoad) {
            goodsList.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(true);
            if (isLoading) {
                hasPendingUpdate = true;
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared goods list and drops the adapter reference when the fragment is
        // destroyed.
        if (goodsList != null) {
            goodsList.clear();
        }
        goodsList = null;
        adapter = null;
    }
}
