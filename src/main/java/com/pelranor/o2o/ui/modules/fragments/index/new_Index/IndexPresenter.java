/*
 * Loads the home screen's content and passes each result to the attached IndexView. loadData sends
 * three independent requests (adverts, pre-sale goods, top-level categories) through the Api given
 * to the constructor, and loadSimilarGoods sends a fourth when a caller asks for it. Each callback
 * casts the result to the type it expects and passes it to the matching show method, or passes
 * null after a business or network failure, so every show method must accept null. Callbacks can
 * finish in any order and touch the view only while isViewAttached() is true, so a response that
 * arrives after detach is dropped.
 */
package com.pelranor.o2o.ui.modules.fragments.index.new_Index;

import android.util.Log;
import android.view.View;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.request.GetAdvertRequest;
import com.pelranor.o2o.dao.pojo.request.GetPunctualBuyListRequest;
import com.pelranor.o2o.dao.pojo.request.GetSimilarGoodsRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PunctualBuyListResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;

public class IndexPresenter  extends BasePresenter<IndexView> {

    public IndexPresenter(Api api) {
        super(api);
    }

    /**
     * Starts the three requests one after another without waiting for any of them, so the view can
     * receive adverts, pre-sale goods and categories in any order.
     */
    public void loadData(){
        loadAdverts();
        loadPunctualBuys();
        loadCategories();
    }

    //获取一级类目
    private void loadCategories(){
        // Both kinds of failure send null categories to the view rather than leaving earlier data
        // in place.
        getApi().getOriginalCategory(new CallBack() {
            @Override
            public void onSuccess(Object data, ResponseData responseData, String message) {
                // Only the raw BaseListReponse type is checked at runtime; the Category element
                // type is not checked by this cast.
                onCategoriesLoaded((BaseListReponse<Category>)data,responseData,message);
            }

            @Override
            public void onFailed(String message, ResponseData data) {
                if(isViewAttached()){
                    getView().showCategories(null);
                }
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable t, String logMessage) {
                if(isViewAttached()){
                    getView().showCategories(null);
                }
            }
        });
    }

    private void onCategoriesLoaded(BaseListReponse<Category> data,ResponseData<BaseListReponse<Category>> responseData, String message){
        // The log line runs before the attach check, so it fires even when the view has already
        // gone.
        Log.i("getcategoryName","getOriginalCategory onsucc=---"+data.getItems().size());
        if(isViewAttached()){
            getView().showCategories(data);
        }
    }
    private void loadAdverts(){
        GetAdvertRequest request = new GetAdvertRequest();
        // Asks for the adverts stored under the AD_INDEX key.
        request.setNumber("AD_INDEX");
        getApi().getAdverts(request, new CallBack() {
            @Override
            public void onSuccess(Object data, ResponseData responseData, String message) {
                onAdvertsLoaded((BaseListReponse<AdvertItems>) data, responseData, message);
            }

            @Override
            public void onFailed(String message, ResponseData data) {
                if(isViewAttached()){
                    getView().showAdverts((BaseListReponse<AdvertItems>)null);
                }
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable t, String logMessage) {
                if(isViewAttached()){
                    getView().showAdverts((BaseListReponse<AdvertItems>)null);
                }
            }
        });
    }
    private void onAdvertsLoaded(BaseListReponse<AdvertItems> data,ResponseData<BaseListReponse<AdvertItems>> responseData, String message){
        if(isViewAttached()){
            getView().showAdverts(data);
        }
    }
    //加载预售商品
    private void loadPunctualBuys(){

        GetPunctualBuyListRequest request = new GetPunctualBuyListRequest();
        request.setActivityId("");
        request.setStartDate("");
        // User.userInfo is null when no user info is held; in that case the uid is sent as null
        // instead of reading an id.
        request.setUid(User.userInfo != null ? User.userInfo.getId():null);
        request.setDefaultPanic("1");
        // Only the first page of 10 items is requested, and this presenter never asks for a later
        // page.
        request.setPage(1);
        request.setPageSize(10);
        // The city comes from the shared address instance, so the list follows whichever city that
        // object currently ranks first.
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        getApi().getPunctualBuyList(request, new CallBack() {
            @Override
            public void onSuccess(Object data, ResponseData responseData, String message) {
                onPunctualBuysLoaded((PunctualBuyListResponse)data,responseData,message);
            }

            @Override
            public void onFailed(String message, ResponseData data) {
                if(isViewAttached()){
                    getView().showPreSaleGoods(null);
                }
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable t, String logMessage) {
                if(isViewAttached()){
                    getView().showPreSaleGoods(null);
                }
            }
        });
    }

    private void onPunctualBuysLoaded(PunctualBuyListResponse data,ResponseData<PunctualBuyListResponse> responseData, String message){
        if(isViewAttached()){
            getView().showPreSaleGoods(data);
        }
    }
    //加载相似商品
    public void loadSimilarGoods(GetSimilarGoodsRequest request){
        // The caller builds this request, and the method can be called many times; each call shows
        // its own result, so overlapping calls reach the view in whatever order the responses
        // arrive.
        getApi().getSimilarGoods(request, new CallBack() {
            @Override
            public void onSuccess(Object data, ResponseData responseData, String message) {
                onSimilarGoodsLoaded((BaseListReponse<GoodsReponse>)data,responseData,message);
            }

            @Override
            public void onFailed(String message, ResponseData data) {
                if(isViewAttached()){
                    getView().showSimilarGoods(null);
                }
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable t, String logMessage) {
                if(isViewAttached()){
                    getView().showSimilarGoods(null);
                }
            }
        });
    }

    private void onSimilarGoodsLoaded(BaseListReponse<GoodsReponse> data,ResponseData<BaseListReponse<GoodsReponse>> responseData, String message){
        if(isViewAttached()){
            getView().showSimilarGoods(data);
        }
    }


    /**
     * Left empty; loading starts from loadData, not from start().
     */
    @Override
    public void start() {

    }
    //点击事件
    public void onClick(View view ){

        // The view decides what the click means; clicks that come after detach are ignored.
        if(isViewAttached()){
            getView().onViewClicked(view);
        }
    }
}
