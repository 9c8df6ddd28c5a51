/*
 * Shows one activity's detail page: a header built from the activity detail response, with a paged
 * goods list below it that three tabs sort by sales or by price. refreshData requests the detail
 * and goods page 1 together. Pull-to-refresh calls it again, and the adapter's footer binding
 * pulls further pages while totalCount is larger than the number of loaded items. The detail
 * object is kept as one shared instance that a one-second Timer counts down. The adapter reports
 * its own countdown timer, its in-list tab row and clicks back through OnAdapterListener. The host
 * activity must implement DetailListener, which receives loading, error, title and
 * description-state calls.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.ActivityDetail;
import com.pelranor.o2o.dao.pojo.ActivityDetailItem;
import com.pelranor.o2o.dao.pojo.request.ActivityDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetActivityGListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.adapters.ActivityDetailAdapter;
import com.pelranor.o2o.ui.views.customer_views.PriceTabView;
import com.pelranor.o2o.ui.views.customer_views.RuleDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityDetailFragment extends Fragment implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ActivityDetailAdapter.OnAdapterListener {
    /**
     * Bundle keys for newInstance; the first holds the activity id sent with every request, the
     * second is stored in extraParam.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Page size sent with every goods request; pages count from 1.
     */
    private static final int PAGE_SIZE = 20;


    private String activityId;
    private String extraParam;
    private DetailListener listener;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ActivityDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TabLayout tabLayout;
    private View tabContainer;
    private TabLayout secondTabLayout;
    private List<GoodsReponse> goodsList;
    private ImageButton fab;
    private ActivityDetail detail;
    private Timer refreshTimer;
    private RuleDialog descriptionDialog;
    private Timer countdownTimer;
    /**
     * Last page requested; reset to 1 on refresh, advanced on load-more and put back when that
     * request fails.
     */
    private int page = 1;
    /**
     * List position handed over by the adapter together with its tab row; selecting the sort that
     * is already active scrolls here.
     */
    private int tabScrollPosition;
    /**
     * Record count from the latest goods response; the footer compares it with goodsList.size() to
     * decide whether to load more.
     */
    private int totalCount = 0;
    /**
     * Current sort; onTabSelected stores the tab index here directly, and loadGoods compares it
     * with the PriceTabView sort constants.
     */
    private int sortType = PriceTabView.SORT_BY_SALE_AMOUNT;
    /**
     * Guard that keeps loadGoods to one request in flight.
     */
    private boolean loading = false;

    public ActivityDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ActivityDetailFragment.
     */
    public static ActivityDetailFragment newInstance(String param1, String param2) {
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activityId = getArguments().getString(ARG_PARAM1);
            extraParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        goodsList = new ArrayList<>();
        descriptionDialog = new RuleDialog(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_activity_detail,
                container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyle_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        tabContainer = rootView.findViewById(R.id.tab_layout_container);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        // Tab positions become sortType values, so these three tabs must stay in the same order as
        // the PriceTabView sort constants.
        tabLayout.addTab(tabLayout.newTab().setText("按销量排序"));
        tabLayout.addTab(tabLayout.newTab().setText("按价格低到高"));
        tabLayout.addTab(tabLayout.newTab().setText("按价格高到低"));
        tabLayout.setOnTabSelectedListener(this);
        fab = (ImageButton) rootView.findViewById(R.id.fab);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ActivityDetailAdapter(goodsList, getActivity());
        adapter.setOnAdapterListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        fab.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pinned tab container stands in for the adapter's in-list tab row. It is hidden while
        // that row, at adapter.getTabPosition(), is still at or below the first visible item, or
        // when that position is 0. It is shown once the list has scrolled to or past it: with tab
        // position 2 and first visible item 3, it shows. The back-to-top button appears from item
        // 5 on.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                if (adapter.getTabPosition() == 0 || firstVisibleIndex < adapter.getTabPosition()) {
                    hideTabContainer();
                } else {
                    showTabContainer();
                }
                if (firstVisibleIndex >= 5) {
                    showFab();
                } else {
                    hideFab();
                }
            }
        });

        // The host's loading state shows before the first refresh; requestDetail's success hides
        // it again.
        if (listener != null) {
            listener.showLoading();
        }

        refreshData();
    }

    public void showTabContainer() {
        if (!tabContainer.isShown()) {
            tabContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideTabContainer() {
        if (tabContainer.isShown()) {
            tabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement DetailListener fails at once with a
        // RuntimeException, so listener is set whenever the fragment is attached.
        if (context instanceof DetailListener) {
            listener = (DetailListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Reloads both parts of the page: the detail header, and goods page 1 in the current sort.
     * Used on first show and on pull-to-refresh.
     */
    public void refreshData() {
        requestDetail();
        loadGoods(true, sortType);
    }

    private void requestDetail() {
        ActivityDetailRequest request = new ActivityDetailRequest();
        request.setActivityId(activityId);
        ApiImpl.getInstance().getActivityDetail(request, new CallBack<ActivityDetail>() {
            @Override
            public void onSuccess(ActivityDetail result, ResponseData<ActivityDetail> data, String msg) {
                stopRefreshing();
                Log.e("details", "" + result);
                // The first response becomes the shared object. Later refreshes copy the
                // description, end time, items, app-time flag, picture, left seconds and status
                // into it, so the adapter, its countdown row and the countdown keep one instance.
                if (detail == null) {
                    detail = result;
                } else {
                    detail.setDescription(result.getDescription());
                    detail.setEndTime(result.getEndTime());
                    detail.setItems(result.getItems());
                    detail.setIsAPPTime(result.getIsAPPTime());
                    detail.setPicPath(result.getPicPath());
                    detail.setLeftSecond(result.getLeftSecond());
                    detail.setActivityStatus(result.getActivityStatus());
                    // The title is pushed only on later refreshes; the first response does not set
                    // it from here.
                    if (listener != null) {
                        listener.setTitle(detail.getActivityTitle());
                    }
                }

                // Order matters: the adapter receives the detail before the countdown starts and
                // before notifyDataSetChanged redraws the header with it.
                adapter.setActivityDetail(detail);
                // Only the first success creates the countdown timer; later calls reuse it.
                startCountdown();
                updateDescriptionState();
                adapter.notifyDataSetChanged();

                if (listener != null) {
                    listener.hideLoading();
                }
            }

            @Override
            public void onFailed(String msg, ResponseData<ActivityDetail> data) {
                onDetailFailed();
            }


            @Override
            public void onNetWorkFailed(Call type, Throwable e, String msg) {
                onDetailFailed();
            }
        });
    }

    /**
     * Shared failure path for the detail and goods requests: ends the pull-to-refresh spinner and
     * asks the host to show its error state.
     */
    private void onDetailFailed() {
        stopRefreshing();
        if (listener != null) {
            listener.showError();
        }
    }

    /**
     * Tells the host whether there is a description to show; an empty or null description hides
     * it. Needs detail to be set.
     */
    private void updateDescriptionState() {

        if (TextUtils.isEmpty(detail.getDescription())) {
            listener.hideDescription();
        } else {
            listener.showDescription();
        }

    }

    /**
     * Loads one goods page for type. Calls made while loading is true do nothing. refresh restarts
     * at page 1 and keeps the old items until the response arrives; otherwise the next page is
     * requested. A response is applied only when sortType still equals the type it was requested
     * for, so a late page from a previous sort cannot mix into the list.
     */
    public synchronized void loadGoods(final boolean refresh, final int type) {
        if (!loading) {
            loading = true;
            // Saved so that a failed request can put page back.
            final int previousPage = page;
            if (refresh) {
                page = 1;
                adapter.notifyDataSetChanged();
            } else {
                page++;
            }

            // Sales order sends an empty sort; both price orders send "price", with desc 1 only
            // for high-to-low. For example, SORT_BY_PRICE_DESC gives sort "price" and desc 1,
            // while price low-to-high gives "price" and 0.
            String sort = sortType == PriceTabView.SORT_BY_SALE_AMOUNT ? "" : "price";
            int desc = sortType == PriceTabView.SORT_BY_PRICE_DESC ? 1 : 0;

            GetActivityGListRequest request = new GetActivityGListRequest();
            request.setSort(sort);
            request.setDesc(desc);
            request.setActivityId(activityId);
            request.setCityId(User.getAddressInstance().getPriorityCityId());
            request.setPage(page);
            request.setPageSize(PAGE_SIZE);
            ApiImpl.getInstance().getActivityGoods(request, new CallBack<BaseListReponse<GoodsReponse>>() {
                @Override
                public void onSuccess(BaseListReponse<GoodsReponse> result, ResponseData<BaseListReponse<GoodsReponse>> data, String msg) {
                    // totalCount is taken from every successful response, even one whose sort no
                    // longer matches.
                    totalCount = result.getRecordCount();
                    if (sortType == type) {
                        if (refresh) {
                            // The old items are cleared only now, so a refresh keeps showing them
                            // until page 1 arrives.
                            goodsList.clear();
                        }
                        listener.showGoodsLoading();
                        goodsList.addAll(result.getItems());
                        adapter.notifyDataSetChanged();
                        loading = false;
                    } else {
                        LogUtils.log("当前加载数据类型不一致", "取消忽略回调结果，这个回调的结果来自类型:" + type);
                    }
                }

                @Override
                public void onFailed(String msg, ResponseData<BaseListReponse<GoodsReponse>> data) {
                    loading = false;
                    // Restores the page from before the request, so the next load-more asks for the
                    // same page again.
                    page = previousPage;
                    onDetailFailed();
                }

                @Override
                public void onNetWorkFailed(Call type, Throwable e, String msg) {
                    loading = false;
                    page = previousPage;
                    onDetailFailed();
                }
            });
        }
    }

    /**
     * Cancels the adapter's countdown timer and this fragment's one-second timer so neither keeps
     * running after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Ticks start at once and run on the Timer's own thread, changing the shared detail's
     * leftSecond. With leftSecond 3, the ticks set 2, then 1, then 0, and the next tick cancels
     * the timer.
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (detail.getLeftSecond() <= 0) {
                        Log.e("结束了，不能购买", detail.getLeftSecond() + "");
                        countdownTimer.cancel();
                    } else {
                        detail.setLeftSecond(detail.getLeftSecond() - 1);
                    }
                }
            }, 0, 1000);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Only the back-to-top button is handled: jump to the first item and hide the button.
        switch (v.getId()) {
            case R.id.fab:
                recyclerView.scrollToPosition(0);
                hideFab();
                break;
        }
    }

    @Override
    public void onBannerItemClick(ActivityDetailItem data, View view) {
        openGoodsDetail(data.getGoodsId(), data.getActivityId());
    }

    /**
     * Builds a minimal goods record from the banner's ids, marks it as an ordinary-activity item,
     * and opens its detail page. If the activity status is 2, a toast is shown instead. Needs
     * detail to be loaded.
     */
    private void openGoodsDetail(String goodsId, String activityId) {
        GoodsReponse goodsData = new GoodsReponse();
        goodsData.setType("ORDINARY_ACTIVITY");
        goodsData.setGoodsId(goodsId);
        goodsData.setActivityId(activityId);
        if (detail.getActivityStatus() != 2) {
            GoodsDetailActivity.startGoodsDetail(getActivity(), goodsData);
        } else {
            ToastUtils.show(getResources().getString(R.string.activity_end_thanks_focus));
        }
    }

    @Override
    public void onGoodsClick(GoodsReponse goods, View view) {
        // Status 2 shows the activity-ended toast and status 0 the not-yet-started toast. Any
        // other status, or no detail yet, opens the goods detail page.
        if (detail != null && detail.getActivityStatus() == 2) {
            ToastUtils.show(getResources().getString(R.string.activity_end_thanks_focus));
        } else if (detail != null && detail.getActivityStatus() == 0) {
            ToastUtils.show("活动即将开始，请稍后再来");
        } else {
            goods.setType("ORDINARY_ACTIVITY");
            GoodsDetailActivity.startGoodsDetail(getActivity(), goods);
        }
    }

    @Override
    public void onCountdownStart(Timer timer) {
        this.refreshTimer = timer;
    }

    @Override
    public void onTabChanged(TabLayout tabLayout, int count) {
        if (secondTabLayout == null) {
            secondTabLayout = tabLayout;
            tabScrollPosition = count;
            secondTabLayout.setOnTabSelectedListener(this);
        }
    }

    @Override
    public void onFooterBound(TextView footerView) {
        View layout = (View) footerView.getParent();
        if (totalCount == 0) {
            layout.setVisibility(View.INVISIBLE);
        } else if (layout.getVisibility() == View.INVISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }
        if (totalCount > goodsList.size()) {
            footerView.setText(R.string.loading_more_goods);
            loadGoods(false, sortType);
        } else {
            footerView.setText(R.string.no_more_goods);
        }
    }

    public void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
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

    public void showDescriptionDialog() {
        if (detail != null) {
            descriptionDialog.showRule("" + detail.getDescription());
        }
    }

    /**
     * Both tab rows feed this method, and selecting the same index on both keeps them in step.
     * Choosing the active sort only scrolls to the in-list tab row. A new sort clears loading, so
     * a pending request of the old sort no longer blocks, and then reloads page 1. Requires
     * secondTabLayout from onTabChanged.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        tabLayout.getTabAt(position).select();
        secondTabLayout.getTabAt(position).select();
        if (position == sortType) {
            recyclerView.scrollToPosition(tabScrollPosition);
        } else {
            sortType = position;
            loading = false;
            loadGoods(true, sortType);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Must be implemented by the activity that contains this fragment.
     */
    public interface DetailListener {
        void showLoading();

        void setTitle(String title);

        void hideLoading();

        void showError();

        void showContent();

        /**
         * Called each time a goods page is applied to the list.
         */
        void showGoodsLoading();

        void showDescription();

        void hideDescription();
    }

}
