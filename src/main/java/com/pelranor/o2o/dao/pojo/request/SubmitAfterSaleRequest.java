package com.pelranor.o2o.dao.pojo.request;

public class SubmitAfterSaleRequest extends BaseRequest {

    private String uid;

    private String orderId;

    private String orderNumber;

    private String serviceType;

    private String reason;

    private String desc;

    private String imgPaths;

    private String status;

    private int count;

    private String skuId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgPaths(String imgPaths) {
        this.imgPaths = imgPaths;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
