/*
 * Takes the address form from the view, builds an UpdateGoodsAddress request and sends it through
 * the ApiImpl singleton. The async callback then clears the view's loading state and reports the
 * outcome. A non-empty deliveryId turns the save into an update: it is put in the request and
 * passed to showSaveLoading as isUpdate. The uid comes from User.userInfo when User.getUserID()
 * returns true, and is an empty string otherwise.
 */
package com.pelranor.o2o.ui.modules.activities.new_delivery_address.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.UpdateGoodsAddress;
import com.pelranor.o2o.dao.pojo.response.IdResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.ViewInitializer;
import com.pelranor.o2o.utils.ToastUtils;

public class AddressSavePresenter extends ViewInitializer<DeliveryAddressView> {

    public AddressSavePresenter(Activity context, DeliveryAddressView view) {
        super(context, view);
    }

    /**
     * 保存当前地址
     * @param deliveryId
     */
    public void saveAddress(final String deliveryId, String userRegionId, String regionName){

        // uid is never null when sent. It is the user info id if User.getUserID() is true,
        // otherwise "".
        String uid = null;
        if(User.getUserID()){
            uid = User.userInfo.getId();
        }else{
            uid = "";
        }
        final String realName = view.getName();
        final String tel = view.getPhone();
        // When isInputValid is false nothing is sent and loading is never switched on. Any
        // feedback on the bad input is left to the view.
        if(view.isInputValid()){
            view.setLoading(true);
            UpdateGoodsAddress obj = new UpdateGoodsAddress();
            // The id is set only for a non-empty deliveryId, so a null or "" id leaves the request
            // without one. That same test yields isUpdate in the callbacks.
            if(!TextUtils.isEmpty(deliveryId)) {
                obj.setId(deliveryId);
            }
            obj.setUid(uid);
            obj.setDetailedAddress(view.getDetailedAddress());
            obj.setName(realName);
            obj.setPhone(tel);
            obj.setIsDef(view.getIsDef());
            obj.setRegionName(regionName);
            // The region id passed in by the caller is sent in the parentIds field, while
            // regionName goes in separately.
            obj.setParentIds(userRegionId);
            ApiImpl.getInstance().updateGetGoodsAddress(obj, new CallBack(){
                @Override
                public void onSuccess(Object obj, ResponseData rd, String response) {
                    handleSaveSuccess((IdResponse) obj, rd, response);
                }

                // On success showSaveLoading(true, isUpdate) runs before loading is cleared. The
                // id and region id returned in the response are then handed back to the view.
                public void handleSaveSuccess(IdResponse obj, ResponseData<IdResponse> rd, String response) {
                    view.showSaveLoading(true, !TextUtils.isEmpty(deliveryId));
                    view.setLoading(false);
                    view.showSavedAddress(obj.getId(), obj.getRegionId());
                }

                @Override
                public void onFailed(String message, ResponseData rd) {
                    // On a server-side failure the message is toasted and loading is cleared.
                    // showSaveLoading is not called on this path.
                    ToastUtils.show(message);
                    view.setLoading(false);
                }

                @Override
                public void onNetWorkFailed(retrofit2.Call type, Throwable e, String errorMessage) {
                    // On a network failure the view gets showSaveLoading(false, isUpdate) and no
                    // toast.
                    view.showSaveLoading(false, !TextUtils.isEmpty(deliveryId));
                    view.setLoading(false);
                }
            });
        }
    }
}
