/*
 * Describes one shopping-cart group: a type code marking normal or wholesale goods, the wholesale
 * and goods ids, two int quantities and the cart items. NORMAL and ISPIFA hold the two type codes,
 * so checks read ISPIFA.equals(getType()), which is false for a null type. Ints default to 0 and
 * the list to null when unset.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;
import java.util.List;

public class GetShoppingCartGoodsReponse implements Serializable {

    //0 普通商品    1 批发商品
    public static final String NORMAL = "0";
    public static final String ISPIFA = "1";

    //0 普通商品    1 批发商品
    private String type;
    private String wholeSaleId;
    private String goodsid;
    /**
     * batchCount and pfBuyCount are separate ints; nothing here ties one to the other or to the
     * size of items.
     */
    private int batchCount;
    private int pfBuyCount; //批发购买数量

    private List<ShoppingCartItem> items;


    public List<ShoppingCartItem> getItems() {
        return items;
    }

    public void setItems(List<ShoppingCartItem> items) {
        this.items = items;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWholeSaleId() {
        return wholeSaleId;
    }

    public void setWholeSaleId(String wholeSaleId) {
        this.wholeSaleId = wholeSaleId;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public int getPfBuyCount() {
        return pfBuyCount;
    }

    public void setPfBuyCount(int pfBuyCount) {
        this.pfBuyCount = pfBuyCount;
    }

    @Override
    public String toString() {
        return "GetShoppingCartGoodsReponse{" +
                "items=" + items +
                ", type='" + type + '\'' +
                ", wholeSaleId='" + wholeSaleId + '\'' +
                ", goodsid='" + goodsid + '\'' +
                ", batchCount=" + batchCount +
                ", pfBuyCount=" + pfBuyCount +
                '}';
    }
}
