package com.pelranor.o2o.dao.pojo.request;

public class GetUserBillRequest extends BaseRequest {

    private String uid;

    private String month;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
