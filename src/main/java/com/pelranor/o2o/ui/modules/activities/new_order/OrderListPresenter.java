/*
 * Loads orders for one tab page by page and applies user actions to them. reloadOrders and
 * loadPage map the tab to a status filter and call requestOrderList. Its callback replaces or
 * appends to the inherited list, sets loadedCount and loadingMore for paging, and picks the data,
 * empty or error state. onOrderAction records the row, amount and action, then either asks for
 * confirmation, whose OK answer sends the update through updateOrderState, or opens the pay or
 * detail screen. updateOrderStatus maps an action to a status code and edits or removes the
 * selected row depending on the tab.
 */
package com.pelranor.o2o.ui.modules.activities.new_order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetOrderListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.ConfirmOrderReponse;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.activities.new_pay.PayActivity;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.LogUtils;

import java.util.List;

public class OrderListPresenter extends BaseOrderPresenter<OrderListView> implements MessageDialog.MessageDialogListener {


    /**
     * 页面是否需要重置
     */
    private boolean reset = false;

    /**
     * 当前待执行的操作
     */
    private String pendingAction;

    /**
     * 传给付款界面的总数
     */
    private String totalNumber;

    /**
     * Activity-only form: with no fragment, openPayActivity and openOrderDetail cannot start a
     * screen.
     */
    public OrderListPresenter(Activity activity, OrderListView view) {
        super(activity, view);
    }

    /**
     * Fragment form: fragmentMode is true and the tab decides the status filter.
     */
    public OrderListPresenter(Activity activity, OrderListView view, Fragment fragment, int tabType) {
        super(activity, view, fragment, tabType, true);
    }

