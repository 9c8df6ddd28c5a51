/*
 * Contract the address form implements for AddressSavePresenter. The getters and isInputValid
 * supply the request fields, while showSaveLoading and showSavedAddress report how the save went.
 */
package com.pelranor.o2o.ui.modules.activities.new_delivery_address.presenter;

import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

public interface DeliveryAddressView extends ViewInitCallback {

    void showDeliveryAddress(GetDeliveryAddressReponse address);


    /**
     * save is true after a successful call and false after a network failure. isUpdate is true
     * when a non-empty delivery id was given.
     */
    void showSaveLoading(boolean save, boolean isUpdate);
    void showSavedAddress(String deliveryId, String regionId);

    String getName();
    String getPhone();
    String getRegionName();
    String getDetailedAddress();
    int getIsDef();
    boolean isInputValid();
}
