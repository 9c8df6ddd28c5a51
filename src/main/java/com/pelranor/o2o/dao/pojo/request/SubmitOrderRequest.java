/*
 * Carries one order submission: platform code, user, address, coupon, goods lines, buy type and
 * invoice flag, turned into JSON by the inherited Gson toString. buyType and isInvoice hold
 * numeric codes as Strings, while sysType is an int whose unset value 0 reads as iOS.
 */
package com.pelranor.o2o.dao.pojo.request;

import java.util.List;

/**
 * 提交订单请求.
 */
public class SubmitOrderRequest extends BaseRequest {
    private int sysType;//0是ios,1是android
    private String uid;//用户id
    private String addressId;//地址id
    private String couponId;//红包id
    /**
     * The list is stored by reference; a null or empty list passes through unchecked.
     */
    private List<ConfirOrderRequest> goods;  //goodsId,skuId,num 商品信息
    private String buyType;//0普通购买  1限时购买 2发票购买
    private String isInvoice;//不需要发票0  需要发票1


    public int getSysType() {
        return sysType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }


    /**
     * Named getUserId/setUserId but bound to uid, so the Gson output uses the key uid, not userId.
     */
    public String getUserId() {
        return uid;
    }

    public void setUserId(String uid) {
        this.uid = uid;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public List<ConfirOrderRequest> getGoods() {
        return goods;
    }

    public void setGoods(List<ConfirOrderRequest> goods) {
        this.goods = goods;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }


}
