/*
 * Callbacks through which RejectPresenter updates RejectActivity's list, empty, error and
 * regret-result states, on top of the setup and loading callbacks inherited from ViewInitCallback.
 */
package com.pelranor.o2o.ui.modules.activities.customer_service_list;

import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

import java.util.List;

public interface RejectView extends ViewInitCallback {

    void setErrorVisible(boolean isError);

    void setNoDataVisible(boolean isNoData);

    void showOrders(List<OrderReponse> orders);

    void onRegretResult(String order_sn, boolean result);
}
