/*
 * Drives the order confirmation screen's three server calls through the ApiImpl singleton and
 * reports each outcome to a ConfirmOrderView: loading the goods for the cart items, counting
 * vouchers for the non-gift items, and submitting the order. Every call is asynchronous, and its
 * CallBack ends in one of three ways: success, a failure reported by the server, or a network
 * failure. Each of those paths either gives the view a result or clears the loading indicator, so
 * the screen is not left blocked. The view and context are set once in the constructor and shared
 * by all the callbacks.
 */
package com.pelranor.o2o.ui.modules.activities.new_comfirm_order;

import android.app.Dialog;
import android.content.Context;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.CouponRequest;
import com.pelranor.o2o.dao.pojo.request.GetConfirmOrderDataRequest;
import com.pelranor.o2o.dao.pojo.request.SubmitOrderRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.ConfirmOrderReponse;
import com.pelranor.o2o.dao.pojo.response.GetVouchersReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderPresenter {

    /**
     * Both fields are read from inside the anonymous callbacks; the context is used only to build
     * the failure dialog in submitOrder2.
     */
    ConfirmOrderView view;
    Context context;

    public ConfirmOrderPresenter(Context context, ConfirmOrderView view) {
        this.view = view;
        this.context = context;
    }


    /**
     * 提交订单
     */
    public void submitOrder2(SubmitOrderRequest request) {
        // Loading is switched on before the request and switched off in each of the three
        // callbacks; on success the result is shown first and loading is cleared after it.
        view.setLoading(true);
        ApiImpl.getInstance().submitOrder(request, new CallBack<ConfirmOrderReponse>() {
            @Override
            public void onSuccess(ConfirmOrderReponse response, ResponseData<ConfirmOrderReponse> responseData, String msg) {
                view.showOrderResult(response);
                view.setLoading(false);
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                view.setLoading(false);
                // A failure reported by the server shows its message in a dialog whose two buttons
                // only dismiss it, so the user stays on the screen and can submit again.
                new MessageDialog(context, "温馨提示", msg, true, new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onNoClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(Dialog dialog) {
                        dialog.dismiss();

                    }
                }).show();
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable throwable, String s) {
                view.setLoading(false);
                // A network failure gets only a toast, not the dialog used for server failures.
                ToastUtils.show("网络请求失败，请稍后再试吧^-^");
            }
        });

    }

    /**
     * 加载优惠券数量
     */
    public void loadVoucherCount(List<ShoppingCartItem> list) {
        //把赠送的商品排除在外
        List<ShoppingCartItem> goodsList = new ArrayList<>();
        // Items with giveType "2" are the same items the adapter marks with the gift icon; they
        // are left out, so a cart of three items where one has giveType "2" sends two.
        for (ShoppingCartItem item : list) {
            if (!"2".equals(item.getGiveType())) {
                goodsList.add(item);
            }
        }

        // The filtered list goes out as a single JSON string built by Gson, together with the
        // current user's id and a fixed coupon status of 3.
        CouponRequest request = new CouponRequest();
        request.setUid(User.userInfo.getId());
        request.setCouponStatus(3);
        request.setGoodsList(new Gson().toJson(goodsList));
        ApiImpl.getInstance().getVouchersList(request, new CallBack<BaseListReponse<GetVouchersReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<GetVouchersReponse> response, ResponseData<BaseListReponse<GetVouchersReponse>> responseData, String msg) {
                // Only the number of returned vouchers is used. Both failure paths report 0, so
                // the view shows no vouchers instead of an error. Loading is never touched here,
                // so this call can overlap loadConfirmOrderData.
                view.showVoucherCount(response.getItems().size());
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                view.showVoucherCount(0);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable throwable, String s) {
                view.showVoucherCount(0);
            }
        });
    }


    /**
     * Sends the whole cart list, gifts included, and passes the list the server returns to the
     * view. On either kind of failure the view receives null instead of a list, so showGoods must
     * handle null.
     */
    public void loadConfirmOrderData(List<ShoppingCartItem> list) {
        view.setLoading(true);
        GetConfirmOrderDataRequest request = new GetConfirmOrderDataRequest();
        request.setGoods(list);
        ApiImpl.getInstance().getConfirmOrderData(request, new CallBack<BaseListReponse<ShoppingCartItem>>() {
            @Override
            public void onSuccess(BaseListReponse<ShoppingCartItem> response, ResponseData<BaseListReponse<ShoppingCartItem>> responseData, String msg) {
                view.showGoods(response.getItems());
                view.setLoading(false);
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                view.showGoods(null);
                view.setLoading(false);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable throwable, String s) {
                view.showGoods(null);
                view.setLoading(false);
            }
        });
    }
}
