/*
 * Sends a LoginRequest through ApiImpl and reports the outcome to a LoginView. On success it
 * stores the user in memory and as JSON in preferences. It also saves the user's city when a
 * region id is present, sets the push alias to the user's phone, and records the sign-in with
 * Umeng analytics. Both failure paths show the message and report false. Every path ends with
 * exactly one onLoginResult call.
 */
package com.pelranor.o2o.ui.modules.activities.new_login;

import android.text.TextUtils;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.request.LoginRequest;
import com.pelranor.o2o.dao.pojo.response.GetUserInfoReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.sqlite.PushAliasSharedPreferences;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

class LoginPresenter {

    private LoginView view;

    LoginPresenter(LoginView view){
        this.view = view;
    }

    void login2(LoginRequest loginRequest){
        ApiImpl.getInstance().login(loginRequest, new CallBack() {
            @Override
            public void onSuccess(Object beans, ResponseData responseData, String msg) {
                // The success bean is cast to GetUserInfoReponse, so the login API must deliver
                // that type.
                handleLoginSuccess((GetUserInfoReponse) beans, responseData, msg);
            }

            public void handleLoginSuccess(GetUserInfoReponse data, ResponseData<GetUserInfoReponse> response, String msg){
                User.userInfo = data;
                // The same user object is kept in User.userInfo and saved as Gson JSON under the
                // "userInfo" key.
                PreferenceHelper.getInstance().putString("userInfo",new Gson().toJson(User.userInfo));
                //存储用户城市信息
                if(!TextUtils.isEmpty(data.getAddress().getRegionId())){
                    City city = new City(data.getAddress().getRegionId(), data.getAddress().getAddressInfo());
                    User.getAddressInstance().saveOpeartAddress(city, city.getName());
                }

                ToastUtils.show("登录成功！");
                PushAliasSharedPreferences pushAliasSharedPreferences = PushAliasSharedPreferences.getInstance(MyApplication.getAppContext());
                pushAliasSharedPreferences.putAliasByUser(data.getPhone());
                // The alias is stored as the user's phone first, so handlerPushAlias acts on the
                // new value.
                pushAliasSharedPreferences.handlerPushAlias();

                // 友盟统计
                MobclickAgent.onProfileSignIn(data.getId()+"");

                // Reported last, so the view finishes only after all user state above has been
                // stored.
                view.onLoginResult(true);
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                ToastUtils.show(msg);
                view.onLoginResult(false);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call networkErrorType, Throwable throwable, String msg) {
                ToastUtils.show(msg);
                view.onLoginResult(false);
            }
        });
    }

}
