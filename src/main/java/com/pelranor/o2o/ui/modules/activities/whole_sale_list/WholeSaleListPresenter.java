/*
 * Builds paged wholesale-goods requests for one fragment and reports the results back through
 * WholeSaleListView. page holds the next page number: a reload resets it to 1, and each response
 * containing items advances it, so the next non-reload call fetches the following page. The view's
 * hideLoading is called before each request. onGoodsLoaded follows on success, and showMessage
 * follows on a server or network failure.
 */
package com.pelranor.o2o.ui.modules.activities.whole_sale_list;

import android.view.View;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetWholeSaleListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.ui.views.customer_views.PriceTabView;

public class WholeSaleListPresenter extends BasePresenter<WholeSaleListView> {

    /**
     * One-based number of the next page to request.
     */
    private int page = 1;

    /**
     * Items per request. For example, 45 records take three requests: 20, 20 and 5.
     */
    public static final int PAGE_SIZE = 20;

    public WholeSaleListPresenter(Api api) {
        super(api);
    }

    @Override
    public void start() {

    }

    public void initViews(View view) {
        // With no view attached, nothing is wired.
        if (isViewAttached()) {
            getView().initViews(view);
        }
    }

    /**
     * Sends nothing when no view is attached. reload is captured for the callback so the view
     * knows whether to clear its list.
     */
    public void loadList(final boolean reload, int listType, final String activityId) {
        if (isViewAttached()) {
            getView().hideLoading();
            if (reload) {
                page = 1;
            }
            GetWholeSaleListRequest request = new GetWholeSaleListRequest();
            request.setActivityId(activityId);
            // The city comes from the user's stored address.
            request.setCityId(User.getAddressInstance().getPriorityCityId());
            // Maps the sort constant to the request's sort code. Any other listType leaves the
            // sort unset.
            if (listType == PriceTabView.SORT_BY_PRICE_ASC) {
                request.setSort(3);
            } else if (listType == PriceTabView.SORT_BY_PRICE_DESC) {
                request.setSort(2);
            } else if (listType == PriceTabView.SORT_BY_SALE_AMOUNT) {
                request.setSort(1);
            }
            request.setPage(page);
            request.setPageSize(PAGE_SIZE);

            getApi().getWholeSaleList(request, new CallBack<BaseListReponse<GoodsReponse>>() {
                @Override
                public void onSuccess(BaseListReponse<GoodsReponse> object, ResponseData<BaseListReponse<GoodsReponse>> data, String message) {
                    handleSuccess(object, data, message);
                }

                public void handleSuccess(BaseListReponse<GoodsReponse> data, ResponseData<BaseListReponse<GoodsReponse>> responseData, String msg) {
                    // An empty or null page does not advance page, so a later call asks for the
                    // same page again.
                    if (data != null && data.getItems() != null) {
                        if (data.getItems().size() > 0) {
                            page++;
                        }
                    }
                    getView().onGoodsLoaded(data, reload);
                }

                // Both failure callbacks pass the message through unchanged to showMessage.
                @Override
                public void onFailed(String message, ResponseData data) {
                    //失败的情况下
                    getView().showMessage(message);
                }

                @Override
                public void onNetWorkFailed(retrofit2.Call errorType, Throwable throwable, String message) {
                    //网络请求失败的情况下
                    getView().showMessage(message);
                }
            });
        }
    }

}
