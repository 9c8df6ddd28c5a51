/*
 * Loads one activity page by its number and drives a SecondMeetingPlaceView through the result.
 * loadActivity calls the view's hideLoading and then sends a GetAdActivityRequest. Each callback
 * checks isViewAttached, so a result that arrives after detachView touches no view. Success sets
 * the title and shows either the empty layout or the content, then calls getApi and showEmpty.
 * Both failure paths call getApi and showMessage.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity.second_preferential_activity;

import android.view.View;

import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import retrofit2.Call;
import com.pelranor.o2o.dao.pojo.request.GetAdActivityRequest;
import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;

/**
 * SecondMeetingPlacePresenter
 * <p/>
 * 二见面活动
 */
public class SecondMeetingPlacePresenter extends BasePresenter<SecondMeetingPlaceView> {

    /**
     * getInstance keeps one shared presenter and ignores the api passed on later calls; the
     * fragment builds its own instance instead.
     */
    private static SecondMeetingPlacePresenter instance;

    public static SecondMeetingPlacePresenter getInstance(Api api) {
        if (instance == null) {
            instance = new SecondMeetingPlacePresenter(api);
        }
        return instance;
    }

    public SecondMeetingPlacePresenter(Api api) {
        super(api);
    }


    @Override
    public void start() {
        getView().showLoading();
    }

    /**
     * The fragment calls this from onCreateView, after attachView has run in onCreate.
     */
    public void initViews(View view) {
        getView().initViews(view);
    }

    /**
     * 加载活动页面
     */
    public void loadActivity(String number) {
        getView().hideLoading();
        GetAdActivityRequest getAdActivityRequest = new GetAdActivityRequest();
        getAdActivityRequest.setNumber(number);
        getApi().getAdForActivity(getAdActivityRequest, new CallBack<AdActivityResponse>() {
            @Override
            public void onSuccess(AdActivityResponse result, ResponseData<AdActivityResponse> responseData, String msg) {
                if (isViewAttached()) {
                    if (result != null)
                        getView().showTitle(result.getTitle());
                    // hasNoAdverts is also true for a null result, so a null result shows the
                    // empty layout without a title update.
                    if (hasNoAdverts(result))
                        getView().showEmpty2();
                    else
                        getView().showActivity(result);
                    getView().getApi();
                    getView().showEmpty();
                }
            }

            @Override
            public void onFailed(String errorMsg, ResponseData responseData) {
                if (isViewAttached()) {
                    getView().getApi();
                    getView().showMessage(errorMsg);
                }
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String errorMsg) {
                if (isViewAttached()) {
                    getView().getApi();
                    getView().showMessage(errorMsg);
                }
            }
        });
    }

    /**
     * 判断返回的数据中所有的Adverts都为空
     */
    public boolean hasNoAdverts(AdActivityResponse result) {
        // Becomes false at the first item with a non-empty advert list. A null result, null or
        // empty items, or items whose lists are all null or empty give true; for example, items
        // with 0, 0 and 2 adverts give false.
        boolean hasNoAdverts = true;
        if (result != null && result.getItems() != null) {
            if (result.getItems().size() != 0) {
                for (int i = 0; i < result.getItems().size(); i++) {
                    if (result.getItems().get(i).getAdverts() != null
                            && result.getItems().get(i).getAdverts().size() != 0) {
                        hasNoAdverts = false;
                        break;
                    }
                }
            }
        }
        return hasNoAdverts;
    }
}
