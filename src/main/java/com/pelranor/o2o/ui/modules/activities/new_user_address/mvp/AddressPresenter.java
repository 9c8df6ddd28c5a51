/*
 * Drives the address screen by turning requests to load and delete delivery addresses into ApiImpl
 * calls, then mapping each callback outcome onto AddressView state. Both operations show the
 * loading indicator first and hide it on every outcome, passing resource id 0, so the view gets a
 * matching show and hide for each request. The view field used throughout comes from
 * ViewInitializer and is set by the constructor.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_address.mvp;

import android.app.Activity;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetDeliveryAddressRequest;
import com.pelranor.o2o.dao.pojo.request.RemoveAddress;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.ViewInitializer;

import retrofit2.Call;

public class AddressPresenter extends ViewInitializer<AddressView> {

    public AddressPresenter(Activity activtity, AddressView view) {
        super(activtity, view);
    }

    /**
     * Fetches addresses for the user id. A success with a null or zero-size item list shows the
     * empty state plus a message instead of an empty list. Any success hides the retry control,
     * while both failure paths show it.
     */
    public void loadAddresses(String id) {
        view.showLoading(true, R.string.delivery_address_receive);
        GetDeliveryAddressRequest request = new GetDeliveryAddressRequest();
        request.setUid(id);
        ApiImpl.getInstance().getDeliveryAddress(request, new CallBack<BaseListReponse<GetDeliveryAddressReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<GetDeliveryAddressReponse> getDeliveryAddressReponse, ResponseData<BaseListReponse<GetDeliveryAddressReponse>> responseData, String message) {
                if (getDeliveryAddressReponse.getItems() == null || getDeliveryAddressReponse.getItems().size() == 0) {
                    view.setEmptyVisible(true);
                    view.showMessage(R.string.delivery_address_empty);
                } else {
                    view.showAddressList(getDeliveryAddressReponse.getItems());
                    view.setEmptyVisible(false);
                }
                view.setRetryVisible(false);
                view.showLoading(false, 0);
            }

            @Override
            public void onFailed(String message, ResponseData responseData) {
                view.showMessage(R.string.delivery_address_update_failed);
                view.setRetryVisible(true);
                view.showLoading(false, 0);
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable throwable, String responseData) {
                view.showMessage(R.string.delivery_address_update_failed);
                view.setRetryVisible(true);
                view.showLoading(false, 0);
            }
        });
    }

    /**
     * Removes one address. id is final because the callback uses it after this method returns, to
     * drop the matching row from the view, so the list changes only once the server reports
     * success.
     */
    public void deleteAddress(final String id, String uid) {
        view.showLoading(true, R.string.delivery_item_deleting);
        RemoveAddress address = new RemoveAddress();
        address.setId(id);
        address.setUid(uid);
        ApiImpl.getInstance().removeGetGoodsAddress(address, new CallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid, ResponseData<Void> responseData, String message) {
                view.removeAddressItem(id);
                view.showLoading(false, 0);
            }

            @Override
            public void onFailed(String message, ResponseData responseData) {
                // On failure the list is left as it is and only the delivery_item_redelete message
                // is shown.
                view.showMessage(R.string.delivery_item_redelete);
                view.showLoading(false, 0);
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable throwable, String responseData) {
                view.showMessage(R.string.delivery_item_redelete);
                view.showLoading(false, 0);
            }
        });
    }

}
