package com.pelranor.o2o.dao.pojo.request;

public class GetPunctualBuyListRequest extends BaseRequest {

    private String activityId;

    private String startDate;

    private String type;

    private String uid;

    private int page;

    private int pageSize;

    private String cityId;

    private String defaultPanic;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDefaultPanic(String defaultPanic) {
        this.defaultPanic = defaultPanic;
    }
}
