package com.pelranor.o2o.dao.pojo.response;

import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;

import java.util.List;

public class AdActivityResponse {

    private String title;

    private String color;

    private String imgPath;

    private String isView;

    private List<AdvertItems> items;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getIsView() {
        return isView;
    }

    public List<AdvertItems> getItems() {
        return items;
    }
}
