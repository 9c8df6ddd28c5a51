package com.pelranor.o2o.dao.pojo.request;

public class UpdateUserImgRequest extends BaseRequest {

    private String id;

    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
