package com.pelranor.o2o.dao.pojo.new_system;

import java.io.Serializable;

public class Adverts implements Serializable {

    private String id;
    private String name;
    private String title;
    private String imgPath;
    private String type;
    private String objId;
    private String url;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getType() {
        return type;
    }

    public String getObjId() {
        return objId;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
