package com.pelranor.o2o.dao.pojo;

public class FootPrint {

    private int id;
    private String date;
    private Goods goods;

    public FootPrint(int id, String date, Goods goods) {
        this.id = id;
        this.date = date;
        this.goods = goods;
    }
}
