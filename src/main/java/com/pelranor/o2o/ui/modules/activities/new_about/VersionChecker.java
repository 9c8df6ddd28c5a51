/*
 * Sends a version request through ApiImpl and reports the result to one VersionCheckListener. On
 * success it parses the request's version code and the first returned item's version code as ints
 * with MoneyUtils.toInt and compares them. A newer remote code is reported as true with that item;
 * an equal or older one as false, with a toast saying no update is needed. An empty list is
 * reported as false without a toast. Both failure callbacks show their message and report false,
 * so the listener hears back on each branch.
 */
package com.pelranor.o2o.ui.modules.activities.new_about;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetNewVersionRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.ToastUtils;

public class VersionChecker {
    VersionCheckListener listener;

    public VersionChecker(VersionCheckListener listener) {
        this.listener = listener;
    }

    public void requestVersion(final GetNewVersionRequest request) {
        ApiImpl.getInstance().getNewVersion(request, new CallBack() {
            @Override
            public void onSuccess(Object obj, ResponseData fullBody, String msg) {
                handleVersionResponse((BaseListReponse) obj, fullBody, msg);
            }

            public void handleVersionResponse(BaseListReponse<SystemVersionResponse> obj, ResponseData<BaseListReponse<SystemVersionResponse>> fullBody, String msg) {
                // For example, a request code "12" and a remote code "13" give 13 > 12, so the
                // item is reported as new; "12" against "12" reports false.
                int currentVersion = MoneyUtils.toInt(request.getVersionCode());
                // Only the first item is checked; with no items there is nothing to compare, so no
                // update is reported.
                if (fullBody.getResultData().getItems().isEmpty()) {
                    listener.onVersionChecked(false, null);
                    return;
                }
                int remoteVersion = MoneyUtils.toInt(fullBody.getResultData().getItems().get(0).getVersionCode());
                if (remoteVersion > currentVersion) {
                    listener.onVersionChecked(true, fullBody.getResultData().getItems().get(0));
                } else {
                    listener.onVersionChecked(false, null);
                    ToastUtils.show("您所使用的已是最新版本，无需更新");
                }
            }

            @Override
            public void onFailed(String message, ResponseData errorResponse) {
                // Failures also report false, so the caller's pending flag is cleared and a later
                // check can run.
                ToastUtils.show(message);
                listener.onVersionChecked(false, null);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg) {
                ToastUtils.show(msg);
                listener.onVersionChecked(false, null);
            }
        });
    }
}
