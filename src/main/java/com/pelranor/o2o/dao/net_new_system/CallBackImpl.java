/*
 * Adapts Retrofit's Callback to the app's three-way CallBack. A body whose status equals 100 goes
 * to onSuccess with its payload; any other body, or no body, goes to onFailed; transport and
 * parsing errors go to onNetWorkFailed.
 */
package com.pelranor.o2o.dao.net_new_system;

import android.text.TextUtils;

import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 封装网络回调响应
 *
 */
public class CallBackImpl<T> implements Callback {

    /**
     * 连接服务器正常
     */
    public static final int RESULT_TYPE_SUCCESS = 100;

    // 回调接口实现
    private CallBack<T> mCallBack;

    public CallBackImpl(CallBack<T> callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // With no callback set, a response is dropped without being logged.
        if (mCallBack != null) {
            // Retrofit returns a null body for non-2xx responses, so HTTP errors take the null
            // branch below.
            ResponseData responseData = (ResponseData) response.body();
            LogUtils.log("url", "" + call.request().url());
            if (responseData == null) {
                mCallBack.onFailed("服务器正忙，请稍后重试", responseData);
            } else {
                LogUtils.log("response", "" + response.body().toString());
                if (responseData.getResultStatus() == RESULT_TYPE_SUCCESS) {
                    mCallBack.onSuccess((T) responseData.getResultData(), responseData, responseData.getResultMsg());
                } else {
                    // A null or empty server message is replaced with the generic busy text.
                    mCallBack.onFailed(TextUtils.isEmpty(responseData.getResultMsg()) ? "服务器正忙，请稍后重试" : responseData.getResultMsg(), responseData);
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        LogUtils.log("url", call.request().url() + " ");
        LogUtils.log("网络超时:", (t.getMessage() + t.toString()));
        t.printStackTrace();
        if (mCallBack != null) {
            // Every Throwable, including cancellation, gets this same timeout message.
            mCallBack.onNetWorkFailed(call, t, "网络连接超时，请稍后重试吧^-^");
        }
    }
}
