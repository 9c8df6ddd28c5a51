/*
 * Shows every free prize draw in a paged, pull-to-refresh list. The loader fetches one page at a
 * time and answers through onDataLoaded. The adapter calls loadMore when its last item is bound,
 * and that asks for currentPage only while no request is pending and the end has not been reached.
 * currentPage, NomoreData and isLoadMore are shared by those callbacks and are reset together by
 * refreshData. onResume loads the current page, and onStop empties the adapter and rewinds to page
 * 1 so the next resume starts over.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.all_prize_draw_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.PrizeDrawDetailActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.list_go_top.ListGoTopBtn;
import com.pelranor.o2o.ui.views.customer_views.list_go_top.OnGoTopClickListener;
import com.pelranor.o2o.utils.RecyclerViewDividerLinerLayoutItemDecoration;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

/**
 * 所有免费抽奖活动列表
 */
public class AllPrizeDrawListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AllPrizeDrawListView {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefresh;
    private ListGoTopBtn mGoTopBtn;
    /**
     * Created in onCreate, but attached to the RecyclerView only when the first page arrives in
     * onDataLoaded.
     */
    private AllPrizeDrawListAdapter adapter;
    private AllPrizeDrawListLoader mLoader;
    private LoadingDialog2 loadingDialog;
    /**
     * Page number for the next request. It starts at 1, rises by one after each page that arrives,
     * and is reset to 1 by refresh, reload and onStop.
     */
    private int currentPage = 1;
    /**
     * Items asked for per request; a page with fewer items than this is taken as the last one.
     */
    private int pageSize = 10;
    /**
     * Set once a page returns fewer than pageSize items. refreshData and onStop clear it.
     */
    private boolean NomoreData = false;
    /**
     * Blocks loadMore while true. It starts true, so last-row binds are ignored until the first
     * answer arrives. loadMore and refreshData set it again, and every onDataLoaded clears it.
     */
    private boolean isLoadMore = true;

    /**
     * Closes the screen; the title bar's back button routes here through onClick.
     */
    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_prize_draw_list);
        MyApplication.addActivity(this);
        // The loader reports back to this activity through AllPrizeDrawListView.
        mLoader = new AllPrizeDrawListLoader(this);
        adapter = new AllPrizeDrawListAdapter();
        initViews24();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and after each stop, where onStop has already rewound
        // currentPage to 1.
        loadPage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the items and rewinding the page here makes onResume rebuild the list from the
        // first page.
        adapter.clear();
        currentPage = 1;
        NomoreData = false;
    }

    private void loadPage() {
        mLoader.loadPage(currentPage, pageSize);
    }

    private void initViews24() {
        mRecyclerView = (RecyclerView) findView(R.id.activity_all_prize_draw_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewDividerLinerLayoutItemDecoration(this, 1, 20, ContextCompat.getColor(MyApplication.getAppContext(), R.color.activity_bg_gray)));

        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText("全部免费抽奖");

        loadingDialog = new LoadingDialog2(this);

        mRefresh = (SwipeRefreshLayout) findView(R.id.activity_all_prize_draw_list_recyclerView_refresh);
        mRefresh.setColorSchemeResources(R.color.main_color);
        mRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in while pulled and comes to rest 100 pixels from the top.
        mRefresh.setProgressViewEndTarget(true, 100);
        mRefresh.setOnRefreshListener(this);

        mGoTopBtn = (ListGoTopBtn) findView(R.id.activity_all_prize_draw_list_go_top);
        // The go-top button is bound to this list; tapping it jumps to the first row and hides the
        // button again.
        mGoTopBtn.setListViewType(mRecyclerView);
        mGoTopBtn.setListGoTopBtnListen(new OnGoTopClickListener() {
            @Override
            public void onGoTopClick() {
                mRecyclerView.scrollToPosition(0);
                mGoTopBtn.setVisibility(View.GONE);
            }
        });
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
     * The page counter moves only when items arrive, so after a failed request the next loadMore
     * asks for the same page again. With pageSize 10, page 1 returning 10 items leaves currentPage
     * at 2 with more to load. Page 2 returning 4 items then makes currentPage 3 and sets
     * NomoreData.
     */
    @Override
    public void onDataLoaded(List<GetPrizeDrawResponse> items, boolean hasError) {
        if (items != null) {
            currentPage++;
            isLoadMore = false;
            if (items.size() < pageSize) {
                NomoreData = true;
            }

            // A count of 1 means the adapter holds no items, only its empty row. In that case this
            // first page is handed over with setData and the adapter is attached; later pages are
            // appended.
            if (adapter != null && adapter.getItemCount() == 1) {
                adapter.setData(items, this);
                mRecyclerView.setAdapter(adapter);
            } else if (adapter != null) {
                adapter.appendItems(items);
            }
        } else {
            isLoadMore = false;
            if (hasError) {
                // Only raises the flag; the empty row shows its button the next time it is bound.
                adapter.setShowEmpty(true);
            }
        }
    }

    @Override
    public void showLoading(boolean loading) {
        loadingDialog.setLoadingVisible(loading);
    }

    /**
     * Called by the adapter on each bind of the last item and by its empty-row button.
     */
    @Override
    public void loadMore() {
        if (!NomoreData && !isLoadMore) {
            isLoadMore = true;
            ToastUtils.show("正在拼命加载中~");
            mLoader.loadPage(currentPage, pageSize);
        }
    }

    @Override
    public void reload() {
        currentPage = 1;
        if (adapter != null) {
            adapter.clear();
        }
        mLoader.loadPage(currentPage, pageSize);
    }

    @Override
    public void onItemClick(GetPrizeDrawResponse item) {
        // Opens the detail screen for the tapped draw by its id, then restarts this list from page
        // 1.
        Intent intent = new Intent();
        intent.putExtra(PrizeDrawDetailActivity.PRIZE_ID_EXTRA, item.getId());
        startActivityWithIntent(PrizeDrawDetailActivity.class, intent);
        refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        currentPage = 1;
        NomoreData = false;
        // Set to true so that last-row binds during the rebuild do not start a second request
        // before the first page returns.
        isLoadMore = true;
        adapter.clear();
        loadPage();
        // The pull spinner is hidden at once; the loading dialog shown by the loader covers the
        // wait.
        mRefresh.setRefreshing(false);
    }
}
