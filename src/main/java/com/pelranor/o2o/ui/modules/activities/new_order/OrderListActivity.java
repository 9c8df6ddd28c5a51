/*
 * Hosts the order list screen. It reads the tab index from SHOW_VIEWPAGER_EXTRA, sets the matching
 * title and places an OrderFragment for that tab into its container. Its own presenter, built
 * without a fragment, only drives initialize(), which calls initViews and then loadData. The
 * fragment loads and shows the orders, so the list methods here stay empty.
 */
package com.pelranor.o2o.ui.modules.activities.new_order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseFragmentActivity;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseFragmentActivity implements View.OnClickListener, OrderListView {
    /**
     * Intent extra holding the tab index, one of the TAB_ constants.
     */
    public static final String SHOW_VIEWPAGER_EXTRA = "SHOW_VIEWPAGER";

    public static final int TAB_ALL = 0;
    public static final int TAB_WAIT_PAY = 1;
    public static final int TAB_WAIT_RECEIPT = 2;

    private TextView backButton, titleView;

    private OrderListPresenter presenter;

    /**
     *界面对应标题
     */
    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        MyApplication.addActivity(this);
        // Without extras selectedTab stays TAB_ALL; a Bundle that lacks the key also yields 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedTab = this.getIntent().getExtras().getInt(SHOW_VIEWPAGER_EXTRA);
        }

        // initialize() calls initViews before loadData, so backButton exists by the time its
        // listener is set.
        presenter = new OrderListPresenter(this, this);
        presenter.initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadData() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void initViews() {
        backButton = (TextView) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.title_name);

        // An index outside 0 to 2 leaves the title unset but still adds the fragment with that
        // index.
        if (selectedTab == TAB_ALL) {
            titleView.setText(R.string.order_list_all_order);
        } else if (selectedTab == TAB_WAIT_PAY) {
            titleView.setText(R.string.order_list_wait_pay);
        } else if (selectedTab == TAB_WAIT_RECEIPT) {
            titleView.setText(R.string.order_list_wait_receipt);
        }

        addOrderFragment();
    }

    @Override
    public void showOrders(List<OrderReponse> orders) {

    }

    @Override
    public void showViewState(int viewType) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void setLoadingMore(boolean loadingMore) {

    }

    @Override
    public void showProgress(boolean show) {

    }

    private void addOrderFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace keeps a single list fragment in the container, even if this runs again.
        transaction.replace(R.id.ll_order_fra, new OrderFragment(selectedTab));
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                handleBackKey();
                break;
        }
    }

    @Override
    public void handleBackKey() {
        finishActivity(this);
    }
}
