/*
 * Drives the timed flash-sale screen: it loads the banner adverts and the paged goods list, and
 * toggles per-item sale reminders, pushing each result to the attached PunctualBuyView. List loads
 * and reminder toggles share the single loading flag, so only one of them runs at a time. Each
 * network callback touches the view only after checking isViewAttached, so a detached screen gets
 * no updates. Paging state (pageIndex, recordCount) lives here and is rolled back when a next-page
 * load fails. Navigation helpers only forward to the target activities' static starters.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.request.GetAdvertRequest;
import com.pelranor.o2o.dao.pojo.request.GetPunctualBuyListRequest;
import com.pelranor.o2o.dao.pojo.request.RobRemindRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.IdResponse;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PunctualBuyListResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.ui.modules.activities.GoodsSalOutActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.utils.ToastUtils;
import retrofit2.Call;

import java.util.ArrayList;

public class PunctualBuyPresenter extends BasePresenter<PunctualBuyView> {

    /**
     * Page last requested; set to 1 on a first-page load and advanced by one for each further
     * load.
     */
    private int pageIndex;
    public int pageSize = 20;
    private String type = "PANIC_BUY";

    /**
     * Total record count from the server, refreshed only by first-page responses.
     */
    private int recordCount;

    /**
     * True while a list or reminder request is in flight. Further list loads and reminder toggles return early
     * until a callback clears it with the view attached.
     */
    private boolean loading;

    public PunctualBuyPresenter(Api api) {
        super(api);
    }

    @Override
    public void start() {

    }

    /**
     * Hands the click straight back to the view's onClick2, so the view handles it only while
     * attached.
     */
    public void onClick(View view) {
        if (isViewAttached()) {
            getView().onClick2(view);
        }
    }

    /**
     * 请求广告图
     */
    public void loadAdverts() {
        GetAdvertRequest request = new GetAdvertRequest();
        request.setNumber("PANIC_BANNER");
        getApi().getAdverts(request, new CallBack<BaseListReponse<AdvertItems>>() {
            @Override
            public void onSuccess(BaseListReponse<AdvertItems> result, ResponseData<BaseListReponse<AdvertItems>> responseData, String errorMessage) {
                if (isViewAttached()) {
                    getView().showBanners(result.getItems());
                }
            }

            @Override
            public void onFailed(String errorMessage, ResponseData responseData) {
                if (isViewAttached()) {
                    // Both failure paths pass null rather than an empty list, so showBanners must
                    // accept null.
                    getView().showBanners(null);
                }
            }

            @Override
            public void onNetWorkFailed(Call netWorkErrorType, Throwable t, String errorMessage) {
                if (isViewAttached()) {
                    getView().showBanners(null);
                }
            }
        });
    }

    /**
     * 请求即时抢 项目
     */
    public void loadPunctualBuyList(final boolean isFirstPage, String activityId, String startDate) {
        if (loading) {
            return;
        }

        loading = true;
        // Not logged in gives a null uid, and the list is then requested without a user.
        final String uid = User.userInfo != null ? User.userInfo.getId() : null;
        // Example: after pages 1 and 2 have loaded, pageIndex is 2, so the next non-first load
        // requests page 3.
        if (isFirstPage) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        final GetPunctualBuyListRequest request = new GetPunctualBuyListRequest();
        request.setActivityId(activityId);
        request.setStartDate(startDate);
        request.setType(type);
        request.setUid(uid);
        request.setPage(pageIndex);
        request.setPageSize(pageSize);
        request.setCityId(User.getAddressInstance().getPriorityCityId());

        getApi().getPunctualBuyList(request, new CallBack<PunctualBuyListResponse>() {
            @Override
            public void onSuccess(PunctualBuyListResponse result, ResponseData<PunctualBuyListResponse> responseData, String errorMessage) {
                if (isViewAttached()) {
                    if (isFirstPage) {
                        // Only the first page refreshes the total and the status text, because
                        // later pages come from the same query.
                        recordCount = result.getRecordCount();
                        if (!TextUtils.isEmpty(result.getStatusStr())) {
                            getView().showStatus(result.getStatusStr());
                        }
                    }
                    getView().setFirstPage(isFirstPage);
                    getView().showPromptAndDate(result.getPrompt(), result.getRangeDateString(), result.getRangeDate());
                    // A missing item list becomes an empty list, so showGoods never receives null.
                    getView().showGoods(result.getItems() == null ? new ArrayList<PreSaleGoodsReponse>() : result.getItems());
                    // Called after the list has been handed over, so the view can decide on its
                    // empty state from the updated data.
                    getView().showEmpty();
                    loading = false;
                }
            }

            @Override
            public void onFailed(String errorMessage, ResponseData responseData) {
                if (isViewAttached()) {
                    getView().showMessage(TextUtils.isEmpty(errorMessage) ?
                            MyApplication.getAppResources().getString(R.string.net_connect_fail_text) : errorMessage);
                    // Undoes the advance made before the request: pageIndex goes 3 back to 2, so
                    // the next load asks for page 3 again instead of skipping it.
                    if (!isFirstPage) {
                        pageIndex -= 1;
                    }
                    loading = false;
                }
            }

            @Override
            public void onNetWorkFailed(Call netWorkErrorType, Throwable t, String errorMessage) {
                if (isViewAttached()) {
                    getView().showMessage(MyApplication.getAppResources().getString(R.string.net_connect_fail_text));
                    if (!isFirstPage) {
                        pageIndex -= 1;
                    }
                    loading = false;
                }
            }
        });
    }

    /**
     * Reflects the latest first-page response; it stays 0 until one has succeeded.
     */
    public int getRecordCount() {
        return recordCount;
    }

    /**
     * 跳转到商品详情
     */
    public void openGoodsDetail(Activity activity, PreSaleGoodsReponse punctualBuyModel, int position, int status) {
        GoodsDetailActivity.startGoodsDetailAt(activity, punctualBuyModel, position, status);
    }

    public void openGoodsDetail(Activity activity, PreSaleGoodsReponse model) {
        GoodsDetailActivity.startGoodsDetail(activity, model);
    }

    /**
     * 显示卖光了的商品详情
     */
    public void openSaleOut(Activity activity, PreSaleGoodsReponse item) {
        GoodsSalOutActivity.start(item, activity);
    }

    /**
     * 设置预售开气温马上提醒
     *
     * @param goods 商品 0-没有设置提醒 1-设置提醒
     */
    public void setRobRemind(final PreSaleGoodsReponse goods, final Context context) {
        // A logged-out user is sent to login, and neither the request nor the loading flag is
        // touched.
        if (!User.isLoginStatus()) {
            LoginActivity.start(context);
        } else {

            if (loading) {
                return;
            }

            // isRemind is a numeric string: "1" means a reminder is already set, so the request
            // cancels it; any other number, e.g. "0", asks for one.
            int index = Integer.parseInt(goods.getIsRemind());
            final RobRemindRequest robRemindRequest = new RobRemindRequest();
            robRemindRequest.setUid(User.userInfo.getId());
            robRemindRequest.setGoodsId(goods.getGoodsId());
            robRemindRequest.setActivityId(goods.getActivityId());
            if (index == 1) {
                robRemindRequest.setType("CANCEL");
            } else {
                robRemindRequest.setType("REMIND");
            }

            loading = true;
            // Progress is shown before the call and hidden in each callback, but only while the
            // view is still attached.
            getView().showProgress();

            ApiImpl.getInstance().setRobGoodsRemind(robRemindRequest, new CallBack<IdResponse>() {
                @Override
                public void onSuccess(IdResponse result, ResponseData<IdResponse> responseData, String errorMessage) {
                    if (isViewAttached()) {
                        getView().hideProgress();

                        ToastUtils.show("设置成功");
                        // Reports the type that was sent, REMIND or CANCEL, so the view can flip
                        // the item's reminder state for that activity.
                        getView().onRemindSet(goods.getActivityId(), robRemindRequest.getType());
                        loading = false;
                    }
                }

                @Override
                public void onFailed(String errorMessage, ResponseData responseData) {
                    if (isViewAttached()) {
                        getView().hideProgress();

                        ToastUtils.show(TextUtils.isEmpty(errorMessage) ? context.getString(R.string.net_connect_fail_text) : errorMessage);
                        loading = false;
                    }
                }

                @Override
                public void onNetWorkFailed(Call netWorkErrorType, Throwable t, String errorMessage) {
                    if (isViewAttached()) {
                        getView().hideProgress();

                        ToastUtils.show(context.getString(R.string.net_connect_fail_text));
                        loading = false;
                    }
                }
            });

        }

    }
}
