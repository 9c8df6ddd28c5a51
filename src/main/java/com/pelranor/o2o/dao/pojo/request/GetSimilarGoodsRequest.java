package com.pelranor.o2o.dao.pojo.request;

public class GetSimilarGoodsRequest extends BaseRequest {

    private String categoryId;

    private String cityId;

    private int page;

    private int pageSize;

    private int homeType;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }
}
