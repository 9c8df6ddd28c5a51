package com.pelranor.o2o.dao.pojo.request;

public class GetGoodsDetailBuyGiftsRequest extends BaseRequest {

    private String goodsId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
