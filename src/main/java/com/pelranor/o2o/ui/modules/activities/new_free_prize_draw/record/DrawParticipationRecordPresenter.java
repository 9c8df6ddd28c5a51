/*
 * Issues the record-list, raffle-number and share-report requests for the record screen and passes
 * the results to the attached view. The record page counter persists across loadRecords calls: a
 * refresh resets it to 1 and each successful response advances it, so a later non-refresh call
 * fetches the next page. For example, a refresh requests page 1, success moves the counter to 2,
 * and the next load-more requests page 2. Every view callback checks isViewAttached, since a
 * response can arrive after the view has detached.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.record;

import android.text.TextUtils;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import retrofit2.Call;
import com.pelranor.o2o.dao.pojo.request.GetPrizeDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetShareRecordRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.DrawPrizeUserRecordItem;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

public class DrawParticipationRecordPresenter extends BasePresenter<DrawParticipationRecordView> {
    /**
     * The activity uses the same value of 20 to decide that a page was the last one.
     */
    int pageSize = 20;
    int page = 1;   //当前加载页码

    public DrawParticipationRecordPresenter(Api api) {
        super(api);
    }

    @Override
    public void start() {

    }

    public void loadRecords(String id, final boolean refresh) {
        // An empty id only shows a toast; no callback reaches the view.
        if (!TextUtils.isEmpty(id)) {
            GetShareRecordRequest request = new GetShareRecordRequest();
            if (refresh) {
                page = 1;
            }
            request.setId(id);
            request.setPage(page);
            request.setPageSize(pageSize);
            ApiImpl.getInstance().getAllParticapationRecord(request, new CallBack() {
                @Override
                public void onSuccess(Object result, ResponseData responseData, String message) {
                    // The result is cast unchecked to the expected page type.
                    handleRecords((BaseListReponse<DrawPrizeUserRecordItem>) result, responseData, message);
                }

                @Override
                public void onFailed(String message, ResponseData responseData) {
                    // Failures keep the page, which only a success advances, and pass null,
                    // which the view treats as an error.
                    if (isViewAttached()) {
                        getView().showRecords(null, false);
                    }
                }

                @Override
                public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String message) {
                    if (isViewAttached()) {
                        getView().showRecords(null, false);
                    }
                }

                // refresh is captured from the call, so the view knows whether to replace the list
                // or append to it.
                public void handleRecords(BaseListReponse<DrawPrizeUserRecordItem> responseData, ResponseData<BaseListReponse<DrawPrizeUserRecordItem>> result, String message) {
                    page++;
                    if (isViewAttached()) {
                        getView().showRecords(responseData, refresh);
                    }
                }
            });
        } else {
            ToastUtils.show("活动id不能为空");
        }
    }

    public void loadPrizeNumber(String id) {
        // Both the draw id and a true User.getUserID() are needed; the uid comes from
        // User.userInfo.
        if (!TextUtils.isEmpty(id) && User.getUserID()) {
            GetPrizeDetailRequest request = new GetPrizeDetailRequest();
            request.setId(id);
            request.setUid(User.userInfo.getId());
            ApiImpl.getInstance().getPrizeMyNumber(request, new CallBack() {
                @Override
                public void onSuccess(Object result, ResponseData responseData, String message) {
                    handlePrizeNumber((GetPrizeDrawResponse) result, responseData, message);
                }

                @Override
                public void onFailed(String message, ResponseData responseData) {

                }

                @Override
                public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String message) {

                }

                public void handlePrizeNumber(GetPrizeDrawResponse responseData, ResponseData<GetPrizeDrawResponse> result, String message) {
                    // The result is shown only if it carries an enableShare value; otherwise the
                    // server's result message, when present, is toasted. Failures show nothing.
                    if (isViewAttached() && responseData != null && !TextUtils.isEmpty(responseData.getEnableShare())) {
                        getView().showPrizeInfo(responseData);
                    } else {
                        if (!TextUtils.isEmpty(result.getResultMsg()))
                        ToastUtils.show(result.getResultMsg());
                    }
                }
            });
        } else {
            if (!User.getUserID()) {
                ToastUtils.show("请先登录再抽奖");
            } else {
                ToastUtils.show("活动id不能为空");
            }
        }

    }

    /**
     * 描述：告诉服务器用户已分享
     */
    public void shareToFriend(String id) {
        if (!TextUtils.isEmpty(id) && User.getUserID()) {
            GetPrizeDetailRequest request = new GetPrizeDetailRequest();
            request.setId(id);
            request.setUid(User.userInfo.getId());
            // Sent through the Api given to the constructor, whereas the other two requests use
            // ApiImpl.getInstance().
            getApi().recordShareToFriend(request, new CallBack() {
                @Override
                public void onSuccess(Object result, ResponseData responseData, String message) {
                    handleShareResult((GetPrizeDrawResponse) result, responseData, message);
                }

                @Override
                public void onFailed(String message, ResponseData responseData) {

                }

                @Override
                public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String message) {

                }

                public void handleShareResult(GetPrizeDrawResponse responseData, ResponseData<GetPrizeDrawResponse> result, String message) {
                    // The server's answer is only logged.
                    LogUtils.log("recordShareToFriend", "result----s--" + responseData.toString());
                }
            });
        } else {
            // Nothing is sent without both ids; the log names which one is missing.
            if (User.getUserID()) {
                LogUtils.log("recordSharetofriend", "活动id为空");
            } else {
                LogUtils.log("recordSharetofriend", "用户id为空");
            }

        }
    }
}
