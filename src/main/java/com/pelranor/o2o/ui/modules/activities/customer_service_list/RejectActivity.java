/*
 * Shows the current user's after-sales orders as a paged list with pull-to-refresh, plus separate
 * loading, empty and error states. RejectPresenter drives the screen: its initialize calls back
 * initView and then loadData, and each request reports back through setLoading, showOrders,
 * setNoDataVisible and setErrorVisible. The page counter is shared by onResume, the refresh
 * listener, the scroll listener and the retry buttons; onResume and refresh restart at page 1, and
 * scrolling to the end of a full page asks for the next one. Tapping a row or its detail button
 * opens RefundDetailsActivity, and an update reported back removes the tapped order locally.
 */
package com.pelranor.o2o.ui.modules.activities.customer_service_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_refund_detail.RefundDetailsActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_fragment.UserFragment;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RejectActivity extends BaseActivity implements View.OnClickListener, RejectView {

    private Activity activity = this;
    private RejectPresenter presenter;

    private RelativeLayout noDataView;
    private RelativeLayout noDataLayout;
    private TextView titleBackView;
    private TextView noDataText;
    private Button noDataButton;
    private Button reloadButton;
    private ListView rejectList;
    private SwipeRefreshLayout refreshLayout;

    private LoadingDialog2 loadingDialog;
    /**
     * 1-based page index shared by every loading path; the scroll listener compares it with the
     * row count to decide whether the last page was full.
     */
    private int page = 1;
    private final static int PAGE_SIZE = 40;
    private RejectListAdapter adapter;
    /**
     * After the first showOrders this holds the presenter's own list object, not a copy, so
     * removals made here also change the list that later pages are appended to.
     */
    private List<OrderReponse> orders = new ArrayList<>();
    /**
     * Row last tapped in the list, kept so onActivityResult knows which order to drop when the
     * details screen reports an update.
     */
    private OrderReponse selectedOrder;

    private FrameLayout reloadContainer;
    private ReloadDataFragment reloadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_list_layout);
        MyApplication.addActivity(this);
        loadingDialog = new LoadingDialog2(activity);
        // The presenter needs both this activity and this view; initialize binds the widgets and
        // attaches the listeners before onResume sends the first request.
        presenter = new RejectPresenter(this, this);
        presenter.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the details screen,
        // so the list is always refetched from the first page.
        page = 1;
        presenter.requestOrders(page, PAGE_SIZE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with ORDER_ISUPDATE set to true counts; the order is removed at
        // once, and the onResume that follows refetches page 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data.getBooleanExtra("ORDER_ISUPDATE", false)) {
            if (selectedOrder != null && orders.contains(selectedOrder)) {
                orders.remove(selectedOrder);
                adapter.setItems(orders);
                setNoDataVisible(orders.size() == 0);
            }
        }
    }

    @Override
    public void initView(View content) {

        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.fragment_preorder_no_data);
        noDataText = (TextView) findViewById(R.id.fragment_preorder_noMesg_tv);
        noDataButton = (Button) findViewById(R.id.fragment_preorder_noBtn);
        reloadButton = (Button) findViewById(R.id.btn_regetData);

        titleBackView = (TextView) findViewById(R.id.title_back);
        rejectList = (ListView) findViewById(R.id.reject_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.reject_refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        ((TextView)findView(R.id.title_name)).setText(R.string.reject_record);
        adapter = new RejectListAdapter(activity);
        adapter.setClickListener(refundListener);
        rejectList.setAdapter(adapter);

        noDataText.setText(R.string.reject_recotd_empty);

        reloadContainer = (FrameLayout) findViewById(R.id.fl_reload);
        reloadFragment = new ReloadDataFragment();
        // The reload fragment sits in the fl_reload container, and setErrorVisible shows or hides
        // it by toggling that container rather than the fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_reload, reloadFragment).show(reloadFragment).commit();
        reloadFragment.setOnReloadButtonClickListener(new ReloadDataFragment.OnReloadButtonClickListener() {
            @Override
            public void onReload() {
                // Retrying from the error view reuses onResume, so it also resets to page 1 before
                // requesting.
                onResume();
            }
        });
    }

    @Override
    public void loadData() {
        // Listeners are attached here rather than in initView because the presenter calls loadData
        // only after initView has found every widget.
        titleBackView.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        noDataButton.setOnClickListener(this);
        rejectList.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        rejectList.setOnScrollListener(scrollListener);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // The dialog appears only when it is not already up and the swipe spinner is not
            // running, so a pull-to-refresh shows just its own spinner; the list stays hidden
            // while the dialog is shown.
            if (!loadingDialog.isShowing() && !refreshLayout.isRefreshing()) {
                loadingDialog.show();
                refreshLayout.setRefreshing(false);
                rejectList.setVisibility(View.GONE);
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Finishing a load always makes the list visible again, whether the dialog or the
            // spinner was in use.
            rejectList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setErrorVisible(boolean isError) {
        if (isError) {
            // Passing !isError, which is false here, hides the empty layout so that only the
            // reload container is visible in the error state.
            setNoDataVisible(!isError);
            refreshLayout.setVisibility(View.GONE);
            reloadContainer.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            reloadContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNoDataVisible(boolean isNoData) {
        noDataLayout.setVisibility(isNoData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrders(List<OrderReponse> orders) {
        // Keeps the presenter's list reference, which is why onRegretResult and onActivityResult
        // can remove entries directly.
        this.orders = orders;
        adapter.setItems(orders);
    }

    @Override
    public void onRegretResult(String order_sn, boolean result) {
        // The loop does not break, so the last order whose id matches wins; if none matches, the
        // freshly built OrderReponse is used for the toast text.
        OrderReponse selectedOrder = new OrderReponse();
        for (OrderReponse orderReponse : orders) {
            if (orderReponse.getOrderId().equals(order_sn)) {
                selectedOrder = orderReponse;
            }
        }
        if (result) {
            ToastUtils.show(String.format(getString(R.string.reject_record_regret_success), selectedOrder.getOrderNumber()));
            orders.remove(selectedOrder);
            showOrders(orders);
            // Raises the static flag on UserFragment so that it reloads its order info.
            UserFragment.reloadOrderInfo = true;
        } else {
            ToastUtils.show(String.format(getString(R.string.reject_record_regret_failed), selectedOrder.getOrderNumber()));
        }
        // Recomputed after both success and failure, so removing the last order shows the empty
        // layout.
        setNoDataVisible(orders.size() == 0);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull-to-refresh restarts at page 1, and the presenter then replaces its list
            // instead of appending to it.
            page = 1;
            presenter.requestOrders(page, PAGE_SIZE);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedOrder = orders.get(position);
            String goodsId = null;
            // Type "0" passes an empty goods id. Any other type passes the first goods item's id,
            // or null when the order has no goods.
            if (selectedOrder.getAfterSalesType().equals("0")) {
                goodsId = "";
            } else {
                if ((selectedOrder.getGoods() != null && !selectedOrder.getGoods().isEmpty())) {
                    goodsId = selectedOrder.getGoods().get(0).getGoodsId();
                }
            }
            RefundDetailsActivity.start(RejectActivity.this, selectedOrder.getOrderId(), goodsId, selectedOrder.getAfterSalesType(), selectedOrder.getAfterSalesId());
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // With PAGE_SIZE 40 on page 1: rows 30 to 39 visible out of 40 gives 30+10 == 40 ==
            // 1*40, so page 2 is requested. A short page of 35 rows never matches, so loading
            // stops there. Once page is 2, further scroll events at 40 rows fail the 80-row check,
            // which stops duplicate requests while one is in flight.
            if ((totalItemCount > 0) && (firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount == page * PAGE_SIZE) {
                page++;
                presenter.requestOrders(page, PAGE_SIZE);
            }
        }
    };

    private MessageDialog buildRegretDialog(final String orderId) {
        OrderReponse selectedOrder = new OrderReponse();
        for (OrderReponse orderReponse : orders) {
            if (orderReponse.getOrderId().equals(orderId)) {
                selectedOrder = orderReponse;
            }
        }
        // Confirmation dialog built from the matching order's number; OK passes the id to
        // presenter.onRegretStarted and then dismisses, while No only dismisses.
        return new MessageDialog(activity,
                getString(R.string.reject_record_regret_confirm),
                String.format(getString(R.string.reject_record_regret_alert), selectedOrder.getOrderNumber()),
                Boolean.FALSE,
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onOkClick(Dialog dialog) {
                        presenter.onRegretStarted(orderId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNoClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Called by the adapter's detail button with the first goods item's id; unlike a row tap, this
     * leaves selectedOrder unchanged.
     */
    private RefundActionListener refundListener = new RefundActionListener() {
        @Override
        public void onRegretClick(OrderReponse order, String goodsId) {
            RefundDetailsActivity.start(RejectActivity.this, order.getOrderId(), goodsId, order.getAfterSalesType(), order.getAfterSalesId());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the empty-state button and the retry button reload the current page value
            // without resetting it, so a failure on page 2 is retried as page 2.
            case R.id.fragment_preorder_noBtn:
            case R.id.btn_regetData:
                presenter.loadPage(page, PAGE_SIZE);
                break;
            case R.id.title_back:
                // The back arrow goes through initViews, which closes the screen.
                initViews();
                break;
        }
    }

    // Closes this screen.
    @Override
    public void initViews() {
        finishActivity(this);
    }

    /**
     * Callback from each list row's detail button to the activity, carrying the order and the
     * goods id to open.
     */
    public interface RefundActionListener {
        void onRegretClick(OrderReponse order, String goodsId);
    }

}
