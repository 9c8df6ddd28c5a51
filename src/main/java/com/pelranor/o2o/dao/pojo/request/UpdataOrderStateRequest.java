package com.pelranor.o2o.dao.pojo.request;

public class UpdataOrderStateRequest extends BaseRequest {

    private String orderId;

    private String type;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
