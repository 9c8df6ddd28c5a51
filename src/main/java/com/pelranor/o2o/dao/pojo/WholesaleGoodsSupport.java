package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class WholesaleGoodsSupport implements Serializable {

    private int startNumber;
    private int endNumber;
    private String price;

    public int getStartNumber() {
        return startNumber;
    }

    public String getPrice() {
        return price;
    }
}
