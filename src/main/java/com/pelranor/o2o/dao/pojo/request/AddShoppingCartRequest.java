package com.pelranor.o2o.dao.pojo.request;

public class AddShoppingCartRequest extends BaseRequest {

    private String uid;

    private String skuId;

    private String activityId;

    private int count;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
