/*
 * Holds one activity record of prices, times, counts and show/hide flags as mutable fields with
 * get/set pairs, and is Serializable so it can be passed as one value. No method computes
 * anything: prices and times come back as the stored text, and int fields read 0 until they are
 * set. The two static constants match the 1 = no convention noted on isNotShowLimit.
 */
package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

/**
 * No field is validated on set, and fields are not linked: a limit and its matching book count sit
 * side by side, with no check that one stays within the other.
 */
public class PreOrRobActivityInfo implements Serializable {
    private String id;
    private String type;
    private int isRemind;
    private int isRob;
    private int remindCount;
    private int bookCount;
    private int limit;
    private String activityTime;
    private String activityEndTime;
    /**
     * Unlike Goods, discountPrice here is returned exactly as stored, with no MoneyUtils
     * formatting, so the same price can display differently depending on which object it is read
     * from.
     */
    private String price;
    private String discountPrice;
    private String sendTime;
    private int idLimit;
    private int idBookCount;
    private String activityTitle;
    private int isNotShowLimit;//是否展示限购提示 1否
    private String priceAmong;
    /**
     * existExtra is a String here but an int in Goods, so copying between the two needs an
     * explicit conversion and a plan for null or non-numeric text.
     */
    private String existExtra;
    private int isDisplayGoods;
    private String logoPath;
    /**
     * An unset isNotShowLimit reads 0, which equals IS_SHOW, so the notice counts as shown unless
     * the value 1 is set.
     */
    public static final int IS_SHOW = 0;//是
    public static final int IS_NOT_SHOW = 1;//否
    private int isAllowFlag;//是否显示合并支付 1 是
    private int isPANICBUY;//是否有抢购
    /**
     * PRESALECount and idPRESALECount follow the same plain/id-prefixed pairing as bookCount with
     * idBookCount and limit with idLimit, and each is an independent int.
     */
    private int PRESALECount;
    private int idPRESALECount;

    public int getIsPANICBUY() {
        return isPANICBUY;
    }

    public void setIsPANICBUY(int isPANICBUY) {
        this.isPANICBUY = isPANICBUY;
    }

    public int getPRESALECount() {
        return PRESALECount;
    }

    public void setPRESALECount(int PRESALECount) {
        this.PRESALECount = PRESALECount;
    }

    public int getIdPRESALECount() {
        return idPRESALECount;
    }

    public void setIdPRESALECount(int idPRESALECount) {
        this.idPRESALECount = idPRESALECount;
    }

    public int getIsAllowFlag() {
        return isAllowFlag;
    }

    public void setIsAllowFlag(int isAllowFlag) {
        this.isAllowFlag = isAllowFlag;
    }

    public String getExistExtra() {
        return existExtra;
    }

    public void setExistExtra(String existExtra) {
        this.existExtra = existExtra;
    }

    public int getIsDisplayGoods() {
        return isDisplayGoods;
    }

    public void setIsDisplayGoods(int isDisplayGoods) {
        this.isDisplayGoods = isDisplayGoods;
    }

    public int getIsNotShowLimit() {
        return isNotShowLimit;
    }

    public void setIsNotShowLimit(int isNotShowLimit) {
        this.isNotShowLimit = isNotShowLimit;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public int getIdLimit() {
        return idLimit;
    }

    public void setIdLimit(int idLimit) {
        this.idLimit = idLimit;
    }

    public int getIdBookCount() {
        return idBookCount;
    }

    public void setIdBookCount(int idBookCount) {
        this.idBookCount = idBookCount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public int getIsRob() {
        return isRob;
    }

    public void setIsRob(int isRob) {
        this.isRob = isRob;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * activityTime and activityEndTime are plain text; nothing here parses them or checks that the
     * end follows the start.
     */
    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPriceAmong() {
        return priceAmong;
    }

    public void setPriceAmong(String priceAmong) {
        this.priceAmong = priceAmong;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    /**
     * isPANICBUY, PRESALECount and idPRESALECount are left out of the text, so a logged instance
     * does not show them.
     */
    @Override
    public String toString() {
        return "PreOrRobActivityInfo{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", isRemind=" + isRemind +
                ", isRob=" + isRob +
                ", remindCount=" + remindCount +
                ", bookCount=" + bookCount +
                ", limit=" + limit +
                ", activityTime='" + activityTime + '\'' +
                ", activityEndTime='" + activityEndTime + '\'' +
                ", price='" + price + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", idLimit=" + idLimit +
                ", idBookCount=" + idBookCount +
                ", activityTitle='" + activityTitle + '\'' +
                ", isNotShowLimit=" + isNotShowLimit +
                ", priceAmong='" + priceAmong + '\'' +
                ", existExtra='" + existExtra + '\'' +
                ", isDisplayGoods=" + isDisplayGoods +
                ", logoPath='" + logoPath + '\'' +
                ", isAllowFlag=" + isAllowFlag +
                '}';
    }
}
