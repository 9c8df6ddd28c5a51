package com.pelranor.o2o.dao.pojo.request;

public class GetUserAreaRequest extends BaseRequest {

    private String uid;

    public GetUserAreaRequest(String uid) {
        this.uid = uid;
    }
}
