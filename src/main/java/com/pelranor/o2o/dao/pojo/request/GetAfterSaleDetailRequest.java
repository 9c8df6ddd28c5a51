package com.pelranor.o2o.dao.pojo.request;

public class GetAfterSaleDetailRequest extends BaseRequest {

    private String afterSalesId;

    private String orderId;

    private String skuId;

    private String type;

    public void setAfterSalesId(String afterSalesId) {
        this.afterSalesId = afterSalesId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
