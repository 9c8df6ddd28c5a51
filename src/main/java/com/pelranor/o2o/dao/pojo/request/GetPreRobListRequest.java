package com.pelranor.o2o.dao.pojo.request;

public class GetPreRobListRequest extends BaseRequest {

    private String type;

    private String uid;

    private int page;

    private int pageSize;

    private String cityId;

    private String categoryId;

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

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
