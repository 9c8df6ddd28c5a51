package com.pelranor.o2o.dao.pojo.request;

public class GetPrizeDetailRequest extends BaseRequest {

    private String id;

    private String uid;

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
