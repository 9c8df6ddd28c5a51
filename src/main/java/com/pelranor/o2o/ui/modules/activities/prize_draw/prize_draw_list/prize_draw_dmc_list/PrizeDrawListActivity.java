/*
 * Shows a combined list: a first batch of free prize draws followed by pages of DMC activity data.
 * Each resume builds a fresh adapter and asks for the prize draws. When they answer, whether or
 * not they succeed, the DMC page at currentPage is requested, and later DMC pages come through
 * loadMore. The page counter, end flag and pending flag are shared by these callbacks, and stopped
 * makes answers that arrive after onStop be ignored. onStop, refresh and item taps release the
 * adapter and rewind to page 1.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.prize_draw_dmc_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.DmcActivityInfo;
import com.pelranor.o2o.dao.pojo.response.GetDmcDataReponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.dmc_activity_detail.ActivityDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.PrizeDrawDetailActivity;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.all_prize_draw_list.AllPrizeDrawListActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.list_go_top.ListGoTopBtn;
import com.pelranor.o2o.ui.views.customer_views.list_go_top.OnGoTopClickListener;
import com.pelranor.o2o.utils.RecyclerViewDividerLinerLayoutItemDecoration;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

/**
 * 免费抽奖列表
 */
public class PrizeDrawListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PrizeDrawDmcListView {
    private RecyclerView mRecycler;
    private PrizeDrawDmcAdapter adapter;
    private PrizeDrawDmcListLoader mLoader;
    private LoadingDialog2 loadingDialog;
    private SwipeRefreshLayout mRefresh;

