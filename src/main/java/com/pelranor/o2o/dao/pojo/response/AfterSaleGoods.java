/*
 * Holds one goods line of an after-sale record: main commodity id, a gift-or-normal flag, title,
 * attribute text, image path, quantity and price. Every field is a String with a plain getter and
 * setter and no checks, so each stays null until its setter runs and callers parse numbers
 * themselves.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class AfterSaleGoods implements Serializable {

    private String mainCommodityId; // 主商品id

    /**
     * Kept as text, so test it with "1".equals(giveType) rather than ==; a null value then reads
     * as not a gift instead of throwing.
     */
    private String giveType;  //0 普通商品，1赠品

    private String title1;
    private String goodsAttr; // 商品属性
    private String imgPath;
    /**
     * count and price are text, e.g. "2" and "9.90"; Integer.parseInt("2") gives 2 but throws
     * NumberFormatException on null or empty text.
     */
    private String count;
    private String price;

    public String getMainCommodityId() {
        return mainCommodityId;
    }

    public void setMainCommodityId(String mainCommodityId) {
        this.mainCommodityId = mainCommodityId;
    }

    public String getGiveType() {
        return giveType;
    }

    public void setGiveType(String giveType) {
        this.giveType = giveType;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "AfterSaleGoods{" +
                "title1='" + title1 + '\'' +
                ", goodsAttr='" + goodsAttr + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", count='" + count + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
