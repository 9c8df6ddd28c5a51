/*
 * Describes one goods item inside a package: its id, title, logo, price, flags for specifications
 * and add-ons, stock, package id, and a list of WholesaleGoodsSupport entries. Unlike the other
 * classes in this package shown here, it does not implement Serializable.
 */
package com.pelranor.o2o.dao.pojo;

import java.util.List;

/**
 * @description 套餐商品
 */
public class WholesaleGoods {

    private String goodsid; // 商品 ID
    private String title; // 商品标题
    private String logoPath; // 商品 logo
    /**
     * The price is text as received, and nothing here parses it.
     */
    private String discountPrice; // 商品价格
    /**
     * A plain int, so missing data reads as 0, the same as a goods item with no specifications.
     */
    private int isExist; // 商品是否存在规格
    private int existExtra; // 是否存在附加 0无 1有
    /**
     * An unset stock defaults to 0, which cannot be told apart from an empty stock.
     */
    private int storageNum; // 库存
    private String wholeSaleId; // 套餐ID

    /**
     * Null until set, because the class never creates the list, so callers check for null before
     * iterating.
     */
    private List<WholesaleGoodsSupport> wholeSalePriceAndCountData;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    public int getExistExtra() {
        return existExtra;
    }

    public void setExistExtra(int existExtra) {
        this.existExtra = existExtra;
    }

    public int getStorageNum() {
        return storageNum;
    }

    public void setStorageNum(int storageNum) {
        this.storageNum = storageNum;
    }

    public String getWholeSaleId() {
        return wholeSaleId;
    }

    public void setWholeSaleId(String wholeSaleId) {
        this.wholeSaleId = wholeSaleId;
    }

    public List<WholesaleGoodsSupport> getWholeSalePriceAndCountData() {
        return wholeSalePriceAndCountData;
    }

    public void setWholeSalePriceAndCountData(List<WholesaleGoodsSupport> wholeSalePriceAndCountData) {
        this.wholeSalePriceAndCountData = wholeSalePriceAndCountData;
    }

}
