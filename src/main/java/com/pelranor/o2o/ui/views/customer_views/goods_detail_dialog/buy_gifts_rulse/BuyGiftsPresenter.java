/*
 * Sends a gifts request through the ApiImpl singleton and, on success, hands the typed response to
 * the BuyGiftsView given at construction. The view is fixed for the presenter's lifetime.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog.buy_gifts_rulse;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetGoodsDetailBuyGiftsRequest;
import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailBuyGiftsResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;

import retrofit2.Call;

public class BuyGiftsPresenter {

    BuyGiftsView view;

    public BuyGiftsPresenter(BuyGiftsView view) {
        this.view = view;
    }

    public void requestGifts(GetGoodsDetailBuyGiftsRequest request){
        ApiImpl.getInstance().getGiftsMap(request, new CallBack<GetGoodsDetailBuyGiftsResponse>() {
            @Override
            public void onSuccess(GetGoodsDetailBuyGiftsResponse responseData, ResponseData<GetGoodsDetailBuyGiftsResponse> data, String request) {
                // Only the typed body is passed on; the ResponseData wrapper and the request
                // string are not used.
                view.showGifts(responseData);
            }

            @Override
            public void onFailed(String failedMessage, ResponseData data) {
            }

            @Override
            public void onNetWorkFailed(Call networkErrorType, Throwable e, String request) {

            }
        });
    }
}
