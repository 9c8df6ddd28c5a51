package com.pelranor.o2o.dao.pojo.request;

public class GetShoppingCartRequest extends BaseRequest {

    private String uid;

    private String cityId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
