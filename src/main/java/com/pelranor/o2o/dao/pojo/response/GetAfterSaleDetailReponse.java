package com.pelranor.o2o.dao.pojo.response;

import java.util.List;

public class GetAfterSaleDetailReponse {

    private String checkStatus;

    private String checkStatusTitle;

    private String refundAmount;

    private String refundDate;

    private String serviceTypeContent;

    private String reasonContent;

    private String desc;

    private String orderNo;

    private String applyDate;

    private String goodsCount;

    private String newOrderId;

    private String newOrderNo;

    private List<AfterSaleGoods> goodslist;

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getCheckStatusTitle() {
        return checkStatusTitle;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public String getServiceTypeContent() {
        return serviceTypeContent;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getNewOrderId() {
        return newOrderId;
    }

    public String getNewOrderNo() {
        return newOrderNo;
    }

    public List<AfterSaleGoods> getGoodslist() {
        return goodslist;
    }
}
