package com.pelranor.o2o.dao.pojo.request;

public class GetLatestOrderUserRequest extends BaseRequest {

    private String goodsId;

    private String activityStartTime;

    private String acitivityCommodityId;

    private int page;

    private int pageSize;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public void setAcitivityCommodityId(String acitivityCommodityId) {
        this.acitivityCommodityId = acitivityCommodityId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
