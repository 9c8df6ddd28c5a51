package com.pelranor.o2o.dao.pojo;

public class VipGoods {

    private String photo;

    public String getPhoto() {
        return photo;
    }
}