    private ListGoTopBtn mGoTop;

    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set once a DMC page comes back with fewer than 10 items; after that, loadMore does nothing.
     */
    private boolean NoMoreData = false;
    /**
     * Starts true and is cleared only by onDmcDataLoaded, so loadMore does nothing until the first
     * DMC answer arrives.
     */
    private boolean isLoadMore = true;
    /**
     * Record that each list has arrived since the last reset; onStop, onRefresh and onItemClick
     * clear both.
     */
    private boolean hasPrizeData = false;
    private boolean hasDmcData = false;
    /**
     * Set while the screen is stopped. An answer that comes then is for the released adapter and is
     * dropped: onResume loads again from page 1.
     */
    private boolean stopped = false;

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_draw_list);
        MyApplication.addActivity(this);
        mLoader = new PrizeDrawDmcListLoader(this);
        initViews25();
    }

    /**
     * Builds a new adapter on each call. The request is asynchronous, so the check below sees the
     * flags as they were before it. onStop and onRefresh clear both flags before this runs, so a
     * null page is added only on a resume with no stop, refresh or item tap since both lists
     * arrived.
     */
    private void setupAdapter() {
        adapter = new PrizeDrawDmcAdapter(this);
        mRecycler.setAdapter(adapter);
        mLoader.loadPrizeDraws();
        if (hasPrizeData && hasDmcData) {
            adapter.addPage(null);
        }
    }

    private void initViews25() {
        mRecycler = (RecyclerView) findView(R.id.activity_prize_draw_list);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new RecyclerViewDividerLinerLayoutItemDecoration(this, 1, 20, ContextCompat.getColor(MyApplication.getAppContext(), R.color.activity_bg_gray)));

        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findView(R.id.title_name)).setText("免费抽奖");

        // 下拉刷新
        mRefresh = (SwipeRefreshLayout) findView(R.id.activity_prize_draw_list_refresh);
        mRefresh.setColorSchemeResources(R.color.main_color);
        mRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mRefresh.setProgressViewEndTarget(true, 100);
        mRefresh.setOnRefreshListener(this);

        // 返回顶部按钮
        mGoTop = (ListGoTopBtn) findView(R.id.activity_prize_draw_list_go_top);
        mGoTop.setListViewType(mRecycler);
        mGoTop.setListGoTopBtnListen(new OnGoTopClickListener() {
            @Override
            public void onGoTopClick() {
                mRecycler.scrollToPosition(0);
                mGoTop.setVisibility(View.GONE);
            }
        });
        loadingDialog = new LoadingDialog2(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        // A fresh adapter and a fresh prize-draw request on every resume.
        setupAdapter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        hasPrizeData = false;
        hasDmcData = false;
        currentPage = 1;
        NoMoreData = false;
        // Releases this adapter; onResume builds a new one through setupAdapter.
        adapter.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                initViews();
                break;
        }
    }

    /**
     * Whether or not the prize draws arrived, a request for the DMC page at currentPage follows.
     * After any reset, that means the screen asks for DMC page 1 next.
     */
    @Override
    public void onPrizeDrawsLoaded(List<GetPrizeDrawResponse> items) {
        if (stopped) {
            return;
        }
        if (items != null) {
            hasPrizeData = true;
            adapter.addPage(items);
        } else {
            // On failure, the adapter is only told that the prize list is done, and no page is
            // added.
            adapter.setPrizeListLoaded(true);
        }
        mLoader.loadDmcData(currentPage, pageSize);
    }

    @Override
    public void onDmcDataLoaded(GetDmcDataReponse res) {
        if (stopped) {
            return;
        }
        if (res != null) {
            hasDmcData = true;
            currentPage++;
            // The literal 10 matches pageSize. A page of 7 items sets NoMoreData, while 10 items
            // leave it clear and move currentPage from 1 to 2.
            if (res.getItems().size() < 10) {
                NoMoreData = true;
            }
            adapter.addPage(res.getItems());
            isLoadMore = false;
        } else {
            isLoadMore = false;
            // Only when the adapter has no rows is it marked finished for DMC and given a null
            // page; a failure after earlier pages leaves the list as it was.
            if (adapter.getItemCount() < 1) {
                adapter.setDmcListLoaded(true);
                adapter.addPage(null);
            }
        }
    }

    /**
     * State is reset and the adapter released before leaving, so onResume rebuilds the list from
     * page 1 on return. The item's type picks the target: a prize draw opens its detail by id, DMC
     * data opens the activity detail, and a String opens the full prize-draw list.
     */
    @Override
    public void onItemClick(Object o) {
        hasPrizeData = false;
        hasDmcData = false;
        currentPage = 1;
        adapter.release();
        if (o instanceof GetPrizeDrawResponse) {
            GetPrizeDrawResponse data = (GetPrizeDrawResponse) o;
            Intent intent = new Intent();
            intent.putExtra(PrizeDrawDetailActivity.PRIZE_ID_EXTRA, data.getId());
            startActivityWithIntent(PrizeDrawDetailActivity.class, intent);
        } else if (o instanceof DmcActivityInfo) {
            DmcActivityInfo data = (DmcActivityInfo) o;
            ActivityDetailActivity.start(this, data.getActivityId());
        } else if (o instanceof String) {
            startActivitySingleTop(AllPrizeDrawListActivity.class);
        }
    }

    @Override
    public void loadMore() {
        // Guards against repeated calls while a DMC page is pending or after the last page has
        // arrived.
        if (!NoMoreData && !isLoadMore) {
            isLoadMore = true;
            ToastUtils.show("正在加载");
            mLoader.loadDmcData(currentPage, pageSize);
        }
    }

    @Override
    public void showLoading(boolean show) {
        loadingDialog.setLoadingVisible(show);
    }

    @Override
    public void reload() {
        // Asks for the prize draws again, and that answer in turn requests the DMC page at
        // currentPage.
        mLoader.loadPrizeDraws();
    }

    @Override
    public void onRefresh() {
        hasPrizeData = false;
        hasDmcData = false;
        currentPage = 1;
        NoMoreData = false;
        // A pull discards everything and rebuilds the adapter as a resume would. It then hides the
        // spinner at once while the loading dialog covers the request.
        adapter.release();
        setupAdapter();
        mRefresh.setRefreshing(false);
    }
}
