package com.pelranor.o2o.dao.pojo;

public class ActivityInfo {

    private String photo;

    public String getPhoto() {
        return photo;
    }
}
