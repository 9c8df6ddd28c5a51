/*
 * Loads the prize draw detail screen's data through the Api and hands each result to a
 * PrizeDrawDetailView: the draw detail, the user's own number, a share record and a paged activity
 * list. Every callback calls the view only while isViewAttached is true, so results that arrive
 * after detaching are dropped. The user id comes from User.userInfo only when User.getUserID() is
 * true, and the number and share requests are not made without it. The list load keeps a page
 * counter and a loading flag between calls.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw;

import android.text.TextUtils;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetDmcDataRequest;
import com.pelranor.o2o.dao.pojo.request.GetPrizeDetailRequest;
import com.pelranor.o2o.dao.pojo.response.GetDmcDataReponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

public class PrizeDrawDetailPresenter extends BasePresenter<PrizeDrawDetailView> {

    /**
     * Page last requested; it starts at 1 and is reset, advanced or stepped back by loadDmcData.
     */
    private int page = 1;
    /**
     * Rows asked for per list page.
     */
    public static final int PAGE_SIZE = 6;
    /**
     * Set while a list request is in flight; further loadDmcData calls are ignored until a
     * callback clears it.
     */
    private boolean loading;
    @Override
    public void start() {
        // Shows loading, which loadPrizeDetail's callbacks hide.
        getView().showLoading();
    }

    public PrizeDrawDetailPresenter(Api api) {
        super(api);
    }

    public void loadPrizeDetail(String activityId) {
        GetPrizeDetailRequest request = new GetPrizeDetailRequest();
        // An empty id makes no request and only shows a toast.
        if(!TextUtils.isEmpty(activityId)) {
            request.setId(activityId);
            if(User.getUserID()) {
                request.setUid(User.userInfo.getId());
            }
            getApi().getPrizeDetailData(request, new CallBack() { // 调用 Api 中的方法获取活动的详细信息
                @Override
                public void onSuccess(Object object, ResponseData responseData, String type) {
                    GetPrizeDrawResponse response = (GetPrizeDrawResponse) object;
                    if(isViewAttached()) {
                        getView().hideLoading();
                        // A null response still hides loading but shows no detail.
                        if(response != null) {
                            getView().showPrizeDetail(response);
                        }
                    }
                }

                @Override
                public void onFailed(String error, ResponseData responseData) {
                    if(isViewAttached()) {
                        getView().hideLoading();
                        // Failure text goes to showMessage: the server error here, and for a
                        // network failure the log string.
                        getView().showMessage(error);
                    }
                }

                @Override
                public void onNetWorkFailed(Call errorType, Throwable tr, String log) {
                    if(isViewAttached()) {
                        getView().hideLoading();
                        getView().showMessage(log);
                    }
                }
            });
        }else {
            ToastUtils.show("活动id不能为空");
        }
    }

    public void loadPrizeMyNumber(String activityId) {
        // Needs both an id and a logged-in user. The else branch checks login first, so when both
        // are missing the login toast shows.
        if(!TextUtils.isEmpty(activityId) && User.getUserID()) {
            GetPrizeDetailRequest request = new GetPrizeDetailRequest();
            request.setId(activityId);
            request.setUid(User.userInfo.getId());
            getApi().getPrizeMyNumber(request, new CallBack() {
                @Override
                public void onSuccess(Object object, ResponseData responseData, String type) {
                    GetPrizeDrawResponse result = (GetPrizeDrawResponse)object;
                    // A success with no enableShare value makes no view call at all, while the
                    // failure callbacks pass null.
                    if(isViewAttached() && result != null && !TextUtils.isEmpty(result.getEnableShare())) {
                        getView().showMyNumber(result);
                    }
                }

                @Override
                public void onFailed(String error, ResponseData responseData) {
                    if(isViewAttached()) {
                        getView().showMyNumber(null);
                    }
                }

                @Override
                public void onNetWorkFailed(Call errorType, Throwable tr, String log) {
                    if(isViewAttached()) {
                        getView().showMyNumber(null);
                    }
                }
            });
        }else {
            if(!User.getUserID()) {
                ToastUtils.show("请先登录再抽奖");
            } else {
                ToastUtils.show("活动id不能为空");
            }
        }
    }

    /**
     * synchronized together with the loading flag keeps one list request in flight. A refresh asks
     * for page 1 and a load-more asks for the next page; after page 2 has loaded, a load-more asks
     * for 3.
     */
    public synchronized void loadDmcData(final boolean refresh) {
        if(!this.loading) {
            this.loading = true;
            if (refresh) {
                page = 1;
            } else {
                page++;
            }

            GetDmcDataRequest request = new GetDmcDataRequest();
            request.setPage(page);
            request.setPageSize(PAGE_SIZE);
            // Goes through the ApiImpl singleton, not getApi().
            ApiImpl.getInstance().getDmcData(request, new CallBack() {
                @Override
                public void onSuccess(Object object, ResponseData responseData, String type) {
                    GetDmcDataReponse results = (GetDmcDataReponse) object;
                    if(isViewAttached()) {
                        // The results go on unchecked, possibly null, together with the refresh
                        // flag.
                        getView().showDmcData(results, refresh);
                    }
                    // Cleared outside the attach check, so a detached view does not block later
                    // loads.
                    loading = false;
                }

                @Override
                public void onFailed(String error, ResponseData responseData) {
                    if(isViewAttached()) {
                        getView().showDmcData(null, refresh);
                    }
                    // Undoing a load-more's increment makes the next load-more ask for the same page
                    // again: page 2 fails, page goes back to 1, and the next call asks for 2. A
                    // failed refresh stays at page 1.
                    if (!refresh) page--;
                    loading = false;
                }

                @Override
                public void onNetWorkFailed(Call errorType, Throwable tr, String log) {
                    if(isViewAttached()) {
                        getView().showDmcData(null, refresh);
                    }
                    if (!refresh) page--;
                    loading = false;
                }
            });
        }
    }

    /**
     * Logs the result, then gives it, or null on failure, to showShareRecord; a missing id or user
     * makes no request and only logs which is missing.
     */
    public void recordShareToFriend2(String activityId) {
        if (!TextUtils.isEmpty(activityId) && User.getUserID()) {
            GetPrizeDetailRequest request = new GetPrizeDetailRequest();
            request.setId(activityId);
            request.setUid(User.userInfo.getId());
            getApi().recordShareToFriend(request, new CallBack() {
                @Override
                public void onSuccess(Object object, ResponseData responseData, String type) {
                    GetPrizeDrawResponse result = (GetPrizeDrawResponse) object;
                    LogUtils.log("recordShareToFriend", "result----s--"+result);
                    if(isViewAttached()) {
                        getView().showShareRecord(result);
                    }
                }

                @Override
                public void onFailed(String error, ResponseData responseData) {
                    if(isViewAttached()) {
                        getView().showShareRecord(null);
                    }
                }

                @Override
                public void onNetWorkFailed(Call errorType, Throwable tr, String log) {
                    if(isViewAttached()) {
                        getView().showShareRecord(null);
                    }
                }
            });
        } else {
            // With a user present the activity id is reported as missing; otherwise the user id is
            // reported, even when both are absent.
            if (User.getUserID()) {
                LogUtils.log("recordSharetofriend", "活动id为空");
            } else {
                LogUtils.log("recordSharetofriend", "用户id为空");
            }
        }
    }

}
