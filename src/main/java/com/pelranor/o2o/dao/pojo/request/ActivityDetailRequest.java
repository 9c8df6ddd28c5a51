package com.pelranor.o2o.dao.pojo.request;

public class ActivityDetailRequest extends BaseRequest {

    private String activityId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
