/*
 * Shows one tab of goods: it reads activityId, startDate and tabPosition from its arguments, acts
 * as the view for PunctualBuyPresenter and puts the presenter's results into a goods list, params
 * map and banner list that it shares with PunctualBuyAdapter. Data is requested when the tab
 * becomes visible with nothing loaded, on pull to refresh, whenever the footer is bound while more
 * records remain, and when the countdown ends. During a pull refresh, loadFlags records banners at
 * index 0 and goods at index 1, and the spinner stops once both are in or showMessage resets them.
 * Remind changes come from RemindEvent on EventBus or from onRemindSet and update counts in place.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.base.BaseFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 及时达活动列表的Fragment
 */
public class PunctualBuyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, OnItemClickListener, PunctualBuyAdapter.ItemActionListener, PunctualBuyView {

    /**
     * Smallest first visible adapter position that shows the back-to-top button; position 5 is the
     * fourth goods row, after the banner and countdown rows.
     */
    public static final int GO_TOP_THRESHOLD = 5;

    /**
     * Created in onCreate with this fragment attached as its view; detached in onDestroy.
     */
    private PunctualBuyPresenter presenter;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageButton goTopButton;
    private View loadingLayout;
    private View rootView;
    private LoadingDialog2 loadingDialog;
    private PunctualBuyAdapter adapter;

    /**
     * 数据
     */
    private ArrayList<PreSaleGoodsReponse> goods;
    /**
     * Shared with the adapter: showPromptAndDate writes prompt, rangeDateString and rangeDate here
     * for updateCountdown to read.
     */
    private ArrayMap<String, String> params;
    private ArrayList<AdvertItems> advertItems;

    private String activityId;
    private String startDate;

    private int tabPosition;
    private int screenWidth;

    /**
     * 更新标记
     */
    private boolean[] loadFlags = new boolean[]{false, false};
    /**
     * Set only by onRefresh; while true, showBanners and showGoods mark loadFlags, and
     * checkAllLoaded clears it once both are marked.
     */
    private boolean pullRefreshing;
    /**
     * Set once loadData has run; setUserVisibleHint loads again only if this is false or the goods
     * list is empty.
     */
    private boolean loaded;

    /**
     * time is stored under the activityId key and status under startDate; onCreateView reads them
     * back by those keys.
     */
    public static PunctualBuyFragment newInstance(int position, String time, String status) {
        PunctualBuyFragment fragment = new PunctualBuyFragment();
        Bundle args = new Bundle();
        args.putString("activityId", time);
        args.putString("startDate", status);
        args.putInt("tabPosition", position);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PunctualBuyPresenter(ApiImpl.getInstance());
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_punctual_buy, container, false);

        // Hands the root view to the presenter; the views, list and adapter the other methods use
        // are created in onClick2.
        presenter.onClick(rootView);

        activityId = getArguments().getString("activityId");
        startDate = getArguments().getString("startDate");
        tabPosition = getArguments().getInt("tabPosition");

        // greenrobot EventBus rejects a second registration of the same subscriber, so a recreated
        // view must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Requests banners and goods with true as the first argument; onFooterBind passes false
        // when asking for more.
        presenter.loadAdverts();
        presenter.loadPunctualBuyList(true, activityId, startDate);

