package com.pelranor.o2o.dao.pojo.request;

public class GetOrderListRequest extends BaseRequest {

    private String uid;

    private int page;

    private int pageSize;

    private String status;

    private int waterline;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWaterline(int waterline) {
        this.waterline = waterline;
    }
}
