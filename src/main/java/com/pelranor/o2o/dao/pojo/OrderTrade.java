package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class OrderTrade implements Serializable {

    private String desc;
    private String time;

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }
}
