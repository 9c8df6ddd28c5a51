/*
 * Connects the after-sales detail request to the screen: it sends the request through ApiImpl and
 * turns each callback into RefundDetailsView calls. The constructor calls showLoading at once,
 * which the activity uses to bind its views. A success with data leads to showDetail, a failed
 * call to a message, and a network failure to a message plus the retry dialog.
 */
package com.pelranor.o2o.ui.modules.activities.new_refund_detail;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetAfterSaleDetailRequest;
import com.pelranor.o2o.dao.pojo.response.GetAfterSaleDetailReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;

/**
 * RefundDetailsActivity的Presenter
 */
public class RefundDetailsPresenter {

    RefundDetailsView view;

    public RefundDetailsPresenter(RefundDetailsView view){
        this.view = view;
        view.showLoading();
    }

    /**
     * 售后详情请求
     * @param request
     */

    public void fetchDetail(GetAfterSaleDetailRequest request){
        // Shows the loading dialog. Every callback path closes it via
        // getApi.
        view.hideLoading();
        ApiImpl.getInstance().getAfterSaleDetail(request, new CallBack() {
            @Override
            public void onSuccess(Object Data, ResponseData responseData, String msg) {
                // Data is cast to the response type; a null Data passes the cast and is handled as
                // no data.
                handleResponse((GetAfterSaleDetailReponse) Data, responseData, msg);
            }

            public void handleResponse(GetAfterSaleDetailReponse needToPayOrders, ResponseData<GetAfterSaleDetailReponse> responseData, String msg) {
                // With null data only the loading dialog closes. No message or empty view is
                // shown.
                if (needToPayOrders != null) {
                    view.showDetail(needToPayOrders);
                    view.getApi();
                } else {
                    view.getApi();
                }
            }

            @Override
            public void onFailed(String failMessage, ResponseData responseData) {
                view.getApi();
                view.showMessage(failMessage);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call type, Throwable e, String msg) {
                view.getApi();
                view.showMessage(msg);
                // Only network failures offer a retry; a failure reported through onFailed just
                // shows its message.
                view.showRetryDialog();
            }
        });

    }

}
