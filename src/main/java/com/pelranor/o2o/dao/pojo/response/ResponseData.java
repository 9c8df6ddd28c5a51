package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

/**
 * 服务器返回的统一外层数据
 */
public class ResponseData<T> implements Serializable {

    private int resultStatus;       //100 成功

    private String resultMsg;       //提示信息

    private T resultData;           //数据

    public int getResultStatus() {
        return resultStatus;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getResultData() {
        return resultData;
    }
}