        loaded = true;
    }

    @Override
    public void setFirstPage(boolean isFirstLoad) {
        // Clears the shared list before showGoods appends, so a fresh load replaces the rows
        // instead of adding to them.
        if (isFirstLoad) {
            goods.clear(); // 如果是第一页，先清掉
        }
    }

    @Override
    public void showGoods(List<PreSaleGoodsReponse> orderGoodses) {
        // Appends to the list the adapter also holds; refreshAll then redraws and may reset a
        // running countdown.
        goods.addAll(orderGoodses);
        adapter.refreshAll();
        // Outside a pull refresh the flags stay false, so checkAllLoaded leaves the spinner alone.
        if (pullRefreshing) {
            loadFlags[1] = true;
        }
        checkAllLoaded();
    }

    @Override
    public void showPromptAndDate(String prompt, String rangeDateString, String rangeDate) {
        params.put("prompt", prompt);
        params.put("rangeDateString", rangeDateString);
        params.put("rangeDate", rangeDate);

        // params is already the adapter's map; redrawing without refreshAll keeps a running
        // countdown's time and updates only its status text.
        adapter.params = params;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStatus(String status) {
        // This constructor leaves position at -1, so this fragment's own handler ignores the
        // event; the status travels in the activityId field.
        EventBus.getDefault().post(new RemindEvent(tabPosition, status));
    }

    @Override
    public void showBanners(List<AdvertItems> flashAdvertItems) {
        // Replaces the list the adapter reads for its banner; the fragment's own advertItems list
        // is no longer used there.
        adapter.advertItems = flashAdvertItems;
        adapter.notifyDataSetChanged();

        if (pullRefreshing) {
            loadFlags[0] = true;
        }
        checkAllLoaded();
    }

    @Subscribe
    public void onEventMainThread(RemindEvent event) {
        // Acts only on events for this tab whose position lies inside the goods list and whose
        // remind value is not empty.
        if (event != null && event.getPosition() > -1 && event.getTabPosition() == tabPosition) {
            if (event.getPosition() < goods.size()) {
                if (!TextUtils.isEmpty(event.getIsRemind())) {
                    PreSaleGoodsReponse goods = adapter.goodsList.get(event.getPosition());
                    goods.setIsRemind(event.getIsRemind());

                    String count = goods.getRemindCount();
                    // "1" adds one and any other value subtracts one, so a count of "5" becomes
                    // "6" or "4"; a count that is not a number makes Integer.valueOf throw.
                    goods.setRemindCount("1".equals(event.getIsRemind()) ? (Integer.valueOf(count) + 1) + "" : (Integer.valueOf(count) - 1) + "");

                    adapter.goodsList.set(event.getPosition(), goods);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 检查全部加载完毕
     */
    private void checkAllLoaded() {
        // Returns while any flag is false; once both are true it clears them, ends the pull
        // refresh and stops the spinner.
        for (boolean b : loadFlags) {
            if (!b)
                return;
        }

        for (int i = 0; i < loadFlags.length; i++) {
            loadFlags[i] = false;
        }
        pullRefreshing = false;
        swipeLayout.setRefreshing(false);
    }

    /**
     * Finds the views, wires refresh, scroll and back-to-top handling, and creates the adapter
     * over the fragment's goods, params and advertItems, which the adapter then shares.
     */
    @Override
    public void onClick2(View rootView) {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout_punctual);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_punctual);
        loadingDialog = new LoadingDialog2(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        goTopButton = (ImageButton) rootView.findViewById(R.id.go_top);
        goTopButton.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // layoutManager is assigned below, before the list can scroll, so the listener can read
        // it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findFirstVisibleItemPosition() >= GO_TOP_THRESHOLD) {
                    showGoTop();
                } else {
                    hideGoTop();
                }

            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        goods = new ArrayList<>();
        params = new ArrayMap<>();
        advertItems = new ArrayList<>();
        adapter = new PunctualBuyAdapter(getActivity(), advertItems, params, goods, this);
        recyclerView.setAdapter(adapter);

        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        adapter.width = screenWidth;
        // Banner height is 22/72 of the screen width with integer division: 1080 pixels wide gives
        // 1080 * 22 / 72 = 330.
        adapter.height = screenWidth * 22 / 72;
    }

    /**
     * 设置了提醒
     *
     * @param activityId
     * @param action
     */
    @Override
    public void onRemindSet(String activityId, String action) {
        // Finds the first goods with this activityId; no match leaves everything unchanged.
        int pos = -1;
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).getActivityId().equals(activityId)) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            PreSaleGoodsReponse goods = this.goods.get(pos);
            int count = Integer.parseInt(goods.getRemindCount());
            // REMIND sets the flag and adds one; any other action clears it and subtracts one, but
            // a count of 0 stays 0.
            if ("REMIND".equals(action)) {
                goods.setIsRemind("1");
                count++;
            } else {
                goods.setIsRemind("0");
                if (count > 0) {
                    count--;
                }
            }

            goods.setRemindCount(count+"");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Makes the loading layout visible; onActivityCreated calls it before the first data arrive.
     */
    @Override
    public void hideLoading() {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loading layout; showEmpty and showMessage call it.
     */
    @Override
    public void getApi() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        swipeLayout.setVisibility(View.VISIBLE);
        getApi();
    }

    /**
     * Besides the toast, hides the loading layout, stops the spinner and resets the pull refresh
     * state and both loadFlags, so the next pull refresh starts with nothing marked.
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);

        getApi();
        ToastUtils.show(message);
        swipeLayout.setRefreshing(false);
        pullRefreshing = false;
        loadFlags[0] = false;
        loadFlags[1] = false;
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Runs on every footer bind, so showing the footer while fewer than getRecordCount goods are
     * loaded requests the next batch.
     */
    @Override
    public void onFooterBind(final TextView loadingText, final View footerView) {
        if(goods == null || goods.size() == 0) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            if (goods.size() >= presenter.getRecordCount()){
                loadingText.setText(getResources().getString(R.string.load_punctual_complete));
            } else{
                loadingText.setText(getResources().getString(R.string.load_more));
                presenter.loadPunctualBuyList(false, activityId, startDate);
            }
        }
    }

    @Override
    public void onGoodsClick(View v, PreSaleGoodsReponse goods, int position) {
        // All three values are parsed first, so a value that is not a number throws even when
        // isAllowFlag is 0.
        int panicBuyState = Integer.parseInt(goods.getIsPANICBUY());
        int lt = Integer.parseInt(goods.getLimit());
        int ps = Integer.parseInt(goods.getPresaleCount());
        if(goods.getIsAllowFlag() == 0) {
            if("0".equals(goods.getIsPANICBUY())) {
                presenter.openGoodsDetail(getActivity(), goods, position, tabPosition);
            } else {
                presenter.openSaleOut(getActivity(), goods);
            }
        } else {
            // 状态为2，或状态为1且已约数量达到限制数量时，展示已抢光
            if(panicBuyState == 2) {
                presenter.openSaleOut(getActivity(), goods);
            } else if(panicBuyState == 1 && !(ps < lt)){
                presenter.openSaleOut(getActivity(), goods);
            } else {
                presenter.openGoodsDetail(getActivity(), goods, position, tabPosition);
            }
        }
    }

    @Override
    public void onRemindClick(View v, PreSaleGoodsReponse goods, int position) {
        // State 1 opens the detail, state 0 sets a reminder, and any other state does nothing.
        int panicBuyState = Integer.parseInt(goods.getIsPANICBUY());
        if(panicBuyState == 1) {
            presenter.openGoodsDetail(getActivity(), goods);
        } else if(panicBuyState == 0) {
            presenter.setRobRemind(goods, getActivity());
        }
    }

    @Override
    public void onCountdownFinished(String rangeDateString) {
        // Skips the reload once the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            presenter.loadPunctualBuyList(true, activityId, startDate);
        }
    }

    @Override
    public void onRefresh() {
        // Set before loading so that the results mark loadFlags and the spinner can end.
        pullRefreshing = true;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_top:
                // Jumps straight to the top, then hides the button itself.
                recyclerView.scrollToPosition(0);
                v.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onPause() {
        // Banner turning stops while the fragment is paused or hidden and restarts when it is
        // resumed or shown.
        if (adapter != null) {
            adapter.stopBannerTurning();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isHidden()) {
            if (adapter != null) {
                adapter.stopBannerTurning();
            }
        } else {
            if (adapter != null) {
                adapter.startBannerTurning();
            }
        }
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.startBannerTurning();
        }
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the tab becomes visible and nothing has loaded yet or the list is empty.
        if (isVisibleToUser && (!loaded || goods == null || goods.size() < 1)) {
            loadDelayed();
        }
    }

    public void loadDelayed() {
        // Sleeps 200 ms on a background thread, then calls loadData on the main thread from
        // onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return sleep(params);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                refreshData(aVoid);
            }

            protected Void sleep(Void... params) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void refreshData(Void aVoid) {
                loadData();
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown before the lists are cleared; the goods list cleared below is the
        // same object the adapter holds.
        adapter.stopCountdown();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        if (goods != null) {
            goods.clear();
            goods = null;
        }
        if (params != null) {
            params.clear();
            params = null;
        }
        if (advertItems != null) {
            advertItems.clear();
            advertItems = null;
        }
    }

    /**
     * 返回到顶部按钮
     */
    protected synchronized void showGoTop() {
        // Visibility changes only when it differs, since scroll callbacks call these methods again
        // and again.
        if (goTopButton.getVisibility() != View.VISIBLE) {
            goTopButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏返回顶部按钮
     */
    protected synchronized void hideGoTop() {
        if (goTopButton.getVisibility() != View.GONE) {
            goTopButton.setVisibility(View.GONE);
        }
    }
}
