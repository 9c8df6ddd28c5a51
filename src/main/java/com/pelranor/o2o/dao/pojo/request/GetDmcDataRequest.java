package com.pelranor.o2o.dao.pojo.request;

public class GetDmcDataRequest extends BaseRequest {

    private int page;

    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
