/*
 * Shared presenter logic for an order list. It keeps the loaded orders, paging counters, the
 * selected row and the waterline sent to the server, and pushes the list to its OrderView.
 * updateOrderState sends a status change and hides the progress dialog in every outcome. On
 * success it shows a toast and hands the change to OrderListPresenter.updateOrderStatus, which
 * edits or removes the selected row. openOrderDetail records the row and opens the detail screen
 * through the host fragment with request code 1, the code OrderFragment checks in
 * onActivityResult.
 */
package com.pelranor.o2o.ui.modules.activities.new_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.UpdataOrderStateRequest;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.ViewInitializer;
import com.pelranor.o2o.ui.modules.activities.new_user_fragment.UserFragment;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

public class BaseOrderPresenter<T> extends ViewInitializer<OrderView> {

    /**
     * Sent with each order-list request. reloadOrders sets it to 0, every successful list response
     * resets it to 0, and each removal of a row lowers it by one. After two deletions, for
     * example, the next page request carries -2.
     */
    private int waterline;

    private final String logTag = "BaseOrderPresenter" + "-------->>";

    /**
     * 选中位置
     */
    protected int selectedPosition;

    /**
     * 当前页码
     */
    protected int page = 1; // 默认第一页

    /**
     * Set from the last list response: pageSize when the response had items, 0 when it had none.
     * OrderFragment asks for the next page only while this equals 20.
     */
    protected int loadedCount = 0; // 已加载订单数量

    protected int pageSize = 20; // 设置每页的大小

    /**
     * Host used for startActivityForResult. Only the five-argument constructor sets it, so the
     * detail and pay screens can only be opened from a presenter built that way.
     */
    protected Fragment fragment;

    /**
     * 订单数据列表
     */
    protected List<OrderReponse> orders;

    /**
     * Tab index: 0 all, 1 waiting for payment, 2 waiting for receipt. It picks the status filter
     * sent to the server and decides which rows updateOrderStatus keeps.
     */
    protected int tabType;

    protected boolean fragmentMode;

    public BaseOrderPresenter(Activity activity, OrderView view, Fragment fragment, int tabType,
                                 boolean fragmentMode) {
        super(activity, view);
        this.fragment = fragment;
        this.tabType = tabType;
        this.fragmentMode = fragmentMode;
    }

    /**
     * Activity-only form: fragment stays null, tabType stays 0 and fragmentMode stays false.
     */
    public BaseOrderPresenter(Activity activity, OrderView view) {
        super(activity, view);
    }

    public int getWaterline() {
        return waterline;
    }

    public void setWaterline(int waterline) {
        this.waterline = waterline;
    }

    public int getPage() {

        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }


    /**
     * initViews runs before loadData because the view's loadData wires listeners on widgets that
     * initViews looks up.
     */
    @Override
    public void initialize() {
        view.initViews();
        view.loadData();
    }

    /**
     * Fragment path: binds widgets from the inflated root, wires the click listeners, then stops
     * the refresh spinner.
     */
    @Override
    public void initializeWithView(View rootView) {
        view.initView(rootView);
        view.loadData();
        view.setRefreshing(false);
    }

    /**
     * 更新当前view
     */
    protected void updateView() {
        // 更新view
        view.showOrders(orders);
    }

    /**
     * 从orders中移除选中的一项
     * 并将waterline减一
     */
    protected void removeSelectedOrder() {
        // The waterline is lowered before the row is removed. List.remove shifts later rows up by
        // one, so selectedPosition then points at the following order.
        setWaterline(getWaterline() - 1);
        orders.remove(selectedPosition);
    }

    /**
     * 更新订单状态
     *
     * @param orderId
     */
    protected void updateOrderState(final String type, String orderId) {
        // The progress dialog shown here is hidden again in each of the three callbacks below.
        view.showProgress(true);

        // 请求接口进行订单状态更新
        UpdataOrderStateRequest request = new UpdataOrderStateRequest();
        request.setOrderId(orderId);
        request.setType(type);
        ApiImpl.getInstance().updataOrderState(request, new CallBack<String>() {
            @Override
            public void onSuccess(String response, ResponseData<String> responseData, String message) {
                LogUtils.log("onSuccess", "onSuccess");
                view.showProgress(false);

                //订单状态修改成功
                onStateChanged(type);

                // This static flag on UserFragment is set only on success, after the list has
                // already been updated.
                UserFragment.reloadOrderInfo = true;
            }

            @Override
            public void onFailed(String errorMessage, ResponseData<String> responseData) {
                LogUtils.log("onFailed", "onFailed");
                view.showProgress(false);
                // A server message is shown when there is one; the generic failure string covers
                // an empty or null message.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                } else {
                    ToastUtils.show(activity.getString(R.string.order_list_updata_failed));
                }
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String errorMessage) {
                LogUtils.log("onNetWorkFailed", e.toString());
                view.showProgress(false);
                ToastUtils.show(activity.getString(R.string.order_list_updata_failed));
            }
        });
    }

    //订单状态修改完成,更新adapter中数据
    public void onStateChanged(String type) {
        // The toast is chosen by type; any other type gets no toast but still reaches
        // updateOrderStatus. That call requires this presenter to be an OrderListPresenter.
        if (type.equals("DELETE")) {
            ToastUtils.show(activity.getString(R.string.order_list_delete_succeed));
        } else if (type.equals("BACK")) {
            ToastUtils.show(activity.getString(R.string.order_list_back_succeed));
        } else if (type.equals("BACK_RETURN")) {
            ToastUtils.show(activity.getString(R.string.order_list_back_cancle));
        } else if(type.equals("ALREADCANCEL")){
            ToastUtils.show(activity.getString(R.string.order_list_cancle_succeed));
        }
        ((OrderListPresenter)this).updateOrderStatus(type);
    }

    /**
     * 打开详情页面
     * @param position
     */
    public void openOrderDetail(int position){
        // Stored so that a later status change or broadcast applies to this row.
        selectedPosition = position;
        Intent intent = new Intent();

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClass(activity, OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE_KEY", 1); // 退货
        bundle.putString("INTO_PARAMETER_ORDERNUMBER_KEY", orders.get(position).getOrderNumber());

        intent.putExtras(bundle);

        // Request code 1 is the code OrderFragment.onActivityResult checks before reloading.
        fragment.startActivityForResult(intent,1);

        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }
}
