package com.pelranor.o2o.dao.pojo.response;

public class LatesOrderUserItem {

    private String name;

    private String payTime;

    public String getName() {
        return name;
    }

    public String getPayTime() {
        return payTime;
    }
}
