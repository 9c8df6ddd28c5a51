/*
 * Drives a pre-sale goods screen through a PreSaleView. It loads the goods list page by page,
 * toggles the sale reminder for one item, and opens detail or sold-out screens. type and
 * categoryId are fixed at construction and sent with every list request. The loading flag and the
 * page counter are shared between loadGoodsList and its callbacks, and the callbacks check
 * isViewAttached before touching the view.
 */
package com.pelranor.o2o.ui.modules.presale;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetPreRobListRequest;
import com.pelranor.o2o.dao.pojo.request.RobRemindRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.IdResponse;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.ui.modules.activities.GoodsSalOutActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.utils.ToastUtils;

public class PreSalePresenter extends BasePresenter<PreSaleView> {

    private int pageSize = 20;
    /**
     * Set while a list request is in flight so that overlapping loadGoodsList calls are ignored.
     * Each callback clears it after updating an attached view.
     */
    private boolean loading;
    private int page;
    /**
     * Filled only from a refresh response's record count and read through getTotalCount.
     */
    private int totalCount;
    private String categoryId;
    private String type;

    public PreSalePresenter(Api mApi, String type, String categoryId) {
        super(mApi);
        this.type = type;
        this.categoryId = categoryId;
    }


    @Override
    public void start() {
        // Only shows the loading state; it requests no data.
        getView().showLoading();
    }


    public void onBackClick(View view) {
        getView().onTitleClick(view);
    }


    public void loadGoodsList(final boolean refresh) {
        if (loading) return;
        loading = true;
        // uid is null when no user info is loaded, and it is still sent.
        String uid = User.userInfo != null ? User.userInfo.getId() : null;
        // A refresh restarts at page 1, otherwise the next page is requested, so page 3 becomes 4.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        GetPreRobListRequest request = new GetPreRobListRequest();
        request.setType(type);
        request.setUid(uid);
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        request.setCategoryId(categoryId);
        getApi().getPreRobGoodsList(request, new CallBack<BaseListReponse<PreSaleGoodsReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<PreSaleGoodsReponse> response, ResponseData<BaseListReponse<PreSaleGoodsReponse>> responseData, String s) {
                if (!isViewAttached()) return;
                if (refresh) {
                    totalCount = response.getRecordCount();
                }
                getView().showLoadingState(refresh);
                getView().showGoodsList(response.getItems());
                getView().showEmpty();
                loading = false;
            }

            @Override
            public void onFailed(String error, ResponseData<BaseListReponse<PreSaleGoodsReponse>> responseData) {
                // Undoes the increment so the next load retries the same page, for example 4 back
                // to 3. It runs before the attach check, so the counter stays right even when the
                // view is gone.
                if (!refresh) page--;
                if (!isViewAttached()) return;
                getView().showMessage(TextUtils.isEmpty(error) ? MyApplication.getAppResources().getString(R.string.net_connect_fail_text) : error);
                loading = false;
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String requestUrl) {
                if (!refresh) page--;
                if (!isViewAttached()) return;
                getView().showMessage(MyApplication.getAppResources().getString(R.string.net_connect_fail_text));
                loading = false;
            }
        });

    }


    public void toggleRemind(final PreSaleGoodsReponse g, final Context context) {
        // A logged-out user is sent to login and no request is made.
        if (!User.isLoginStatus()) {
            LoginActivity.start(context);
        } else {
            // getIsRemind must be a numeric string, or parseInt throws NumberFormatException. A
            // value of 1 means a reminder is set, so the request cancels it, and any other number
            // requests one.
            int isRemind = Integer.parseInt(g.getIsRemind());
            final RobRemindRequest prs = new RobRemindRequest();
            prs.setUid(User.userInfo.getId());
            prs.setGoodsId(g.getGoodsId());
            prs.setActivityId(g.getActivityId());
            if (isRemind == 1) {
                prs.setType("CANCEL");
            } else {
                prs.setType("REMIND");
            }
            getView().hideLoading();
            // Goes through the ApiImpl singleton rather than the Api given to the constructor.
            ApiImpl.getInstance().setRobGoodsRemind(prs, new CallBack<IdResponse>() {
                @Override
                public void onSuccess(IdResponse idResponse, ResponseData<IdResponse> idResponseResponseData, String s) {
                    if (!isViewAttached()) return;
                    getView().getApi();
                    ToastUtils.show("设置成功");
                    // Reports the new state to the view by activity id and the type just sent,
                    // CANCEL or REMIND.
                    getView().onRemind(g.getActivityId(), prs.getType());
                }

                @Override
                public void onFailed(String error, ResponseData<IdResponse> idResponseResponseData) {
                    if (!isViewAttached()) return;
                    getView().getApi();
                    ToastUtils.show(TextUtils.isEmpty(error) ? context.getString(R.string.net_connect_fail_text) : error);
                }

                @Override
                public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String requestUrl) {

                    if (!isViewAttached()) return;
                    getView().getApi();
                    ToastUtils.show(context.getString(R.string.net_connect_fail_text));

                }
            });
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void openGoodsDetail(Activity activity, PreSaleGoodsReponse g) {
        GoodsDetailActivity.startGoodsDetail(activity, g);
    }

    public void openGoodsSalOut(Activity context, PreSaleGoodsReponse g) {
        GoodsSalOutActivity.start(g, context);
    }
}
