package com.pelranor.o2o.dao.pojo.request;

public class PayRequest extends BaseRequest {

    private String orderNumber;

    private String payType;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
