/*
 * Carries the data a goods detail screen reads: purchase-mode, goods-type and new-user flags, the
 * goods object, a banner list, two parameter lists and one wholesale tier. It extends BaseRequest
 * and is Serializable; accessors are plain with no checks, so every reference field is null until
 * set. The wholesale tier type is a package-private inner class, so code outside this package can
 * receive it from the getter but cannot declare a variable of that type.
 */
package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.request.BaseRequest;

import java.io.Serializable;
import java.util.List;

public class GetGoodsDetailReponse extends BaseRequest implements Serializable {

    //只能购买
    public static final String isAllowFlagCan   = "1";
    //可以购买可以加入购物车
    public static final String isAllowFlagNo= "0";


    //若值为1则跳转到零元购专题页面,为0或""则不是，若是零元购的商品，则禁止分享
    private String isAllowFlag;

    /**
     * Free text; nothing in this class limits which values goodsType may take.
     */
    private String goodsType;//商品类型

    //新零元购   0 否     1是
    private String isNewUser;


    /**
     *         goods 商品对应的Id页面上用
     *         goodsBanner  上面焦点图
     *          params  这个是除了掉goodsGuding 之外剩下的键值对
     *          paramsguding 这个是下面的固定的键值对
     *
     * */

    private GoodsReponse goods;

    /**
     * The banner list and the two parameter lists are set independently and may each be null when
     * the response omits them.
     */
    private List<String> goodsBanner;

    private List<String> params;

    private List<String> paramsguding;

    /**
     * Holds a single tier, not a list, so only one quantity range and price can be described per
     * response.
     */
    private  WholeSalePriceAndCountData  wholeSalePriceAndCountData;

    public WholeSalePriceAndCountData getWholeSalePriceAndCountData() {
        return wholeSalePriceAndCountData;
    }

    public void setWholeSalePriceAndCountData(WholeSalePriceAndCountData wholeSalePriceAndCountData) {
        this.wholeSalePriceAndCountData = wholeSalePriceAndCountData;
    }

    public GoodsReponse getGoods() {
        return goods;
    }

    public void setGoods(GoodsReponse goods) {
        this.goods = goods;
    }

    public List<String> getParamsguding() {
        return paramsguding;
    }

    public void setParamsguding(List<String> paramsguding) {
        this.paramsguding = paramsguding;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public List<String> getGoodsBanner() {
        return goodsBanner;
    }

    public void setGoodsBanner(List<String> goodsBanner) {
        this.goodsBanner = goodsBanner;
    }

    /**
     * Compare with isAllowFlagCan.equals(getIsAllowFlag()) or isAllowFlagNo.equals(...), which
     * return false for a null flag instead of throwing.
     */
    public String getIsAllowFlag() {
        return isAllowFlag;
    }

    public void setIsAllowFlag(String isAllowFlag) {
        this.isAllowFlag = isAllowFlag;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Text code, so test it as "1".equals(isNewUser); null and "" both read as not new.
     */
    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    /**
     * A quantity range startNumber to endNumber with a price, all ints reading 0 when unset;
     * nothing checks that startNumber is not above endNumber. As a non-static inner class, each
     * instance holds a reference to its enclosing response.
     */
    class  WholeSalePriceAndCountData implements Serializable {

        private int startNumber;
        private int endNumber;
        /**
         * An int price has no fractional part, unlike the String prices held by other responses
         * here.
         */
        private int price;

        public int getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(int startNumber) {
            this.startNumber = startNumber;
        }

        public int getEndNumber() {
            return endNumber;
        }

        public void setEndNumber(int endNumber) {
            this.endNumber = endNumber;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
