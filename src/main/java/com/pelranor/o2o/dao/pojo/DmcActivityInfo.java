package com.pelranor.o2o.dao.pojo;

import com.pelranor.o2o.dao.pojo.response.BaseResponse;

public class DmcActivityInfo extends BaseResponse {

    private String activityId;
    private String activityTitle;
    private String imagePath;
    private int status;
    private String statusDesc;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
