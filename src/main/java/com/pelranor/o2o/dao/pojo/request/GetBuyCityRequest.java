package com.pelranor.o2o.dao.pojo.request;

public class GetBuyCityRequest extends BaseRequest {

    private String type;

    private String uid;

    private String cityId;

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
