/*
 * Loads one level of region choices for a key and unit and routes the outcome to CityView. A
 * non-empty item list goes to showCities, together with the unit echoed back in the response. A
 * null or empty list, a server failure and a network failure all end in showEmpty. Every path logs
 * under the same tag.
 */
package com.pelranor.o2o.ui.modules.activities.new_delivery_address.presenter;

import android.app.Activity;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetCityAdressRequest;
import com.pelranor.o2o.dao.pojo.response.GetCityAdressReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.ViewInitializer;
import com.pelranor.o2o.utils.LogUtils;

public class CityPresenter extends ViewInitializer<CityView> {

    public CityPresenter(Activity context, CityView view) {
        super(context, view);
    }

    public void loadCities(String key, String unit){
        GetCityAdressRequest request = new GetCityAdressRequest();
        // The key is sent as the request id and the unit is sent alongside it.
        request.setId(key);
        request.setUnit(unit);
        ApiImpl.getInstance().getCityAdress(request, new CallBack(){
            @Override
            public void onSuccess(Object obj, ResponseData rd, String response) {
                handleCitiesSuccess((GetCityAdressReponse) obj, rd, response);
            }

            public void handleCitiesSuccess(GetCityAdressReponse obj, ResponseData<GetCityAdressReponse> rd, String response) {
                LogUtils.log("getCityAdressReponse", response);
                // A null list and a zero-size list are treated alike and fall through to
                // showEmpty, the same as a failed call.
                if (obj.getItems() != null
                        && obj.getItems().size() > 0) {
                    // The unit passed on is the one in the response, not the unit argument of
                    // loadCities.
                    view.showCities(obj.getUnit(), obj.getItems());
                }else{
                    view.showEmpty();
                }
            }

            @Override
            public void onFailed(String message, ResponseData rd) {
                LogUtils.log("getCityAdressReponse", message);
                view.showEmpty();
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call type, Throwable e, String errorMessage) {
                LogUtils.log("getCityAdressReponse", errorMessage);
                view.showEmpty();
            }
        });
    }
}
