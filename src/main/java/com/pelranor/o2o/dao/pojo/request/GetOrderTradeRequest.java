package com.pelranor.o2o.dao.pojo.request;

public class GetOrderTradeRequest extends BaseRequest {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
