/*
 * Loads one order's details and renders them through OrderDetailsView, then runs the user's order
 * actions against the server. loadOrderDetail fetches the order only when User.getUserID() is
 * true. parseOrder then copies the goods and sums their counts on a worker thread, and
 * showOrderOnUi posts the result back to the UI thread for display. onOrderAction stores the
 * chosen action and either opens another screen or shows a confirm dialog; on OK, onOkClick sends
 * that stored action with the stored orderId through updateOrderState. goToPay and the confirm
 * flow read fields that are filled only after an order has been parsed and displayed.
 */
package com.pelranor.o2o.ui.modules.order_details;

import android.util.Log;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import retrofit2.Call;
import com.pelranor.o2o.dao.pojo.request.GetOrderDetailRequest;
import com.pelranor.o2o.dao.pojo.request.UpdataOrderStateRequest;
import com.pelranor.o2o.dao.pojo.response.ConfirmOrderReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.OrderGoods;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.ViewInitializer;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.CustomerServiceActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderDetailsActivity;
import com.pelranor.o2o.ui.modules.activities.new_pay.PayActivity;
import com.pelranor.o2o.ui.modules.activities.new_refund_detail.RefundDetailsActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_fragment.UserFragment;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageDialog.MessageDialogListener so the confirm dialogs built in showConfirmDialog
 * report their button presses back to onOkClick and onNoClick here.
 */
public class OrderDetailsPresenter extends ViewInitializer<OrderDetailsView> implements MessageDialog.MessageDialogListener {
    /**
     * Holds the last action string from onOrderAction. onOkClick sends it unchanged as the update
     * type, and onActionSuccess sets it again to the same value.
     */
    private String orderState;
    /**
     * Written by parseOrder on its worker thread and read by onOkClick; it stays null until the
     * first order has been parsed.
     */
    private String orderId;

    /**
     * orderNumber is set in parseOrder, while totalPrice and totalNumber are set in showOrderOnUi;
     * goToPay puts all three into the payment bundle.
     */
    private String orderNumber;
    private String totalPrice;
    private String totalNumber;
    /**
     * Set to true after any successful order update; this class only sets it and exposes it
     * through isNeedRefresh.
     */
    private boolean needRefresh;
    private String logTag = "OrderDetailsPresenter-->";
    /**
     * When true at the end of parseOrder, the UI update is skipped, so the order, totalNumber and
     * totalPrice fields keep their previous values.
     */
    private boolean busy = false;

    /**
     * goodsList is a fresh copy of the parsed order's goods; order is the last order actually
     * shown on screen.
     */
    private List<OrderGoods> goodsList;
    private OrderReponse order;

    public OrderDetailsPresenter(Activity activity, OrderDetailsView view) {
        super(activity, view);
    }

    /**
     * 设置订单操作状态
     *
     * @param state 操作状态
     */
    public void setOrderState(String state) {
        orderState = state;
    }
    /**
     * 返回当前订单状态
     */
    public String getOrderState() {
        return orderState;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean refresh) {
        this.needRefresh = refresh;
    }

    @Override
    public void initialize() {
        // The view is refreshed before loadData is called.
        view.refreshView();
        view.loadData();
    }

    /**
     * 显示错误信息
     *
     * @param error 错误信息
     */
    public void showError(String error) {
        // The error text takes the place of the status, and no order is passed with it.
        view.showOrderStatus(error, null);
    }

    /**
     * 显示订单信息
     *
     * @param order 订单信息
     */
    public void showOrderData(OrderReponse order) {
        // Passes the goodsList field rather than the order's own goods, so the list shown is the
        // copy built in parseOrder.
        view.showGoods(order, goodsList);
    }

