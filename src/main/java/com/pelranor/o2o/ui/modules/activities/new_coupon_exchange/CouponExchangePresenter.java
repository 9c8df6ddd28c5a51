/*
 * Sends the coupon check request through the shared ApiImpl instance and turns each of the three
 * callback outcomes into one showResult call on the view. Success passes true with the server
 * message, while a server-side failure or a network error passes false. The view is held for the
 * presenter's whole life.
 */
package com.pelranor.o2o.ui.modules.activities.new_coupon_exchange;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.CheckCouponCodeRequest;
import com.pelranor.o2o.dao.pojo.response.ResponseData;

public class CouponExchangePresenter {

    CouponExchangeView view;

    public CouponExchangePresenter(CouponExchangeView view) {
        this.view = view;
    }

    public void checkCouponCode(CheckCouponCodeRequest request) {

        // The result type is Void, so only the message text reaches the view.
        ApiImpl.getInstance().checkCouponCode(request, new CallBack<Void>() {
            @Override
            public void onSuccess(Void result, ResponseData<Void> responseData, String msg) {
                view.showResult(true, msg);
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                view.showResult(false, msg);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String defaultMsg) {
                // For any network error the call and defaultMsg are ignored, and the same
                // fixed timeout text is shown.
                view.showResult(false, "网络超时！请稍后重试吧^-^");
            }
        });
    }
}
