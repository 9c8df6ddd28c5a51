package com.pelranor.o2o.dao.pojo.request;

public class FindPropertyRequest extends BaseRequest {

    private String goodsId;

    private String activityId;

    private String cityId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
