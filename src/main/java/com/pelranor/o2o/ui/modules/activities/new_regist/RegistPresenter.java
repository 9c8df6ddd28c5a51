/*
 * Runs the sign-up screen's two network steps for a RegistView: requesting an SMS code through a
 * new CheckCodeTimer and submitting a RegistRequest through ApiImpl. Each callback is turned into
 * onCodeResult, onResendAvailable or onRegisterResult. The constructor immediately calls the
 * view's showLoading, so the view must already have its layout set.
 */
package com.pelranor.o2o.ui.modules.activities.new_regist;

import android.widget.TextView;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.RegistRequest;
import com.pelranor.o2o.dao.pojo.response.GetUserInfoReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.utils.CheckCodeTimer;
import com.pelranor.o2o.utils.ToastUtils;

public class RegistPresenter {

    RegistView view;

    public RegistPresenter(RegistView view) {
        this.view = view;
        this.view.showLoading();

    }

    public void requestSmsCode(final String phoneNumber, TextView textView) {

        // Each request builds its own timer object; the TextView given here is passed on to it
        // with the number.
        new CheckCodeTimer().
                requestCheckCode(
                        phoneNumber,
                        0,
                        textView, new CheckCodeTimer.CheckCodeListener() {
                            @Override
                            public void onCountdownFinished() {
                                view.onResendAvailable();
                            }

                            @Override
                            public void onCodeSent(String code) {
                                // The code string from the timer goes into msg, which
                                // RegistActivity ignores; only the success flag and the phone
                                // number are used there.
                                view.onCodeResult(true, code, phoneNumber, "");
                            }

                            @Override
                            public void onCodeError(String desc) {
                                // The error text goes into bak1 and is also toasted here, so the
                                // view only has to reset its button.
                                view.onCodeResult(false, "", phoneNumber, desc);
                                ToastUtils.show(desc);
                            }
                        });
    }

    public void register2(RegistRequest request) {

        ApiImpl.getInstance().register(request, new CallBack() {
            @Override
            public void onSuccess(Object data, ResponseData responseData, String description) {

                // The payload is cast, but handleRegisterSuccess reports a fixed message without
                // reading it.
                GetUserInfoReponse result = (GetUserInfoReponse) data;
                handleRegisterSuccess(result, responseData, description);
            }

            public void handleRegisterSuccess(GetUserInfoReponse result, ResponseData<GetUserInfoReponse> response, String description) {

                view.onRegisterResult(true, "注册成功！请登录看看吧^-^");
            }

            @Override
            public void onFailed(String description, ResponseData responseData) {
                view.onRegisterResult(false, description);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call type, Throwable errorText, String description) {
                // Every network failure is reported with the same timeout message.
                view.onRegisterResult(false, "请求超时，请稍后再试。");
            }
        });
    }
}
