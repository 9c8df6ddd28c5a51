package com.pelranor.o2o.dao.pojo;

public class DeliveryTime {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
