package com.pelranor.o2o.dao.pojo.request;

public class CheckCouponCodeRequest extends BaseRequest {

    private String uid;

    private String couponCode;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
