/*
 * Screen contract driven by AddressPresenter. showLoading takes a string resource id to display,
 * and the presenter passes 0 with false when hiding. removeAddressItem identifies rows by address
 * id, not position.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_address.mvp;

import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

import java.util.List;

public interface AddressView extends ViewInitCallback {
    void showAddressList(List<GetDeliveryAddressReponse> address);
    void showAddress(GetDeliveryAddressReponse address);
    void removeAddressItem(String id);
    void setRetryVisible(boolean show);
    void setEmptyVisible(boolean show);
    void showMessage(int message);
    void showLoading(boolean loading, int content);
}
