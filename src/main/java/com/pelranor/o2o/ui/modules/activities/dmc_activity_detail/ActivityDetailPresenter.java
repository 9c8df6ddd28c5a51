/*
 * Drives an activity page by loading the activity's header details and, separately, its goods list
 * one page at a time, then pushing results into the attached view. refresh() sends both requests
 * together. onSortChanged() restarts the goods list at page 1 under a new sort, and
 * loadMoreGoods() asks for the next page. currentPage, requesting and sortType are shared between
 * each outgoing goods request and its callbacks, so those callbacks first check that the view is
 * still attached and then reset the flag and page counter. The loaded detail is kept so that later
 * goods clicks can be blocked by the activity's status.
 */
package com.pelranor.o2o.ui.modules.activities.dmc_activity_detail;

import android.app.Activity;
import android.text.TextUtils;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import retrofit2.Call;
import com.pelranor.o2o.dao.pojo.ActivityDetail;
import com.pelranor.o2o.dao.pojo.request.ActivityDetailRequest;
import com.pelranor.o2o.dao.pojo.request.GetActivityGListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.views.customer_views.PriceTabView;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

/**
 * Presenter for an activity's detail header and its paged goods list. The requesting flag keeps a
 * load-more from starting while a page is in flight; a refresh (page 1) always goes out.
 */
public class ActivityDetailPresenter extends BasePresenter<ActivityDetailView> {

    /**
     * Number of items asked for in each goods page, sent as the request's page size.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Current sort, one of the PriceTabView constants. It starts on sale amount and is what
     * loadGoods reads when it builds a request.
     */
    private int sortType = PriceTabView.SORT_BY_SALE_AMOUNT;
    /**
     * Page number of the last goods request. It is 1 after a refresh, is raised before each
     * load-more, and is lowered again if that load-more fails.
     */
    private int currentPage;
    private boolean requesting;
    private String activityId;
    /**
     * Record count from the latest successful goods response, exposed through getTotalCount.
     */
    private int totalCount;
    /**
     * Last detail returned by loadDetail. It stays null until that request succeeds, and
     * onGoodsClick then applies no status restriction.
     */
    private ActivityDetail activityDetail;

    /**
     * The same activityId is sent with both the detail request and every goods request.
     */
    public ActivityDetailPresenter(Api api, String activityId) {
        super(api);
        this.activityId = activityId;
    }

    @Override
    public void start() {
        // Only sets the view's first loading state; no data is fetched until refresh or
        // onSortChanged is called.
        getView().showLoading();
    }

    /**
     * Shows the refresh indicator, then sends the detail request and a page-1 goods request under
     * the current sort; the two complete independently of each other.
     */
    public void refresh() {
        getView().showRefreshing();
        loadDetail();
        loadGoods(true, sortType);
    }

