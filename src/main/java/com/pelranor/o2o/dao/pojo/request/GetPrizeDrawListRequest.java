package com.pelranor.o2o.dao.pojo.request;

public class GetPrizeDrawListRequest extends BaseRequest {

    private int page;

    private int pageSize;

    public GetPrizeDrawListRequest() {
    }

    public GetPrizeDrawListRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
