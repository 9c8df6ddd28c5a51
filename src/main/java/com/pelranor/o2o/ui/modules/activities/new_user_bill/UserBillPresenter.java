/*
 * Fetches one month's bill for the user whose id is held in User.userInfo and passes it to
 * BillView, wrapping each request in setLoading(true) and setLoading(false).
 */
package com.pelranor.o2o.ui.modules.activities.new_user_bill;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetUserBillRequest;
import com.pelranor.o2o.dao.pojo.response.GetUserBillReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

public class UserBillPresenter {

    BillView view;

    public UserBillPresenter(BillView view) {
        this.view = view;
    }

    /**
     * month is sent as given; the activity builds it from the year, a hyphen and the two-digit
     * month. On success showBill runs before setLoading(false), so refreshing stays set while rows
     * are appended.
     */
    public void loadBill(String month) {
        view.setLoading(true);
        GetUserBillRequest request = new GetUserBillRequest();
        request.setUid(User.userInfo.getId());
        request.setMonth(month);
        ApiImpl.getInstance().getUserBill(request, new CallBack<GetUserBillReponse>() {
            @Override
            public void onSuccess(GetUserBillReponse getUserBillReponse, ResponseData<GetUserBillReponse> responseData, String message) {
                view.showBill(getUserBillReponse);
                view.setLoading(false);
            }

            @Override
            public void onFailed(String message, ResponseData data) {
                // Failures are toasted here rather than through the view, and the network path
                // toasts the responseData string.
                ToastUtils.show(message);
                view.setLoading(false);
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable throwable, String responseData) {
                ToastUtils.show(responseData);
                view.setLoading(false);
            }
        });
    }
}
