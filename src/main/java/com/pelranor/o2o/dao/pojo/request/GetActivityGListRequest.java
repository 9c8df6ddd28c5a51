package com.pelranor.o2o.dao.pojo.request;

public class GetActivityGListRequest extends BaseRequest {

    private String activityId;

    private String cityId;

    private String sort;

    private int desc;

    private int page;

    private int pageSize;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
