package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class City implements Serializable {

    private String id;
    private String name;
    private String regionId;

    public City() {
    }

    /**
     * Sets id to the regionId too: the server keeps regionId == id on every region node.
     */
    public City(String regionId, String name) {
        this.id = regionId;
        this.regionId = regionId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
