/*
 * Fetches the two record lists for the view. loadHotRecords requests the featured list and passes
 * it to showRecords. loadShareRecords builds a paged request and passes the result to
 * showRecordsPage. Every failure path, whether a server failure or a network failure, delivers
 * null so the view can stop its loading indicators. Whether a page replaces or extends the list
 * depends only on the requested page number: page 1 means refresh.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend;

import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetPrizeDrawListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.DrawSheetItem;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;

public class DrawPrizeShareRecordPresenter extends BasePresenter<DrawPrizeShareRecordView>{
    /**
     * Sent with every page request; the activity compares returned page sizes against the same 20
     * to decide if more pages exist.
     */
    int pageSize = 20;

    public DrawPrizeShareRecordPresenter(Api api) {
        super(api);
    }

    @Override
    public void start() {
        // The activity builds its views inside showLoading, so start must run before any load
        // result can arrive.
        getView().showLoading();
    }

    public void clear() {

    }
    public void loadHotRecords(){
        getApi().getHotShareRecordList(new CallBack<BaseListReponse<DrawSheetItem>>() {
            @Override
            public void onSuccess(BaseListReponse<DrawSheetItem> drawSheetItemBaseListReponse, ResponseData<BaseListReponse<DrawSheetItem>> responseData, String url) {
                handleResponse(drawSheetItemBaseListReponse,responseData,url);
            }

            @Override
            public void onFailed(String url, ResponseData<BaseListReponse<DrawSheetItem>> responseData) {
                // null tells the view the request failed; it keeps its previous featured items.
                getView().showRecords(null);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable throwable, String url) {
                getView().showRecords(null);
            }
            public void handleResponse(BaseListReponse<DrawSheetItem> drawSheetItemBaseListReponse, ResponseData<BaseListReponse<DrawSheetItem>> responseData, String url){
                getView().showRecords(drawSheetItemBaseListReponse);
            }
        });
    }
    public void loadShareRecords(final int page){
        GetPrizeDrawListRequest request = new GetPrizeDrawListRequest();
        request.setPageSize(pageSize);
        request.setPage(page);

        getApi().getShareRecordList(request, new CallBack<BaseListReponse<DrawSheetItem>>(){
            @Override
            public void onSuccess(BaseListReponse<DrawSheetItem> drawSheetItemBaseListReponse, ResponseData<BaseListReponse<DrawSheetItem>> responseData, String url) {
                handleResponse(drawSheetItemBaseListReponse,responseData,url);
            }

            @Override
            public void onFailed(String url, ResponseData<BaseListReponse<DrawSheetItem>> responseData) {
                // On failure refresh is false, so the view, if page is above 1, lowers its page
                // counter and the same page is requested on the next scroll.
                getView().showRecordsPage(null, false);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable throwable, String url) {
                getView().showRecordsPage(null, false);
            }

            public void handleResponse(BaseListReponse<DrawSheetItem> drawSheetItemBaseListReponse, ResponseData<BaseListReponse<DrawSheetItem>> responseData, String url) {
                // page is captured from the call, so each callback knows which request it answers
                // even when several overlap. Page 1 replaces the list and any other page appends.
                if (page == 1){
                    getView().showRecordsPage(drawSheetItemBaseListReponse, true);
                }else {
                    getView().showRecordsPage(drawSheetItemBaseListReponse, false);
                }

            }
        });
    }
}
