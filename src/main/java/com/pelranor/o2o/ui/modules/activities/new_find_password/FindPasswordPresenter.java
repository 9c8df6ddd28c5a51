/*
 * Sends a FindPasswordRequest through the ApiImpl singleton and maps each callback to one
 * showResult call. Success gives true with the raw response string. A server failure gives false
 * with its message, and a network failure gives false with the error message. The only state it
 * holds is the view.
 */
package com.pelranor.o2o.ui.modules.activities.new_find_password;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.FindPasswordRequest;
import com.pelranor.o2o.dao.pojo.response.FindPwdResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;

public class FindPasswordPresenter {
    private FindPasswordView view;

    public FindPasswordPresenter(FindPasswordView view) {
        this.view = view;
    }

    public void submitFindPassword(FindPasswordRequest request){
        ApiImpl.getInstance().findPassword(request, new CallBack(){
            @Override
            public void onSuccess(Object obj, ResponseData rd, String response) {
                handleSuccess((FindPwdResponse) obj, rd, response);
            }

            public void handleSuccess(FindPwdResponse obj, ResponseData<FindPwdResponse> rd, String response) {
                // The success message is the raw response string, not a field of the parsed
                // FindPwdResponse.
                view.showResult(true, response);
            }

            @Override
            public void onFailed(String message, ResponseData rd) {
                view.showResult(false, message);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call type, Throwable e, String errorMessage) {
                view.showResult(false, errorMessage);
            }
        });
    }
}
