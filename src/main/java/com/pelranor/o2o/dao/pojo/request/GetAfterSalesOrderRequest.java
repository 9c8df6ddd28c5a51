package com.pelranor.o2o.dao.pojo.request;

public class GetAfterSalesOrderRequest extends BaseRequest {

    private String uid;

    private int page;

    private int pageSize;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
