package com.pelranor.o2o.dao.pojo.request;

public class RobRemindRequest extends BaseRequest {

    private String uid;

    private String goodsId;

    private String activityId;

    private String type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
