/*
 * Loads the three data sets of the home screen and hands each result to the attached view. loadAll
 * starts an advert request, a first-page request for the time-limited buy list and a category
 * request; each reports to its own callback, and none depends on another's result. A successful
 * response passes its item list to the matching show method. A server failure or a network failure
 * passes null instead, so the view can show an empty state. Every call into the view, including
 * click forwarding, is guarded by isViewAttached, so results that arrive after the view has
 * detached are dropped.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.util.Log;
import android.view.View;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.request.GetAdvertRequest;
import com.pelranor.o2o.dao.pojo.request.GetPunctualBuyListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.PunctualBuyListResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;
import retrofit2.Call;

import java.util.List;

public class IndexFragmentPresenter extends BasePresenter<IndexFragmentView> {
    public IndexFragmentPresenter(Api api) {
        super(api);
    }

    /**
     * Left empty, so nothing is loaded when the presenter starts; loading runs only through
     * loadAll.
     */
    @Override
    public void start() {

    }
    //活动的点击监听
    public void handleItemClick(View v){
        // A click that arrives while no view is attached is ignored.
        if (isViewAttached()) {
            getView().onItemClicked(v);
        }
    }


    /**
     * The three loads share no state, so changing their order only changes which request is sent
     * first.
     */
    public void loadAll() {
        //加载轮播图
        loadAdverts();
        //加载限时购买数据
        loadPunctualBuyList();
        //加载主界面顶部的 分类界面的集合
        loadCategories();
    }

    /**
     * 加载服务器返回的原始类别集合
     */
    private void loadCategories() {
        getApi().getOriginalCategory(new CallBack<BaseListReponse<Category>>() {
            @Override
            public void onSuccess(BaseListReponse<Category> categoryBaseListReponse, ResponseData<BaseListReponse<Category>> data, String msg) {
                // Success is routed to the helper below; both failure paths show null instead of a
                // list.
                onCategoriesLoaded(categoryBaseListReponse, data, msg);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                if (isViewAttached()) {
                    getView().showCategories(null);
                }
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                if (isViewAttached()) {
                    getView().showCategories(null);
                }
            }

            // A plain method on the anonymous callback, not an override; onSuccess is its only
            // caller.
            public void onCategoriesLoaded(BaseListReponse<Category> response, ResponseData<BaseListReponse<Category>> data, String message) {
                Log.i("getcategoryName", "getOriginalCategory onsucc=---" + response.getItems().size());
                if (isViewAttached()) {
                    getView().showCategories(response.getItems());
                }
            }

        });
    }

    private void loadAdverts() {
        GetAdvertRequest request = new GetAdvertRequest();
        request.setNumber("AD_INDEX");
        getApi().getAdverts(request, new CallBack<BaseListReponse<AdvertItems>>() {
            @Override
            public void onSuccess(BaseListReponse<AdvertItems> advertsResponse, ResponseData<BaseListReponse<AdvertItems>> data, String msg) {
                onAdvertsLoaded(advertsResponse, data, msg);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                if (isViewAttached()) {
                    // The cast only gives the null argument a static type for the call.
                    getView().showAdverts((List<AdvertItems>) null);
                }
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                if (isViewAttached()) {
                    getView().showAdverts((List<AdvertItems>) null);
                }
            }

            public void onAdvertsLoaded(BaseListReponse<AdvertItems> response, ResponseData<BaseListReponse<AdvertItems>> data, String message) {
                if (isViewAttached()) {
                    getView().showAdverts(response.getItems());
                }
            }

        });
    }

    private void loadPunctualBuyList() {
        GetPunctualBuyListRequest request = new GetPunctualBuyListRequest();
        // Activity id and start date go out as empty strings.
        request.setActivityId("");
        request.setStartDate("");
        // A user who is not logged in sends a null uid rather than skipping the request.
        request.setUid(User.userInfo != null ? User.userInfo.getId() : null);
        request.setDefaultPanic("1");
        // Only the first page of 10 is requested; this presenter never asks for later pages.
        request.setPage(1);
        request.setPageSize(10);
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        getApi().getPunctualBuyList(request, new CallBack<PunctualBuyListResponse>() {
            @Override
            public void onSuccess(PunctualBuyListResponse punctualBuyListResponse, ResponseData<PunctualBuyListResponse> data, String msg) {
                onPunctualBuyLoaded(punctualBuyListResponse, data, msg);
            }

            @Override
            public void onFailed(String error, ResponseData data) {
                if (isViewAttached()) {
                    getView().showPunctualBuy(null);
                }
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                if (isViewAttached()) {
                    getView().showPunctualBuy(null);
                }
            }


            public void onPunctualBuyLoaded(PunctualBuyListResponse response,
                                            ResponseData<PunctualBuyListResponse> data, String message) {
                if (isViewAttached()) {
                    getView().showPunctualBuy(response.getItems());
                }
            }
        });
    }

}
