/*
 * Holds the same two fields as GetAbelCountRequest, so equal values give identical JSON text,
 * though the two types stay unrelated.
 */
package com.pelranor.o2o.dao.pojo.request;

public class GetAbleCountByCityRequest extends BaseRequest {

    private String cityId;  //城市id
    private String goodsId;  //商品skuId

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
