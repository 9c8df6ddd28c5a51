/*
 * Asks the Api for ad activity data using the caller's request and passes the answer to a
 * PreferentialActivityView. The view's hideLoading is called before the request, and its getApi is
 * called first in each of the three callbacks. A non-empty item list goes to showAdActivity. An
 * empty or null result and a failed call both end in showMessage; the network case passes its own
 * error text.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity;

import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import retrofit2.Call;
import com.pelranor.o2o.dao.pojo.request.GetAdActivityRequest;
import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;

/**
 * PreferentialActivityPresenter
 * <p/>
 * 优惠类型
 */
public class PreferentialActivityPresenter extends BasePresenter<PreferentialActivityView> {

    public PreferentialActivityPresenter(Api api) {
        super(api);
    }

    @Override
    public void start() {
        getView().showLoading();
    }

    /**
     * 获取优惠类型列表
     */
    public void loadAdActivity(GetAdActivityRequest getAdActivityRequest) {
        getView().hideLoading();
        getApi().getAdForActivity(getAdActivityRequest, new CallBack<AdActivityResponse>() {
            @Override
            public void onSuccess(AdActivityResponse result, ResponseData<AdActivityResponse> responseData, String msg) {
                getView().getApi();
                // A result is shown only if it is non-null, has a non-null item list and holds at
                // least one item; otherwise the user sees "no data".
                if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                    getView().showAdActivity(result);
                } else {
                    getView().showMessage("no data");
                }
            }

            @Override
            public void onFailed(String errorMsg, ResponseData responseData) {
                getView().getApi();
                getView().showMessage("no data");
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String errorMsg) {
                getView().getApi();
                getView().showMessage(errorMsg);
            }
        });
    }
}
