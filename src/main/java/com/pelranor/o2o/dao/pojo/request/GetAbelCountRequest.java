/*
 * Carries a city id and goods id; the inherited toString writes them under the keys cityId and
 * goodsId, and default Gson omits whichever is null.
 */
package com.pelranor.o2o.dao.pojo.request;

public class GetAbelCountRequest extends BaseRequest {


    private String cityId;          //城市id

    private String goodsId;        //商品skuId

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
