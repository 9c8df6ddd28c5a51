package com.pelranor.o2o.dao.pojo.request;

public class GetNewsListRequest extends BaseRequest {

    private String uid;

    private String type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
