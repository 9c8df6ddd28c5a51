package com.pelranor.o2o.dao.pojo.response;

public class GetUserAreaReponse {

    private String regionId;

    private String name;

    public String getRegionId() {
        return regionId;
    }

    public String getName() {
        return name;
    }
}
