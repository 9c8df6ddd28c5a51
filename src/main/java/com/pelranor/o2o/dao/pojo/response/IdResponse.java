package com.pelranor.o2o.dao.pojo.response;

public class IdResponse {

    private String id;

    private String regionId;

    public String getId() {
        return id;
    }

    public String getRegionId() {
        return regionId;
    }
}
