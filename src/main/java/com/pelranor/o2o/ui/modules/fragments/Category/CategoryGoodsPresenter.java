/*
 * Drives a category goods screen through a CategorySearchView. It runs a goods search, fetches a
 * product's property rows and turns them into attribute choices, and adds a SKU to the cart.
 * Searches go through the Api passed to the constructor, while property lookups and cart adds go
 * through the ApiImpl singleton. Each callback checks isViewAttached before touching the view,
 * because a response can arrive after the view has been detached. Toasts are shown whether or not
 * a view is attached.
 */
package com.pelranor.o2o.ui.modules.fragments.Category;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.new_system.PropertyResponse;
import com.pelranor.o2o.dao.pojo.request.AddShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.FindPropertyRequest;
import com.pelranor.o2o.dao.pojo.request.SearchGoodsRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.SearchGoodsItem;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CategoryGoodsPresenter extends BasePresenter<CategorySearchView> {

    public CategoryGoodsPresenter(Api api) {
        super(api);
    }

    @Override
    public void start() {
        // Called when the presenter begins its work; here it only puts the view into its loading
        // state.
        getView().showLoading();
    }

    // 搜索商品
    public void searchGoods2(SearchGoodsRequest goodsRequest, final int page) {
        // The loading state is cleared as soon as the request is sent, not when it returns.
        getView().hideLoading();
        // page is not part of the request. The callback captures it and hands it back unchanged
        // with the results.
        getApi().searchGoods(goodsRequest, new CallBack<BaseListReponse<SearchGoodsItem>>() {
            @Override
            public void onSuccess(BaseListReponse<SearchGoodsItem> response, ResponseData<BaseListReponse<SearchGoodsItem>> data, String message) {
                handleSearchResult(response, data, message);
            }

            public void handleSearchResult(BaseListReponse<SearchGoodsItem> response, ResponseData<BaseListReponse<SearchGoodsItem>> data, String message) {
                if (isViewAttached()) {
                    getView().showSearchGoods(response, page);
                }
            }

            // A server-side failure and a network failure lead to the same showLoading2 call, and
            // neither shows a toast.
            @Override
            public void onFailed(String message, ResponseData data) {
                if (isViewAttached()) {
                    getView().showLoading2();
                }
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call type, Throwable t, String message) {
                if (isViewAttached()) {
                    getView().showLoading2();
                }
            }
        });
    }

    public void loadGoodsProperties(GoodsReponse goods) {
        FindPropertyRequest findPropertyRequest = new FindPropertyRequest();
        // The request combines the user's priority city with the goods' activity id and goods id.
        findPropertyRequest.setCityId(User.getAddressInstance().getPriorityCityId());
        findPropertyRequest.setActivityId(goods.getActivityId());
        findPropertyRequest.setGoodsId(goods.getGoodsId());
        ApiImpl.getInstance().findGoodsProperty(findPropertyRequest, new CallBack<PropertyResponse>() {
            @Override
            public void onSuccess(PropertyResponse propertyResponse, ResponseData<PropertyResponse> responseData, String s) {
                handlePropertyResponse(propertyResponse, responseData, s);
            }

            public void handlePropertyResponse(PropertyResponse propertyResponse, ResponseData<PropertyResponse> responseData, String s) {
                // A null response, or one without items, skips building the map but still
                // reports that the request finished.
                if (propertyResponse != null) {
                    buildAttributeMap(propertyResponse.getItems());
                }

                if (isViewAttached()) {
                    getView().onPropertyRequestFinished();
                }
            }

            // Every outcome, success or either kind of failure, ends in onPropertyRequestFinished.
            // The two failure paths also toast the message they receive.
            @Override
            public void onFailed(String s, ResponseData responseData) {
                ToastUtils.show(s);
                if (isViewAttached()) {
                    getView().onPropertyRequestFinished();
                }
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable throwable, String s) {
                ToastUtils.show(s);
                if (isViewAttached()) {
                    getView().onPropertyRequestFinished();
                }
            }
        });
    }

    /**
     * Turns SKU rows into a list of distinct values for each attribute name. Names come only from
     * the first row's comma-separated attrNames, and part i of every row's attrValues is taken as
     * the value of name i. Example: names "color,size" and rows "red,S", "red,M" and "blue,S" give
     * color -> [red, blue] and size -> [S, M].
     */
    public void buildAttributeMap(List<AttributePOJO> attributePOJOs) {
        // Null or empty input returns without calling the view.
        if (attributePOJOs == null || attributePOJOs.isEmpty()) return;
        LinkedHashMap<String, List<String>> map = new LinkedHashMap<>();
        String[] attrNames = attributePOJOs.get(0).getAttrNames().split(",");
        for (int i = 0; i < attrNames.length; i++) {
            List<String> attrValues = new ArrayList<>();
            for (int j = 0; j < attributePOJOs.size(); j++) {
                // Each row's attrValues is split again for every name. It needs at least as many
                // comma-separated parts as there are names, or this index throws.
                String attrValue = attributePOJOs.get(j).getAttrValues().split(",")[i];
                // Repeated values are dropped, and the first-seen order is kept.
                if (!attrValues.contains(attrValue)) {
                    attrValues.add(attrValue);
                }
            }

            // LinkedHashMap keeps the names in the order they appear in attrNames.
            map.put(attrNames[i], attrValues);
        }

        if (isViewAttached()) {
            // The raw rows are passed to the view along with the grouped map.
            getView().showAttributes(map, attributePOJOs);
        }
    }

    /**
     * Adds count units of the goods' SKU, under its activity id, to the logged-in user's cart.
     */
    public void addToCart(GoodsReponse goods, int count) {
        AddShoppingCartRequest request = new AddShoppingCartRequest();
        request.setActivityId(goods.getActivityId());
        request.setSkuId(goods.getSkuId());
        // The user id is read from User.userInfo, which must already be set when this runs.
        request.setUid(User.userInfo.getId());
        request.setCount(count);
        ApiImpl.getInstance().addShoppingCart(request, new CallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid, ResponseData<Void> responseData, String s) {
                handleAddSuccess(aVoid, responseData, s);
            }

            // Only success hides the second loading state. The failure paths below show a toast
            // and leave that state as it is.
            public void handleAddSuccess(Void aVoid, ResponseData<Void> responseData, String s) {
                ToastUtils.show("添加购物车成功");
                if (isViewAttached()) {
                    getView().hideLoading2();
                }
            }

            @Override
            public void onFailed(String s, ResponseData responseData) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable throwable, String s) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }
        });
    }
}
