/*
 * Fetches one page of prize draws through ApiImpl and reports the outcome to the view. The loading
 * dialog is shown before the request and hidden after every outcome, always after onDataLoaded. A
 * failed or unreachable request shows its message as a toast and passes null items with hasError
 * true, so the view keeps its page number unchanged.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.all_prize_draw_list;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetPrizeDrawListRequest;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawListResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

class AllPrizeDrawListLoader {

    private AllPrizeDrawListView mView;

    AllPrizeDrawListLoader(AllPrizeDrawListView view) {
        this.mView = view;
    }

    void loadPage(int page, int pageSize) {
        mView.showLoading(true);

        GetPrizeDrawListRequest request = new GetPrizeDrawListRequest(page, pageSize);
        ApiImpl.getInstance().getPrizeDrawList(request, new CallBack() {
            @Override
            public void onFailed(String message, ResponseData response) {
                ToastUtils.show(message);
                mView.onDataLoaded(null, true);
                mView.showLoading(false);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable t, String message) {
                ToastUtils.show(message);
                mView.onDataLoaded(null, true);
                mView.showLoading(false);
            }

            @Override
            public void onSuccess(Object obj, ResponseData response, String msg) {
                // Assumes ApiImpl hands this call a GetPrizeDrawListResponse as obj; only its
                // items reach the view.
                GetPrizeDrawListResponse res = (GetPrizeDrawListResponse) obj;
                mView.onDataLoaded(res.getItems(), false);
                mView.showLoading(false);
            }
        });
    }
}
