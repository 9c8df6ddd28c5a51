package com.pelranor.o2o.dao.pojo.request;

public class GetShareRecordRequest extends BaseRequest {

    private String id;

    private int page;

    private int pageSize;

    public void setId(String id) {
        this.id = id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
