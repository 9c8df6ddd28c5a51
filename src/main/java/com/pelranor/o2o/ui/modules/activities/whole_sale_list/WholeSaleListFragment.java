/*
 * Shows one sort order of wholesale goods in a RecyclerView with pull-to-refresh, page-by-page
 * loading and a back-to-top button. Request building and paging live in WholeSaleListPresenter,
 * which calls back through WholeSaleListView: initViews to wire the views, hideLoading when a
 * request starts, onGoodsLoaded with results and showMessage on failure. The first load happens
 * once through lazyLoad: immediately for the sales sort, and on page selection for the others.
 * Further pages are requested when the adapter binds the list footer while fewer goods are held
 * than the server's record count. The loading flag keeps a refresh and a next-page request from
 * overlapping.
 */
package com.pelranor.o2o.ui.modules.activities.whole_sale_list;

import android.content.Context;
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
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.adapters.NewWholeSaleListAdapter;
import com.pelranor.o2o.ui.views.customer_views.PriceTabView;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class WholeSaleListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, WholeSaleListView, NewWholeSaleListAdapter.OnWholeSaleClickListener{
    private static final String ARG_LIST_TYPE = "LIST_TYPE";

    private static final String ARG_ACTIVITY_ID = "ACTIVITY_ID";

    /**
     * Used when the fragment was created without arguments.
     */
    private int listType = PriceTabView.SORT_BY_SALE_AMOUNT;

    private String activityId;

    /**
     * The adapter receives this same list in initViews, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<GoodsReponse> goodsList;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * Set by the presenter's hideLoading call and cleared in onGoodsLoaded or showMessage. While
     * it is true, onRefresh and onFooterBind send no request.
     */
    private boolean loading;

    /**
     * Record count from the last non-null response, compared with goodsList size to decide whether
     * more pages exist.
     */
    private int totalCount;

    private SwipeRefreshLayout refreshLayout;

    private NewWholeSaleListAdapter adapter;

    private View rootView;

    /**
     * lazyLoad clears this so the initial request runs at most once per fragment instance.
     */
    private boolean firstLoad = true;

    private ImageButton backToTopButton;

    private boolean loadFlag;

    /**
     * Receives showNoData after a failed load; NewWholeSaleListActivity sets it.
     */
    private ListStateListener listener;

    WholeSaleListPresenter presenter;
    Api api;

    /**
     * The sort type and activity id go into the arguments Bundle, so they survive when the
     * FragmentManager recreates the fragment through the empty constructor.
     */
    public static WholeSaleListFragment newInstance(int listType, String activityId) {
        WholeSaleListFragment fragment = new WholeSaleListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LIST_TYPE, listType);
        args.putString(ARG_ACTIVITY_ID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    public WholeSaleListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getInt(ARG_LIST_TYPE);
            activityId = getArguments().getString(ARG_ACTIVITY_ID);
        }
        goodsList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The presenter is created here, before onCreateView needs it, and attaches this fragment
        // as its view.
        api = ApiImpl.getInstance();
        presenter = new WholeSaleListPresenter(api);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_user_enjoy, container, false);
        rootView = view;
        // The presenter calls back into initViews(view) only while a view is attached.
        presenter.initViews(view);
        // Only the sales sort loads immediately, because it is the first page and ViewPager does
        // not report its initial page through onPageSelected.
        if(listType == PriceTabView.SORT_BY_SALE_AMOUNT) {
            lazyLoad();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    //当viewPager页面切换时进行懒加载
    public synchronized void lazyLoad() {
        // If this runs before initViews, refreshLayout is null: the spinner is skipped, but the
        // request is still sent.
        if(firstLoad) {
            firstLoad = false;
            if(refreshLayout!=null) {
                refreshLayout.setRefreshing(true);
            }
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running request is ignored. The presenter resets the page to 1 for this
        // call.
        if (!loading) {
            presenter.loadList(true, listType, activityId);
        }
    }

    public void showBackToTop() {
        if(!backToTopButton.isShown()) {
            backToTopButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackToTop() {
        if(backToTopButton.isShown()) {
            backToTopButton.setVisibility(View.GONE);
        }
    }

    //点击列表项回调
    @Override
    public void onGoodsClick(View view, GoodsReponse goodsReponse, int position) {
        //进入商品详情
        goodsReponse.setType("WHOLESALE_MANAGER");
        GoodsDetailActivity.startGoodsDetail(getActivity(), goodsReponse);
    }

    //绑定列表底部View
    @Override
    public synchronized void onFooterBind(TextView textView, View footerView) {
        LogUtils.log("滚动到底部", "商品集合数量:" + goodsList.size() + ",服务器总记录数:" + totalCount);
        // An empty list hides the footer entirely.
        if(goodsList.size() == 0) {
            footerView.setVisibility(View.GONE);
        } else {
            if(!footerView.isShown()) {
                footerView.setVisibility(View.VISIBLE);
            }
            // Example: with totalCount 45 and 40 goods held, the footer shows the loading text and
            // page 3 is requested. At 45 of 45 it shows the no-more text.
            if(totalCount > goodsList.size()) {
                textView.setText(R.string.loading_more_goods);
                // The footer may bind repeatedly while scrolling; the loading flag stops duplicate
                // next-page requests.
                if(!loading) {
                    presenter.loadList(false, listType, activityId);
                }
            } else {
                textView.setText(R.string.no_more_goods);
            }
        }
    }

    public void stopRefreshing() {
        // refreshLayout must already exist, which it does once initViews has run.
        if(refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void showLoadError() {
        SnackbarUtils.show(rootView, getResources().getString(R.string.loading_goods_fail));
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads goodsList directly and calls back into this fragment for item clicks
        // and footer binds.
        adapter = new NewWholeSaleListAdapter(goodsList, this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        backToTopButton = (ImageButton) view.findViewById(R.id.fab);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBackToTop();
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible index exceeds 2, that is, from the
                // fourth row onward.
                if(layoutManager.findFirstVisibleItemPosition() > 2) {
                    showBackToTop();
                } else {
                    hideBackToTop();
                }
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The presenter calls this at the start of loadList, so here it marks a request as in
        // flight rather than hiding anything.
        loading = true;
    }

    @Override
    public void getApi() {

    }

    @Override
    public void showMessage(String message) {
        // On any failure the spinner stops, a generic snackbar is shown, loading is cleared so a
        // retry can run, and the activity is told to show its no-data view. The message text
        // itself is not displayed.
        stopRefreshing();
        showLoadError();
        loading = false;
        listener.showNoData();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onGoodsLoaded(BaseListReponse<GoodsReponse> data, boolean reload) {
        stopRefreshing();
        if(data != null) {
            // A null response leaves totalCount at its previous value.
            totalCount = data.getRecordCount();
        }
        //先清空旧数据
        if(reload) {
            // A reload clears the old items first, so the new first page replaces the list.
            // Next-page loads skip this step and append.
            goodsList.clear();
            adapter.notifyDataSetChanged();
        }
        if(data != null && data.getItems() != null) {
            if(data.getItems().size() > 0) {
                goodsList.addAll(data.getItems());
                adapter.notifyDataSetChanged();
            }
        }
        // Cleared last, so the next refresh or footer-triggered page request is allowed.
        loading = false;
    }

    public void setListener(ListStateListener listener) {
        this.listener = listener;
    }

    //通知Activity显示无数据界面
    public interface ListStateListener {
        void showNoData();
    }
}
