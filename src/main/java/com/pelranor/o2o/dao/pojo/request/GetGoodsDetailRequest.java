package com.pelranor.o2o.dao.pojo.request;

public class GetGoodsDetailRequest extends BaseRequest {

    private String goodsId;

    private String activityId;

    private String type;

    private String uid;

    private String cityId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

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
