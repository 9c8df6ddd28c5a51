package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class GetDeliveryAddressReponse implements Serializable {

    private String id;

    private String name;

    private String phone;

    private String address;

    private String addressInfo;

    private String regionId;

    private String cityId;

    private String parentIds;

    private int isDef;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public int getIsDef() {
        return isDef;
    }
}
