/*
 * Runs the two requests behind the combined prize-draw screen and hands each result to the view.
 * Each call shows the loading dialog first and hides it after calling the view's result method.
 * Failures show their message as a toast and pass null instead of data. loadPrizeDraws always asks
 * for page 1 with 6 items, while loadDmcData takes its page and size from the caller, so only the
 * DMC list pages.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.prize_draw_dmc_list;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetDmcDataRequest;
import com.pelranor.o2o.dao.pojo.request.GetPrizeDrawListRequest;
import com.pelranor.o2o.dao.pojo.response.GetDmcDataReponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawListResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

class PrizeDrawDmcListLoader {
    private PrizeDrawDmcListView mView;

    PrizeDrawDmcListLoader(PrizeDrawDmcListView view) {
        this.mView = view;
    }

    void loadPrizeDraws() {
        mView.showLoading(true);

        GetPrizeDrawListRequest request = new GetPrizeDrawListRequest(1, 6);
        ApiImpl.getInstance().getPrizeDrawList(request, new CallBack() {
            @Override
            public void onFailed(String message, ResponseData response) {
                ToastUtils.show(message);
                // Null tells the view that the prize list failed; the activity still goes on to
                // the DMC request.
                mView.onPrizeDrawsLoaded(null);
                mView.showLoading(false);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable t, String message) {
                ToastUtils.show(message);
                mView.onPrizeDrawsLoaded(null);
                mView.showLoading(false);
            }

            @Override
            public void onSuccess(Object obj, ResponseData response, String msg) {
                // Assumes ApiImpl returns a GetPrizeDrawListResponse for this call; only its items
                // reach the view.
                GetPrizeDrawListResponse res = (GetPrizeDrawListResponse) obj;
                mView.onPrizeDrawsLoaded(res.getItems());
                mView.showLoading(false);
            }
        });
    }

    /**
     * pageNum is sent as the request's page size.
     */
    void loadDmcData(int page, int pageNum) {
        mView.showLoading(true);

        GetDmcDataRequest request = new GetDmcDataRequest();
        request.setPage(page);
        request.setPageSize(pageNum);
        ApiImpl.getInstance().getDmcData(request, new CallBack() {
            @Override
            public void onFailed(String message, ResponseData response) {
                ToastUtils.show(message);
                mView.onDmcDataLoaded(null);
                mView.showLoading(false);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable t, String message) {
                ToastUtils.show(message);
                mView.onDmcDataLoaded(null);
                mView.showLoading(false);
            }

            @Override
            public void onSuccess(Object obj, ResponseData response, String msg) {
                // The whole response goes to the view, which reads its items itself.
                GetDmcDataReponse res = (GetDmcDataReponse) obj;
                mView.onDmcDataLoaded(res);
                mView.showLoading(false);
            }
        });
    }
}
