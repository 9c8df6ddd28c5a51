/*
 * Shows a pull-to-refresh list of adverts loaded by BiRobListPresenter, acting as its
 * BiRobListView. onCreate attaches the presenter, whose start() calls showLoading(). Here
 * showLoading() finds the views, creates the loading dialog, list and adapter, and wires the
 * refresh, scroll and go-top listeners. loadInitialData() then opens the dialog through
 * hideLoading() and starts the request. Each response callback closes the dialog through getApi(),
 * stops the spinner with hideRefresh() and passes rows to showAdverts(), and tapping a row hands
 * the advert back to the presenter's openAdvert().
 */
package com.pelranor.o2o.ui.modules.activities.bi_qiang_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.List;

public class BiRobListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BiRobListAdapter.OnItemClickListener2, BiRobListView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageButton goTopButton;
    private BiRobListAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so showAdverts() refills it in place and
     * notifyDataSetChanged() picks up the new rows.
     */
    private List<Adverts> adverts;
    private BiRobListPresenter presenter;
    private LoadingDialog2 loadingDialog;
    private LinearLayoutManager layoutManager;

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bi_rob_list);
        initToolbar(getString(R.string.title_activity_bi_rob_list));
        // The order matters: attachView comes before start(), and start() before
        // loadInitialData(), because the list, adapter and dialog that the load touches exist only
        // once showLoading() has run.
        presenter = new BiRobListPresenter(ApiImpl.getInstance());
        presenter.attachView(this);
        presenter.start();
        presenter.loadInitialData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching first makes late callbacks, which check isViewAttached(), leave the view
        // alone; getApi() then closes the dialog if it is still up.
        presenter.detachView();
        getApi();
    }

    @Override
    public void showAdverts(List<Adverts> adverts) {
        // A null or empty result keeps the current rows instead of clearing the list.
        if (adverts != null && adverts.size() != 0) {
            this.adverts.clear();
            this.adverts.addAll(adverts);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showGoTop() {
        if (goTopButton.getVisibility() == View.GONE) {
            goTopButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideGoTop() {
        if (goTopButton.getVisibility() == View.VISIBLE) {
            goTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        loadingDialog = new LoadingDialog2(this);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        goTopButton = (ImageButton)findViewById(R.id.go_top);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView = (RecyclerView)findViewById(R.id.recyler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built around this list, and later loads change its contents but never
        // replace it.
        adverts = new ArrayList<Adverts>();
        adapter = new BiRobListAdapter(adverts);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        goTopButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible row is past index 10: index 11 shows
                // it and index 10 hides it.
                if (layoutManager.findFirstVisibleItemPosition() > 10) {
                    showGoTop();
                } else {
                    hideGoTop();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // This shows the dialog unless it is already up. loadInitialData() calls it before the
        // first request, and getApi() closes it on every outcome.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * This closes the dialog only if it is showing, so repeated calls from the callbacks and from
     * onDestroy do nothing extra.
     */
    @Override
    public void getApi() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onItemClick(View itemView, Adverts advert, int position) {
        presenter.openAdvert(advert, this);
    }

    /**
     * Pull-to-refresh calls loadAdverts() directly, so unlike the first load it opens no dialog;
     * the spinner is cleared by hideRefresh() in each callback.
     */
    @Override
    public void onRefresh() {
        presenter.loadAdverts();
    }

    @Override
    public void onClick(View v) {
        // The go-top button is the only view given this listener, so any click here scrolls back
        // to row 0.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Opens this screen from another activity and applies the enter animation right after the
     * start.
     */
    public static void start(FragmentActivity activityContext) {
        activityContext.startActivity(new Intent(activityContext, BiRobListActivity.class));
        TransitionUtil.enterAnimation(activityContext);
    }
}
