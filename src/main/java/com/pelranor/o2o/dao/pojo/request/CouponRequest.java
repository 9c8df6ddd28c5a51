package com.pelranor.o2o.dao.pojo.request;

public class CouponRequest extends BaseRequest {

    private String uid;

    private int couponStatus;

    private String goodsList;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }
}
