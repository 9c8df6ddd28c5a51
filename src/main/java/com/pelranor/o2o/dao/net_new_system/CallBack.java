package com.pelranor.o2o.dao.net_new_system;

import com.pelranor.o2o.dao.pojo.response.ResponseData;

import retrofit2.Call;

/*
*
* 网络回调
*
* */
public interface CallBack<T> {

    //连接成功，返回数据
    void onSuccess(T resultData, ResponseData<T> responseData, String successMessage);

    //服务器返回错误或数据为空
    void onFailed(String error, ResponseData<T> responseData);

    //网络连接异常
    void onNetWorkFailed(Call call, Throwable t, String error);
}
