/*
 * Extends the goods record with per-order data: quantity, an edit quantity, a gift count and
 * after-sales state. The status and service-type constants give the string values that goodsStatus
 * and afterSalesType are compared with, and toString prints only the order fields.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class OrderGoods extends GoodsReponse implements Serializable {

    /**
     * count and editNumber are ints, so they read 0 when never set, while the other added fields
     * read null.
     */
    private int count;//数量
    private int editNumber;
    private String singleGiftNum;
    private String goodsStatus;
    private String afterSalesId;
    private String afterSalesType;

    public String getAfterSalesId() {
        return afterSalesId;
    }

    public void setAfterSalesId(String afterSalesId) {
        this.afterSalesId = afterSalesId;
    }

    public String getAfterSalesType() {
        return afterSalesType;
    }

    public void setAfterSalesType(String afterSalesType) {
        this.afterSalesType = afterSalesType;
    }

    public int getCount() {
        return count;
    }

    public int getEditNumber() {
        return editNumber;
    }

    public void setEditNumber(int editNumber) {
        this.editNumber = editNumber;
    }

    public String getSingleGiftNum() {
        return singleGiftNum;
    }

    public void setSingleGiftNum(String singleGiftNum) {
        this.singleGiftNum = singleGiftNum;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    /**
     * Codes an afterSalesType value is compared against.
     */
    public static final String ORDER_GOODS_SERVICE_REFUNDTYPE = "BACKBILL";
    public static final String ORDER_GOODS_SERVICE_SALESTYPE = "BACKGOODS";
    public static final String ORDER_GOODS_SERVICE_BARTERTYPE = "CHANGEGOODS";

    /**
     * goodsStatus codes from "0" for a normal line up to "4"; they are strings, so compare them
     * with equals, not by numeric order.
     */
    public static final String ORDER_GOODS_STATUS_NORMAL = "0";
    public static final String ORDER_GOODS_STATUS_BACKINGBILL = "1";
    public static final String ORDER_GOODS_STATUS_CHANGINGGOOS = "2";
    public static final String ORDER_GOODS_STATUS_BACKEDBILL = "3";
    public static final String ORDER_GOODS_STATUS_CHANGEDGOODS = "4";

    /**
     * Leaves out the inherited goods fields, so order lines for different goods can print the same
     * text.
     */
    @Override
    public String toString() {
        return "OrderGoods{" +
                "count=" + count +
                ", goodsStatus='" + goodsStatus + '\'' +
                ", afterSalesId='" + afterSalesId + '\'' +
                ", afterSalesType='" + afterSalesType + '\'' +
                '}';
    }
}
