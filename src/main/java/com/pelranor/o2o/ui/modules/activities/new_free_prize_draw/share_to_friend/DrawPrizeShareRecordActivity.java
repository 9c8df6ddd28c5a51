/*
 * Shows a paged list of prize-share records under a featured strip, talking to
 * DrawPrizeShareRecordPresenter through the DrawPrizeShareRecordView callbacks. onCreate shows a
 * loading dialog, attaches the presenter and calls start, which calls back into showLoading, where
 * the views, adapter and listeners are built. Only then does it request the featured list and page
 * 1. Results arrive in showRecords and showRecordsPage, which dismiss the dialog and the refresh
 * spinner and feed the single DrawPrizeShareToFriendAdapter. The fields page, isLoading and
 * hasMore gate scroll-triggered loading, and pull-to-refresh starts again at page 1.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.DrawSheetItem;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;

/**
 * 晒单分享
 */

public class DrawPrizeShareRecordActivity extends BaseActivity implements DrawPrizeShareRecordView, View.OnClickListener {
    RecyclerView drawPrizeRecyclerView;
    TextView titleView2;
    TextView backButton10;
    String title;

    LoadingDialog2 loadingDialog;
    SwipeRefreshLayout refreshLayout;
    ImageButton goTopButton;

    /**
     * Must equal the presenter's request size of 20, because a page returning fewer items than
     * this marks the end of the data.
     */
    int pageSize = 20;
    int page = 1;

    /**
     * Running sum of vertical scroll deltas, used only to show or hide the go-to-top button.
     */
    int scrolledDistance = 0;

    DrawPrizeShareRecordPresenter presenter;

    DrawPrizeShareToFriendAdapter adapter;
    private boolean isLoading;
    private boolean hasMore;

    @Override

    protected void onResume() {
        super.onResume();
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_prize_share_to_friend);
        MyApplication.addActivity(this);
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();
        presenter = new DrawPrizeShareRecordPresenter(ApiImpl.getInstance());
        presenter.attachView(this);
        // start must run before the loads, because it reaches showLoading, which creates the
        // adapter and refreshLayout that the result callbacks use.
        presenter.start();
        presenter.loadHotRecords();
        presenter.loadShareRecords(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // The back button routes here, and this ends the activity through finishActivity.
        finishActivity(this);
    }

    @Override
    public void showLoading() {
        // Reached through presenter.start, this does the one-time view setup: finding views,
        // attaching the adapter and wiring the scroll, refresh and go-to-top listeners.
        backButton10 = (TextView) findViewById(R.id.title_back);
        titleView2 = (TextView) findView(R.id.title_name);
        titleView2.setText("晒单分享");
        backButton10.setOnClickListener(this);
        drawPrizeRecyclerView = (RecyclerView) findView(R.id.draw_prize_share_to_friend_recyclerview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_draw_prize_detail_recyclerView_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        goTopButton = (ImageButton) findViewById(R.id.go_top);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        drawPrizeRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with null lists, so its getItemCount is 1, a single empty cell, until
        // data arrives.
        adapter = new DrawPrizeShareToFriendAdapter(this, null, null);
        drawPrizeRecyclerView.setAdapter(adapter);
        isLoading = false;
        hasMore = true;
        drawPrizeRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到最后一项时加载下一页
                if (!isLoading && hasMore && adapter.getItemCount() - 1 <= layoutManager.findLastVisibleItemPosition()) {
                    // A scroll-state change loads the next page when no request is in flight, more
                    // data exists and the last adapter position is visible. For example, with 6
                    // cells and last visible index 5, 5 <= 5 triggers. page is raised before the
                    // request, and showRecordsPage lowers it again if a later page comes back
                    // null.
                    page++;
                    isLoading = true;
                    presenter.loadShareRecords(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // follows the offset from the top. The button appears once it passes one screen
                // height.
                scrolledDistance = scrolledDistance + dy;
                if (scrolledDistance > MyApplication.getAppContext().getResources().getDisplayMetrics().heightPixels) {
                    goTopButton.setVisibility(View.VISIBLE);
                } else {
                    goTopButton.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page 1 the presenter passes refresh=true, so the adapter replaces its
                // records instead of appending them.
                page = 1;
                presenter.loadHotRecords();
                presenter.loadShareRecords(1);
            }
        });
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling back up produces negative dy, which brings scrolledDistance down and
                // hides the button again.
                drawPrizeRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void getApi() {

    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back:
                initViews();
                break;
        }
    }

    @Override
    public void showRecords(BaseListReponse<DrawSheetItem> jinXuanBaen) {
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        // Only a non-empty featured list replaces the current one; null or empty keeps the
        // previous featured items.
        if (jinXuanBaen != null && jinXuanBaen.getItems() != null && jinXuanBaen.getItems().size() > 0) {
            adapter.setJingxuanItems(jinXuanBaen.getItems());
        }
        // Notifies on every response so the list redraws even when the featured data stayed the
        // same.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRecordsPage(BaseListReponse<DrawSheetItem> baen, boolean refresh) {
        // Cleared first, on every outcome, so the next scroll can request again.
        isLoading = false;
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        if (baen != null && baen.getItems() != null && baen.getItems().size() > 0) {
            adapter.addRecordItems(baen.getItems(), refresh);
            // More pages are assumed only while fewer records are loaded than the server's total
            // and the page was full. With a total of 45, after two pages of 20 the adapter holds
            // 40 < 45 and the page size 20 >= 20, so the answer is true. A third page of 5 sets it
            // false.
            if (adapter.getRecordCount() < baen.getRecordCount() && baen.getItems().size() >= pageSize) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        } else if ((baen == null || baen.getItems() == null) && !refresh && page > 1) {
            // A next page that failed to arrive is requested again on the next scroll.
            page--;
        }
        adapter.notifyDataSetChanged();
    }
}
