/*
 * City id and SKU id pair; the inherited toString yields {"cityId":"1","goodsId":"2"} when both
 * are set to those values.
 */
package com.pelranor.o2o.dao.pojo.request;

public class GetInventoryByCityRequest extends BaseRequest {

    private String cityId; //城市id
    private String goodsId; //SkuId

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
