/*
 * Loads the data for the user screen and passes it to a UserFragmentView. Each load method starts
 * one ApiImpl request with an anonymous CallBack. On success the raw result is cast to its
 * response type and handed to the view. Failures are only logged or dropped, so the view gets no
 * call on error.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_fragment;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.IdRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GetReferralBonusMoneyResponse;
import com.pelranor.o2o.dao.pojo.response.GetStatisticsBillReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.utils.LogUtils;

import retrofit2.Call;

/**
 * 我的界面的数据加载
 */

public class UserFragmentPresenter {
    /**
     * Receives every successful result and is set once in the constructor.
     */
    UserFragmentView view;
    public UserFragmentPresenter(UserFragmentView view) {
        this.view = view;
    }

    /**
     * 订单气泡数量
     */
    public  void loadOrderCount(){
        IdRequest request =new IdRequest();
        // The uid is read from the static User.userInfo, which must already be filled in before
        // this method runs.
        request.setUid(User.userInfo.getId());
        ApiImpl.getInstance().getUserOrderCount(request, new CallBack() {

            @Override
            public void onSuccess(Object result, ResponseData responseData, String message) {
                // The result must be a GetStatisticsBillReponse for this cast to succeed; the
                // typed helper then works with the concrete response.
                onOrderCountSuccess((GetStatisticsBillReponse) result, responseData, message);
            }

            public void onOrderCountSuccess(GetStatisticsBillReponse data, ResponseData<GetStatisticsBillReponse> responseData, String message){
                view.showOrderCount(data);
            }

            @Override
            public void onFailed(String code, ResponseData responseData) {
                LogUtils.log("获取我的界面气泡数量", code);
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable e, String errContent) {
                // Every network failure logs the same fixed "network timeout" text, whatever the
                // throwable or error content says.
                LogUtils.log("获取我的界面气泡数量","网络超时");
            }
        });
    }


    /**
     * 加载推荐入口/活动入口信息
     */
    public void loadReferralBonusMoney() {
        ApiImpl.getInstance().getReferralBonusMoney(new CallBack() {

            @Override
            public void onSuccess(Object result, ResponseData responseData, String message) {
                // Only the item list of the list response reaches the view; no other field of it
                // is read here.
                onReferralBonusSuccess((BaseListReponse) result, responseData, message);
            }

            public void onReferralBonusSuccess(BaseListReponse<GetReferralBonusMoneyResponse> reponse,
                    ResponseData<BaseListReponse<GetReferralBonusMoneyResponse>> responseData, String message){
                //检查推荐入口/活动入口
                view.checkReferralBonusMoney(reponse.getItems());
            }

            // Failures make no view call, so checkReferralBonusMoney runs only after a successful
            // response.
            @Override
            public void onFailed(String code, ResponseData responseData) {

            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable e, String errContent) {

            }
        });
    }
}
