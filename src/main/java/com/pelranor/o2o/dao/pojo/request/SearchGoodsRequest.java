package com.pelranor.o2o.dao.pojo.request;

public class SearchGoodsRequest extends BaseRequest {

    private String title;

    private String sort;

    private int desc;

    private int page;

    private int pageSize;

    private String cityId;

    private String categoryId;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
