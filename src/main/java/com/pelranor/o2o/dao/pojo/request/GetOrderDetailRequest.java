package com.pelranor.o2o.dao.pojo.request;

public class GetOrderDetailRequest extends BaseRequest {

    private String uid;

    private String orderNumber;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
