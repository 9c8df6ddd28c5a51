/*
 * Presale or flash-sale goods item that adds a view type for list display, an activity image, an
 * original-price range and an allow flag to the goods record. The int constants name the rush-buy
 * states and remind flags, and REMIND and CANCEL are string action codes.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class PreSaleGoodsReponse extends GoodsReponse implements Serializable {

    /**
     * Sale-state codes per their notes: 0 not started, 1 running, 2 ended.
     */
    public static final int END_ROB = 2;// 已结束抢购
    public static final int HAS_ROB = 1;// 开始抢购
    public static final int NOT_START_ROB = 0;// 未开始抢购

    /**
     * Remind flag values as ints, unlike the string isRemind inherited from GoodsReponse.
     */
    public static final int IS_REMIND = 1;
    public static final int NOT_REMIND = 0;

    private int viewType;
    private String activityImgPath;
    private String priceAmong;//原价区间
    private int isAllowFlag;

    public static final String REMIND = "REMIND";
    public static final String CANCEL = "CANCEL";

    public String getActivityImgPath() {
        return activityImgPath;
    }

    public void setActivityImgPath(String activityImgPath) {
        this.activityImgPath = activityImgPath;
    }

    public String getPriceAmong() {
        return priceAmong;
    }

    public void setPriceAmong(String priceAmong) {
        this.priceAmong = priceAmong;
    }

    public int getIsAllowFlag() {
        return isAllowFlag;
    }

    public void setIsAllowFlag(int isAllowFlag) {
        this.isAllowFlag = isAllowFlag;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Prints the three presale fields, then appends whatever the superclass toString returns.
     */
    @Override
    public String toString() {
        return "PreSaleGoodsReponse{" +
                "priceAmong='" + priceAmong + '\'' +
                ", isAllowFlag=" + isAllowFlag +
                ", activityImgPath='" + activityImgPath + '\'' +
                '}' + super.toString();
    }
}
