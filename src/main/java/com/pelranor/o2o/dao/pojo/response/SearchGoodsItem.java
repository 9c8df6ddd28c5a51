package com.pelranor.o2o.dao.pojo.response;

public class SearchGoodsItem extends GoodsReponse {

    private int isVip;

    public int getIsVip() {
        return isVip;
    }
}
