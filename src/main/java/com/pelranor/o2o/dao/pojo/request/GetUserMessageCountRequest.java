package com.pelranor.o2o.dao.pojo.request;

public class GetUserMessageCountRequest extends BaseRequest {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
