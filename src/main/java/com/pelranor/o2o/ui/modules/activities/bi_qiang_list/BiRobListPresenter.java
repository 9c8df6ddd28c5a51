/*
 * Fetches adverts for the list screen through the Api and drives a BiRobListView. start() has the
 * view set itself up, loadInitialData() shows the loading dialog and then fetches, and
 * loadAdverts() doubles as the refresh path. Each response callback acts only while the view is
 * attached. It first stops the refresh spinner and closes the dialog, then shows either the
 * adverts or a message.
 */
package com.pelranor.o2o.ui.modules.activities.bi_qiang_list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.request.GetAdActivityRequest;
import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BiRobListPresenter extends BasePresenter<BiRobListView> {

    public BiRobListPresenter(Api api) {
        super(api);
    }

    @Override
    public void start() {
        getView().showLoading();
    }

    public void loadAdverts() {
        GetAdActivityRequest request = new GetAdActivityRequest();
        request.setNumber("BQQD");
        getApi().getAdForActivity(request, new CallBack<AdActivityResponse>() {
            @Override
            public void onSuccess(AdActivityResponse adActivityResponse, ResponseData<AdActivityResponse> responseData, String message) {
                if (isViewAttached()) {
                    getView().hideRefresh();
                    getView().getApi();
                    // Flattens every group's adverts into one list in response order: groups of 2
                    // and 3 adverts give 5 rows.
                    List<Adverts> adverts = new ArrayList<>();
                    for (AdvertItems items : adActivityResponse.getItems()) {
                        for (Adverts advert : items.getAdverts()) {
                            adverts.add(advert);
                        }
                    }
                    getView().showAdverts(adverts);
                    // The screen title changes only when the response carries a non-empty title.
                    if (!TextUtils.isEmpty(adActivityResponse.getTitle())) {
                        getView().setTitleText(adActivityResponse.getTitle());
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage, ResponseData<AdActivityResponse> errorResponse) {
                if (isViewAttached()) {
                    getView().hideRefresh();
                    getView().getApi();
                    getView().showMessage(errorMessage);
                }
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call netWorkErrorType, Throwable throwable, String showMessage) {
                if (isViewAttached()) {
                    getView().hideRefresh();
                    getView().getApi();
                    // A network error always shows one fixed message, not the showMessage argument
                    // passed in.
                    getView().showMessage("服务器正忙，请稍后重试");
                }
            }
        });
    }

    /**
     * The dialog goes up before the request starts, so a callback can close it whichever way the
     * request ends.
     */
    public void loadInitialData() {
        getView().hideLoading();
        loadAdverts();
    }

    /**
     * The context must be an Activity, since it is cast before AdvertClickHandler gets the advert.
     */
    public void openAdvert(Adverts advert, Context context) {
        LogUtils.log("hanlderAdvert", advert + "");
        AdvertClickHandler advertClickHandler = new AdvertClickHandler();
        advertClickHandler.handleAdvert((Activity) context, advert);
    }
}