    /*加载活动详情*/
    public void loadDetail() {
        // The detail request carries only the activity id.
        ActivityDetailRequest activityDetailRequest = new ActivityDetailRequest();
        activityDetailRequest.setActivityId(activityId);
        ApiImpl.getInstance()
                .getActivityDetail(activityDetailRequest, new CallBack<ActivityDetail>() {
                    @Override
                    public void onSuccess(ActivityDetail response
                            , ResponseData<ActivityDetail> responseData, String message) {
                        // Callbacks can arrive after the view is detached, so every branch skips
                        // view work in that case.
                        if (isViewAttached()) {
                            activityDetail = response;
                            getView().hideRefreshing();
                            // Called in every outcome of this request, the same way the goods
                            // callbacks end.
                            getView().getApi();
                            getView().setTitleText(response.getActivityTitle());
                            // Description visibility depends only on whether the text is null or
                            // empty.
                            if (TextUtils.isEmpty(response.getDescription())) {
                                getView().hideDescription();
                            } else {
                                getView().showDescription();
                            }
                            // The header gets the detail's items plus its image path passed
                            // through ImageUrlUtils.getSizedUrl.
                            getView().showHeaderItems(
                                    response.getItems()
                                    , ImageUrlUtils.getSizedUrl(response.getImgPath(), 8));
                            getView().showActivityDetail(response);
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onFailed(String msg, ResponseData responseData) {
                        if (isViewAttached()) {
                            getView().hideRefreshing();
                            getView().getApi();
                            getView().showMessage(msg);
                        }
                    }

                    @Override
                    public void onNetWorkFailed(Call ex, Throwable throwable, String message) {
                        if (isViewAttached()) {
                            getView().hideRefreshing();
                            getView().getApi();
                            getView().showMessage(message);
                        }
                    }
                });
    }

    /*加载商品信息*/
    private synchronized void loadGoods(final boolean refresh, final int tabType) {
        if (!requesting || refresh) {
            requesting = true;
            if (refresh) {
                currentPage = 1;
            } else {
                currentPage++;
            }
            // Sort mapping: sale amount sends an empty sort with desc 0, price descending sends
            // "price" with desc 1, and price ascending sends "price" with desc 0.
            String sort = "";
            int desc = 0;
            if (sortType != PriceTabView.SORT_BY_SALE_AMOUNT) {
                sort = "price";
            }
            if (sortType == PriceTabView.SORT_BY_PRICE_DESC) {
                desc = 1;
            }
            GetActivityGListRequest getActivityGListRequest = new GetActivityGListRequest();
            getActivityGListRequest.setSort(sort);
            getActivityGListRequest.setDesc(desc);
            getActivityGListRequest.setActivityId(activityId);
            // The city is read from the user's address singleton at request time, not stored in
            // this presenter.
            getActivityGListRequest.setCityId(
                    User.getAddressInstance().getPriorityCityId());
            getActivityGListRequest.setPage(currentPage);
            getActivityGListRequest.setPageSize(PAGE_SIZE);

            ApiImpl.getInstance()
                    .getActivityGoods(getActivityGListRequest
                            , new CallBack<BaseListReponse<GoodsReponse>>() {
                                @Override
                                public void onSuccess(BaseListReponse<GoodsReponse> response
                                        , ResponseData<BaseListReponse<GoodsReponse>> responseData, String message) {
                                    if (isViewAttached()) {
                                        // totalCount is updated even when the page itself is
                                        // dropped below.
                                        totalCount = response.getRecordCount();
                                        getView().getApi();
                                        getView().hideLoadMore();
                                        // If the sort changed while this page was in flight, its
                                        // items are only logged and never reach the list. For
                                        // example, a load-more started under sale amount and
                                        // answered after a switch to price ascending is dropped.
                                        if (sortType == tabType) {
                                            if (refresh) {
                                                // true tells the view to replace the list; false
                                                // tells it to append.
                                                getView().showGoods(response.getItems(), true);
                                            } else {
                                                getView().showGoods(response.getItems(), false);
                                            }
                                        } else {
                                            LogUtils.log("当前加载数据类型不一致",
                                                    "取消忽略回调结果，这个回调的结果来自类型:" + tabType);
                                        }
                                        // Cleared for both shown and dropped pages, so a stale
                                        // reply still lets the next load-more start.
                                        requesting = false;
                                    }
                                }

                                @Override
                                public void onFailed(String msg, ResponseData responseData) {
                                    if (isViewAttached()) {
                                        requesting = false;
                                        // Undoes a load-more's increment made before the
                                        // request; a failed refresh stays at page 1.
                                        if (!refresh) currentPage--;
                                        getView().getApi();
                                        // Failures of both refresh and load-more requests are
                                        // reported to the view as a load-more failure.
                                        getView().showLoadMoreFailed();
                                    }
                                }

                                @Override
                                public void onNetWorkFailed(Call ex, Throwable throwable, String message) {
                                    if (isViewAttached()) {
                                        requesting = false;
                                        if (!refresh) currentPage--;
                                        getView().getApi();
                                        getView().showLoadMoreFailed();
                                    }
                                }
                            });
        }
    }

    /**
     * Maps tab positions 0, 1 and 2 to sale amount, price descending and price ascending. Any
     * other position keeps the previous sort but still clears and reloads the list.
     */
    public void onSortChanged(int tabPosition) {
        switch (tabPosition) {
            case 0:
                sortType = PriceTabView.SORT_BY_SALE_AMOUNT;
                break;
            case 1:
                sortType = PriceTabView.SORT_BY_PRICE_DESC;
                break;
            case 2:
                sortType = PriceTabView.SORT_BY_PRICE_ASC;
                break;
        }
        getView().hideLoading();
        getView().clearGoods();
        // Sent as a refresh, so it goes out even while a load-more is pending. If the sort
        // changed, that older reply is then dropped by the sort check in onSuccess.
        loadGoods(true, sortType);
    }

    public void loadMoreGoods() {
        // Does nothing while another page is in flight, because of the requesting check in
        // loadGoods.
        loadGoods(false, sortType);
    }

    /**
     * Any other status, or no detail loaded yet, opens the goods detail screen.
     */
    public void onGoodsClick(Activity activity, GoodsReponse goodsReponse) {
        // 2: 活动已结束，0: 活动未开始
        if (activityDetail != null && activityDetail.getActivityStatus() == 2) {
            ToastUtils.show(activity.getResources().getString(R.string.activity_end_thanks_focus));
        } else if (activityDetail != null && activityDetail.getActivityStatus() == 0) {
            ToastUtils.show("活动即将开始，请稍后再来");
        } else {
            GoodsDetailActivity.startGoodsDetail(activity, goodsReponse);
        }
    }

    public ActivityDetail getActivityDetail2() {
        return activityDetail;
    }

    /**
     * Total from the most recent successful goods reply, or 0 before any reply.
     */
    public int getTotalCount() {
        return totalCount;
    }
}
