/*
 * Fetches the current user's after-sales orders one page at a time through ApiImpl and pushes the
 * results to RejectView. initialize must run first: it asks the view to bind its widgets and
 * listeners, and it captures the user id that every request sends. The first page replaces the
 * accumulated list and later pages are appended to it; the same list object is handed to the view,
 * which may remove entries from it. Both failure callbacks switch the view to its error state and
 * end loading.
 */
package com.pelranor.o2o.ui.modules.activities.customer_service_list;

import android.app.Activity;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetAfterSalesOrderRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.ViewInitializer;
import com.pelranor.o2o.utils.ToastUtils;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class RejectPresenter extends ViewInitializer<RejectView> {

    private String userId;
    /**
     * Accumulated orders across pages; shared by reference with the view through showOrders.
     */
    private List<OrderReponse> orders = new ArrayList<>();
    private static final String SEPARATOR = ",";
    private static final String CHARGEBACK_APPLY = "CHARGEBACKAPPLY";
    private static final String ALREADY_CHARGEBACK = "ALREADCHARGEBACK";

    public RejectPresenter(Activity activity, RejectView view) {
        super(activity, view);
    }

    @Override
    public void initialize() {
        view.initView(null);
        view.loadData();
        // Falls back to an empty id when no user is signed in, and it is read once, so a later
        // sign-in is not picked up.
        userId = User.userInfo != null ? User.userInfo.getId() : "";
    }

    public void loadPage(int page, int pageSize) {
        requestOrders(page, pageSize);
    }

    public void onRegretStarted(String order_sn) {
        view.setLoading(true);
    }

    public void requestOrders(final int page, int pageSize) {
        view.setLoading(true);

        GetAfterSalesOrderRequest getAfterSalesOrderRequest = new GetAfterSalesOrderRequest();
        getAfterSalesOrderRequest.setUid(userId);
        getAfterSalesOrderRequest.setPage(page);
        getAfterSalesOrderRequest.setPageSize(pageSize);

        ApiImpl.getInstance().getAfterSalesOrder(getAfterSalesOrderRequest, new CallBack<BaseListReponse<OrderReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<OrderReponse> orderReponseBaseListReponse, ResponseData<BaseListReponse<OrderReponse>> responseData, String s) {
                handleOrdersResponse(orderReponseBaseListReponse,responseData,s);
            }

            @Override
            public void onFailed(String errorMessage, ResponseData responseData) {
                view.setErrorVisible(true);
                ToastUtils.show(errorMessage);
                view.setLoading(false);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String originData) {
                view.setErrorVisible(true);
                ToastUtils.show("");
                view.setLoading(false);
            }

            public void handleOrdersResponse(BaseListReponse<OrderReponse> response, ResponseData<BaseListReponse<OrderReponse>> data, String raw) {
                // The empty layout appears only for a first page with no items; an empty later
                // page keeps the rows already loaded on screen.
                if (page > 1 || response.getItems()!=null&&response.getItems().size()>0) {
                    view.setNoDataVisible(false);
                }else {
                    view.setNoDataVisible(true);
                }
                // On page 1 the old list is cleared and, if the response has items, replaced by
                // the response's list. For page 2 with 40 new items on top of 40, the list reaches
                // 80 = 2*40, so the activity's scroll check can request page 3.
                if (page == 1) {
                    orders.clear();
                    orders = response.getItems() != null ? response.getItems() : orders;
                } else if (response.getItems() != null) {
                    orders.addAll(response.getItems());
                }
                // Rows are shown before loading ends, and the error state is cleared last, so the
                // list and refresh layout are visible again after a failed attempt.
                view.showOrders(orders);
                view.setLoading(false);
                view.setErrorVisible(false);
            }
        });
    }

}