    /**
     * 开启付款界面
     */
    public void openPayActivity(){
        // Reads the selected row, so selectedPosition must already be set, as onOrderAction does.
        // totalNumber is the amount that was passed to onOrderAction.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();

        //封装数据
        bundle.putString("TOTAL_NUMBER_KEY", totalNumber);
        bundle.putString("TOTAL_MONEY_KEY", orders.get(selectedPosition).getTotalPrice());
        bundle.putString("ORDER_NUMBER_KEY", orders.get(selectedPosition).getOrderNumber());

        bundle.putInt("INTO_KEY", 0);
        bundle.putString("ORDER_TYPE_KEY", "BUY");


        ConfirmOrderReponse responses = new ConfirmOrderReponse();
        // Double.valueOf throws NumberFormatException for a price string that is not a number.
        responses.setTotalPrice(Double.valueOf(orders.get(selectedPosition).getTotalPrice()));
        responses.setOrderNumber(orders.get(selectedPosition).getOrderNumber());

        responses.setConsignName(orders.get(selectedPosition).getAddress().getName());
        responses.setConsignPhone(orders.get(selectedPosition).getAddress().getPhone());
        responses.setAddressInfo(orders.get(selectedPosition).getAddress().getAddress());


        bundle.putSerializable("ORDER_KEY", responses);

        //封装数据
        intent.putExtras(bundle);
        intent.setClass(activity, PayActivity.class);
        // Started through the fragment with request code 1, so OrderFragment.onActivityResult can
        // reload the list.
        fragment.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    /**
     * 根据操作类型进行处理
     * @param action        决定动作的关键字
     * @param position
     * @param totalMoney
     * @param msg
     */
    public void onOrderAction(String action,int position,String totalMoney,String msg){
        // Saved before branching because the confirm dialog answers later through onOkClick, which
        // reads pendingAction and selectedPosition.
        totalNumber = totalMoney;
        selectedPosition = position;
        pendingAction = action;
        // DELETE and ALREADCANCEL wait for confirmation, while PAY and BACK_RETURN open a screen
        // at once. Any other action is stored but does nothing.
        if (action.equals("DELETE") ||
                action.equals("ALREADCANCEL")) {
            showConfirmDialog("请确认是否" + msg + "？");
        } else if (action.equals("PAY")) {
            openPayActivity();
        } else if (action.equals("BACK_RETURN")) {
            // 待收货点击撤销退货
            // 开启订单详情，重新填写退货理由
            openOrderDetail(position);
        }
    }

    //删除或取消订单时弹框显示
    private void showConfirmDialog(String msg) {
        // This presenter is the dialog listener, so the answer arrives in onOkClick or onNoClick.
        new MessageDialog(activity, "提示框", msg, false, this, R.style.message_dialog).show();
    }

    //重新加载数据,根据参数加载对应状态订单
    public void reloadOrders(int tabType) {

        // Tab 0 sends an empty status, tab 1 sends "0" and tab 2 sends "1"; any other tab falls
        // back to empty.
        String state = "";
        //加载不同状态的订单列表
        switch (tabType) {
            case 0:
                state = "";
                break;
            case 1:
                state = "0";
                break;
            case 2:
                state = "1";
                break;
            default:
                break;
        }
        //刷新数据前加载
        view.setLoading(true);

        // Resetting page to 1 makes the success callback replace the list rather than append to
        // it.
        setPage(1); // 每次刷新默认page为1;
        setWaterline(0);
        //发送请求
        requestOrderList(state, getPage(), pageSize, getWaterline());
    }

    //加载对应页数数据
    public void loadPage(int tabType, int page) {

        // Same tab mapping as reloadOrders, but keeps the current waterline and shows no loading
        // dialog.
        String state = "";
        //加载不同状态的订单列表
        switch (tabType) {
            case 0:
                state = "";
                break;
            case 1:
                state = "0";
                break;
            case 2:
                state = "1";
                break;
            default:
                break;
        }

        // The page is passed in, but the success callback reads the page field to choose append or
        // replace. The caller must set the field first, as OrderFragment does.
        requestOrderList(state, page, pageSize, getWaterline());
    }

    //根据参数向服务器发送请求
    private void requestOrderList(String state, int page, final int pageSize, int waterline) {
        GetOrderListRequest request = new GetOrderListRequest();
        // The user id is left unset when no user is logged in.
        if (User.userInfo != null) {
            request.setUid(User.userInfo.getId());
        }
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setStatus(state);
        request.setWaterline(waterline);
        ApiImpl.getInstance().getOrderList(request, new CallBack<BaseListReponse<OrderReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<OrderReponse> response, ResponseData<BaseListReponse<OrderReponse>> responseData,String msg) {
                LogUtils.info("onSuccess", "onSuccess");
                view.setRefreshing(false);
                view.setLoading(false);
                // Each successful response resets the waterline to 0, whatever it contains.
                setWaterline(0);
                //获取订单数据
                List<OrderReponse> items = response.getItems();

                //数据不为空
                if (items != null && !items.isEmpty()) {

                    // Compares the passed size with the field. A match marks a full page
                    // (loadedCount 20) and lets scrolling request the next one.
                    if (pageSize == OrderListPresenter.this.pageSize) {
                        //设置未正在加载
                        view.setLoadingMore(false);
                        setLoadedCount(pageSize);
                    } else {
                        setLoadedCount(0);
                    }

                    // Page 1 replaces the list with the response and later pages append to it. For
                    // example, page 2 with 20 items grows a 20-row list to 40.
                    if (OrderListPresenter.this.page > 1) {
                        orders.addAll(items);
                    } else {
                        orders = items;
                    }
                    //更新列表
                    updateView();
                    view.showViewState(0);
                } else {
                    // An empty later page keeps the current rows and sets loadingMore, so
                    // scrolling stops requesting. An empty first page replaces the list and shows
                    // the empty state.
                    if(getPage() > 1){
                        // 标记当前已加载订单为0
                        setLoadedCount(0);
                        view.setLoadingMore(true);
                    } else {
                        // 标记当前已加载订单为0
                        setLoadedCount(0);
                        orders = items;
                        updateView();
                        view.showViewState(2); // 显示空页面
                    }

                }
            }

            @Override
            public void onFailed(String message, ResponseData<BaseListReponse<OrderReponse>> responseData) {
                view.setLoading(false);
                // Errors show the network-error state only when no list is held, because none was
                // loaded yet or it was reset; otherwise the rows stay. Either way, paging stops
                // until the next successful load.
                if (orders == null) {
                    // 未加载过数据,显示错误界面
                    view.showViewState(1);
                }
                view.setLoadingMore(true);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String message) {
                view.setLoading(false);
                if (orders == null) {
                    // 未加载过数据,显示错误界面
                    view.showViewState(1);
                }
                view.setLoadingMore(true);
            }
        });
    }

    /**
     * 更新订单状态
     * 1.订单状态变更
     * 2.adapter更新状态
     * @param type
     */
    public void updateOrderStatus(String type) {

        String status = "";

        // Actions map to status codes: BACK to 2, BACK_RETURN and "1" to 1, ALREADCANCEL to 5.
        // DELETE stays a marker, and anything else becomes empty.
        if (type.equals("DELETE")) {
            status = "DELETE";
        } else if (type.equals("BACK")) {
            status = "2";
        } else if (type.equals("BACK_RETURN")) {
            status = "1";
        } else if (type.equals("1")) {
            status = "1";
        } else if ("ALREADCANCEL".equals(type)) {
            status = "5";
        }

        // Rows that no longer fit the tab are removed. In tab 1 any status but 0 removes the row,
        // for example ALREADCANCEL (5). In tab 2 BACK (2) removes it while BACK_RETURN (1) only
        // updates it. Tab 0 removes a row only on DELETE.
        switch (tabType) {
            case 0: // 全部
                if (status.equals("DELETE")) {
                    removeSelectedOrder();
                } else {
                    orders.get(selectedPosition).setStatus(status);
                }
                break;
            case 1: // 待付款
                if (!status.equals("0")) {
                    removeSelectedOrder();
                } else {
                    orders.get(selectedPosition).setStatus(status);
                }
                break;
            case 2: // 待收货
                if (!status.equals("1")) {
                    removeSelectedOrder();
                } else {
                    orders.get(selectedPosition).setStatus(status);
                }
                break;
            default:
                break;
        }

        // The adapter is refreshed after every edit or removal.
        updateView();
    }

    /**
     * 设置reset
     * @param b
     */
    public void setReset(boolean b) {
        reset = b;
        // Dropping the list means a later failed request shows the error state instead of keeping
        // stale rows.
        if (reset) {
            if (orders != null) {
                orders.clear();
                orders = null;
            }
        }
    }

    /**
     * 获取reset
     * @return
     */
    public boolean isReset() {
        return reset;
    }



    @Override
    public void onOkClick(Dialog dialog) {
        // Sends the action that onOrderAction saved, for the row at selectedPosition.
        dialog.dismiss();
        // 设置选中订单的状态
        updateOrderState(pendingAction,orders.get(selectedPosition).getOrderId());
    }

    @Override
    public void onNoClick(Dialog dialog) {
        dialog.dismiss();
    }

}
