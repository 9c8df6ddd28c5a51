/*
 * Receives results from ConfirmOrderPresenter: loading state, the goods list (null when loading
 * failed), the order result, and the voucher count (0 on failure).
 */
package com.pelranor.o2o.ui.modules.activities.new_comfirm_order;

import com.pelranor.o2o.dao.pojo.response.ConfirmOrderReponse;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;

import java.util.List;

public interface ConfirmOrderView {
    public void setLoading(boolean isShow);

    public void showGoods(List<ShoppingCartItem> list);

    public void showOrderResult(ConfirmOrderReponse response);

    public void showVoucherCount(int count);

}
