package com.pelranor.o2o.dao.pojo.request;

public class GetWholeSaleListRequest extends BaseRequest {

    private String activityId;

    private String cityId;

    private int sort;

    private int page;

    private int pageSize;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
