package com.pelranor.o2o.dao.pojo;

public class GoodsCateGory {

    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
