package com.pelranor.o2o.dao.pojo;

public class PresalBuycar {

    private int count;
    private PreSalGoods goods;

    public int getCount() {
        return count;
    }

    public PreSalGoods getGoods() {
        return goods;
    }
}