    /**
     * 请求订单详情数据
     *
     * @param orderNumber 订单号
     */
    public void loadOrderDetail(final String orderNumber) {
        // 显示加载动画
        view.setLoading2(true);
        // 当前用户是否已登陆
        if (User.getUserID()) {
            // 初始化请求数据对象
            GetOrderDetailRequest request = new GetOrderDetailRequest();
            // 设置用户ID
            request.setUid(User.userInfo.getId());
            // 设置请求数据订单号
            request.setOrderNumber(orderNumber);
            // 执行请求操作
            ApiImpl.getInstance().getOrderDetail(request, new CallBack<OrderReponse>() {
                // On success the result view is set to 0, the loading animation is hidden, and
                // parsing is handed off to parseOrder. The failure branches below, and the branch
                // for a user who is not logged in, all use 1 instead.
                @Override
                public void onSuccess(OrderReponse orderReponse, ResponseData<OrderReponse> responseData, String s) {
                    handleOrderResponse(orderReponse, responseData, s);
                }

                /**
                 * 处理订单详情返回数据
                 *
                 * @param orderReponse  返回订单详情数据
                 */
                public void handleOrderResponse(OrderReponse orderReponse, ResponseData<OrderReponse> responseData, String s) {
                    // 显示请求成功结果
                    view.showRequestResult(0);
                    // 隐藏请求动画
                    view.setLoading2(false);
                    // 解析订单信息
                    parseOrder(orderReponse);
                }

                // Server-side failures are logged and then handled the same way as network
                // failures.
                @Override
                public void onFailed(String s, ResponseData responseData) {
                    LogUtils.log("onFailed", s);
                    // 显示请求数据失败提示View
                    view.showRequestResult(1);
                    // 隐藏请求动画
                    view.setLoading2(false);
                }

                @Override
                public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String s) {
                    LogUtils.log("onNetWorkFailed", throwable.toString());
                    // 显示请求数据失败提示View
                    view.showRequestResult(1);
                    // 隐藏请求动画
                    view.setLoading2(false);
                }
            });
        } else {
            // 显示请求数据失败提示View
            view.showRequestResult(1);
            // 隐藏请求动画
            view.setLoading2(false);
        }
    }

    /**
     * 解析订单信息
     *
     * @param order 订单信息
     */
    public void parseOrder(final OrderReponse order) {
        Log.e(logTag, "threadMethod");
        // Parsing runs on a new thread, so the view can only be touched after a hop back to the UI
        // thread in showOrderOnUi.
        new Thread() { // 创建线程执行订单数据的解析
            @Override
            public void run() {
                super.run();
                orderId = order.getOrderId(); // 保存订单ID
                orderNumber = order.getOrderNumber(); // 保存订单号
                goodsList = new ArrayList<OrderGoods>();
                goodsList.addAll(order.getGoods());
                // This local variable hides the field of the same name. For example, goods with
                // counts 2 and 3 give 5, which is passed on as the string "5".
                int totalNumber = 0;
                for (int i = 0; i < goodsList.size(); i++) {
                    totalNumber += goodsList.get(i).getCount();
                }
                // 当前是否繁忙
                if (!busy) {
                    // Reached only when busy is false; otherwise the parsed ids and goods are kept
                    // but nothing is shown.
                    showOrderOnUi(order, totalNumber + "");
                }
            }
        }.start();
    }

    private void showOrderOnUi(final OrderReponse order, final String totalNumber) {
        // View calls and the assignment of the order, totalNumber and totalPrice fields all happen
        // on the UI thread.
        activity.runOnUiThread(new Runnable() { // 显示订单信息
            @Override
            public void run() {
                showOrderData(order);
                // The order field is assigned only here, so goToPay and onActionSuccess see only
                // an order that has already been displayed.
                OrderDetailsPresenter.this.order = order;
                view.showOrderStatus(order.getStatus(), order); // 显示订单状态
                view.showAddress(order.getAddress(), order.getMode(), order.getTakeAddress()); // 显示收货信息
                // 下面的信息显示到订单中
                view.showOrderInfo(order, totalNumber, order.getTotalPrice());
                OrderDetailsPresenter.this.totalNumber = totalNumber;
                OrderDetailsPresenter.this.totalPrice = order.getTotalPrice();
            }
        });
    }

    /**
     * Needs an order that has been displayed, because it reads the order, totalNumber, totalPrice
     * and orderNumber fields. PayActivity is opened with request code 1.
     */
    private void goToPay() {
        Intent intent = new Intent();
        // If a PayActivity already exists in the task, it is moved to the front instead of a new
        // one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // 设置活动栈标记
        Bundle bundle = new Bundle();
        bundle.putString("TOTAL_NUMBER_KEY", totalNumber);
        bundle.putString("TOTAL_MONEY_KEY", totalPrice);
        bundle.putString("ORDER_NUMBER_KEY", orderNumber);
        bundle.putString("ORDER_TYPE_KEY", "BUY");
        bundle.putBoolean("ORDER_DETAILS_KEY", true);
        ConfirmOrderReponse re=new ConfirmOrderReponse();

        // The order's price string is parsed here, for example "12.50" becomes 12.5;
        // Double.valueOf throws NumberFormatException for non-numeric text.
        re.setTotalPrice(Double.valueOf(order.getPrice()));
        re.setOrderNumber(order.getOrderNumber());
        re.setConsignName(order.getAddress().getName());
        re.setConsignPhone(order.getAddress().getPhone());
        re.setAddressInfo(order.getAddress().getAddress());
        bundle.putSerializable("ORDER_KEY",re);
        intent.putExtras(bundle);
        intent.setClass(activity, PayActivity.class);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center); // 执行滑动切换效果
    }

    /**
     * 处理订单操作
     *
     * @param state 操作状态
     * @param btnName 操作附带的参数（按钮名称、订单号或订单ID）
     */
    public void onOrderAction(String state, String btnName) {
        // The state is kept until onOkClick, which sends it unchanged as the update type, so these
        // action strings double as request type values.
        setOrderState(state); // 设置选择的操作状态
        // Both actions show the same text with btnName inserted, so a btnName of "删除" gives a
        // prompt that ends "是否删除？".
        if (state.equals("DELETE") || state.equals("ALREADCANCEL")) {  // 删除订单与已取消订单
            showConfirmDialog("提交" + btnName + "后，将不再有此条记录。请确认是否" + btnName + "？");
        } else if (state.equals("BACK")) { // 申请退单
            // Like the other confirm prompts, this only opens a dialog; the request is sent from
            // onOkClick.
            showConfirmDialog("提交申请退单后，将会在1~3个工作日，即时处理此订单。请确认是否申请退单？");
        } else if (state.equals("PAY")) { // 支付操作
            // 进行支付
            goToPay();
        } else if (state.equals("SIGN")) { // 确认收货
            // Confirming receipt goes through the dialog, unlike PAY, which goes straight to
            // payment without one.
            showConfirmDialog("亲，是否已收到货物。请确认是否确认收货？");
        } else if (state.equals("BACK_RETURN")) { // 撤消退单
            // On a successful update, onActionSuccess has no branch for SIGN or BACK_RETURN, so
            // these actions only set the refresh flags.
            showConfirmDialog("提交撤消退单后，将会立即处理此订单。请确认是否撤消退单？");
        } else if ("orderDetails_refund".equals(state)) { // 退货退款
            // For this action btnName carries the order number.
            Intent intent = new Intent(activity, CustomerServiceActivity.class);
            intent.putExtra("order_number", btnName);
            activity.startActivityForResult(intent, CustomerServiceActivity.REQUEST_CODE_DEFAULT);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
        } else if (String.valueOf(R.id.order_refund_detial).equals(state)) { // 查看退货详情
            // The state here is the string form of a view resource id, and btnName carries the
            // order id.
            Intent intent = new Intent(activity, RefundDetailsActivity.class);
            intent.putExtra("orderId", btnName);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
        }
    }

    /**
     * 打开售后服务界面
     *
     * @param orderStatus       订单状态
     * @param goodsId           订单号
     * @param orderId           订单ID值
     * @param order             商品信息
     * @param orderGoodsList    订单中的商品列表
     */
    public void openCustomerService(String orderStatus, String goodsId, String orderId, GoodsReponse order, List<OrderGoods> orderGoodsList, String trigger) {
        // goodsId is stored under the "order_number" key. The cast of orderGoodsList to
        // Serializable throws ClassCastException if the list implementation is not Serializable.
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("GOODS", order);
        bundle.putString("order_id", orderId);
        bundle.putString("order_staus", orderStatus);
        bundle.putString("order_number", goodsId);
        bundle.putString("triggerNum", trigger);
        bundle.putSerializable("ORDER", (Serializable) orderGoodsList);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, CustomerServiceActivity.REQUEST_CODE_DEFAULT);
        // 执行滑动切换效果
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    /**
     * 客户端：对订单操作成功后执行
     *
     * @param state 操作状态
     */
    private void onActionSuccess(String state) {
        // typeNumber from updateOrderState arrives here as the state, so it matches the value set
        // by onOrderAction.
        setNeedRefresh(true);
        setOrderState(state);
        // 删除订单时
        if (state.equals("DELETE")) {
            ((OrderDetailsActivity) activity).handleBackKey();
            ToastUtils.show(activity.getString(R.string.order_list_delete_succeed)); // 删除订单成功
        } else if (state.equals("BACK")) { // 申请退单操作
            ToastUtils.show(activity.getString(R.string.order_list_back_succeed)); // 申请退单成功
            // Shows status "2" locally without reloading the order from the server.
            view.showOrderStatus("2", order);
        } else if ("ALREADCANCEL".equals(state)) { // 取消订单
            ToastUtils.show(activity.getString(R.string.order_list_cancle_succeed));
            // Reloads the order by its number so the cancelled state comes from the server.
            loadOrderDetail(order.getOrderNumber());
        }
    }

    /**
     * 提示信息对话框
     *
     * @param message 要显示的提示信息
     */
    private void showConfirmDialog(String message) {
        // 实例化自定义对话框
        Dialog dialog = new MessageDialog(activity, "提示框", message, false, this, R.style.message_dialog);
        // Because this presenter is passed in as the listener, pressing OK reaches onOkClick,
        // which sends the stored orderState.
        dialog.show(); // 显示对话框
    }

    /**
     * 请求修改单项返回订单状态值
     *
     * @param typeNumber 操作类型
     * @param orderId    订单ID值
     */
    private void updateOrderState(final String typeNumber, String orderId) {
        // 显示加载动画
        view.setLoading2(true);
        // 初始化请求数据
        UpdataOrderStateRequest request = new UpdataOrderStateRequest();
        // 设置请求操作的订单ID
        request.setOrderId(orderId);
        // 设置请求操作的行为方式
        request.setType(typeNumber);
        // 执行请求运行
        ApiImpl.getInstance().updataOrderState(request, new CallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseData<String> responseData, String s2) {
                // Hides the loading animation, runs onActionSuccess with the sent type, and then
                // sets the static reload flag.
                handleUpdateSuccess(s, responseData, s2);
            }

            /**
             * 处理订单数据修改返回值
             *
             * @param responseData  返回请求数据
             */
            public void handleUpdateSuccess(String s, ResponseData<String> responseData, String s2) {
                LogUtils.log("onSuccess", "onSuccess");
                // 隐藏请求动画
                view.setLoading2(false);
                // 执行成功回调操作
                onActionSuccess(typeNumber);
                // A static flag on UserFragment, read there to decide whether to reload order
                // data.
                UserFragment.reloadOrderInfo = true; // 重新加载订单数据
            }

            @Override
            public void onFailed(final String s, ResponseData responseData) {
                LogUtils.log("onFailed", "onFailed");
                // 隐藏加载动画
                view.setLoading2(false);
                // 判断失败后消息提示内容是否为空
                if (!TextUtils.isEmpty(s)) {
                    // 显示失败消息
                    ToastUtils.show(s);
                } else {
                    // 显示默认错误消息
                    ToastUtils.show(activity.getString(R.string.order_list_updata_failed));
                }
            }

            @Override
            public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String s) {
                // Network failures always show the default update-failed string.
                LogUtils.log("onNetWorkFailed", throwable.toString());
                // 隐藏加载动画
                view.setLoading2(false);
                // 显示默认错误消息
                ToastUtils.show(activity.getString(R.string.order_list_updata_failed));
            }
        });
    }

    public void setBusy(boolean busy) {
        // Affects only parses that finish after the flag is set; a display already posted to the
        // UI thread still runs.
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public void onOkClick(Dialog dialog) {
        dialog.dismiss(); // 关闭对话框
        // Uses orderState from the last onOrderAction and orderId from the last parse, so orderId
        // is null if no order has been parsed yet.
        updateOrderState(orderState, orderId); // 请求修改订单状态
    }

    @Override
    public void onNoClick(Dialog dialog) {
        // Only closes the dialog; orderState keeps the cancelled action until the next
        // onOrderAction.
        dialog.dismiss(); // 关闭对话框
    }

    /**
     * 展示自定义提示框
     *
     * @param context
     * @param title
     * @param message
     * @param leftButton
     * @param rightButton
     */
    public void showDialog(Context context, String title, String message,
                           String leftButton, String rightButton) {
        // Uses its own listener instead of this presenter, so pressing its buttons never triggers
        // an order update.
        Dialog dialog = new MessageDialog(context, title, message,
                leftButton, rightButton, true, new MessageDialog.MessageDialogListener() {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNoClick(Dialog dialog) {

            }
        });
        // Back and outside touches cannot close this dialog, and onNoClick does not dismiss it
        // here. Only onOkClick closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

}
