package com.pelranor.o2o.dao.pojo.request;

public class GetCityAdressRequest extends BaseRequest {

    private String id;

    private String unit;

    public void setId(String id) {
        this.id = id;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
