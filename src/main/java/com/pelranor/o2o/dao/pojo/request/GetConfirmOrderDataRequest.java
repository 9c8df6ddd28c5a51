package com.pelranor.o2o.dao.pojo.request;

import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;

import java.util.List;

public class GetConfirmOrderDataRequest extends BaseRequest {

    private List<ShoppingCartItem> goods;

    public void setGoods(List<ShoppingCartItem> goods) {
        this.goods = goods;
    }
}
