package com.pelranor.o2o.dao.pojo;

public class NewUserEnjoyBanner {

    private String picPath;
    private String name;
    private String description;

    public String getPicPath() {
        return picPath;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
