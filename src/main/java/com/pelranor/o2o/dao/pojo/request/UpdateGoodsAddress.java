package com.pelranor.o2o.dao.pojo.request;

public class UpdateGoodsAddress extends BaseRequest {

    private String id;

    private String uid;

    private String name;

    private String phone;

    private String detailedAddress;

    private String regionName;

    private String parentIds;

    private int isDef;

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public void setIsDef(int isDef) {
        this.isDef = isDef;
    }
}
