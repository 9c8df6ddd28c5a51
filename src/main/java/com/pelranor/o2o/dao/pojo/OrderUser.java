package com.pelranor.o2o.dao.pojo;

public class OrderUser {

    private String name;
    private String payTime;

    public String getName() {
        return name;
    }

    public String getPayTime() {
        return payTime;
    }
}
