package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.OrderTrade;

import java.io.Serializable;
import java.util.List;

public class OrderReponse implements Serializable {

    private String orderId;

    private String orderNumber;

    private String status;

    private String type;

    private String typeContent;

    private String time;

    private String payTime;

    private String price;

    private String couponPrice;

    private String totalPrice;

    private String isInvoice;

    private String overHours;

    private String sendTime;

    private String mode;

    private String takeAddress;

    private String operateCause;

    private String afterServiceStatus;

    private String afterServiceMsg;

    private String afterSalesId;

    private String afterSalesType;

    private String triggerNum;

    private GetDeliveryAddressReponse address;

    private OrderTrade orderLineRecord;

    private List<OrderGoods> goods;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public String getTime() {
        return time;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPrice() {
        return price;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public String getOverHours() {
        return overHours;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getMode() {
        return mode;
    }

    public String getTakeAddress() {
        return takeAddress;
    }

    public String getOperateCause() {
        return operateCause;
    }

    public String getAfterServiceStatus() {
        return afterServiceStatus;
    }

    public String getAfterServiceMsg() {
        return afterServiceMsg;
    }

    public String getAfterSalesId() {
        return afterSalesId;
    }

    public String getAfterSalesType() {
        return afterSalesType;
    }

    public String getTriggerNum() {
        return triggerNum;
    }

    public GetDeliveryAddressReponse getAddress() {
        return address;
    }

    public OrderTrade getOrderLineRecord() {
        return orderLineRecord;
    }

    public List<OrderGoods> getGoods() {
        return goods;
    }
}
