package com.pelranor.o2o.dao.pojo.request;

public class GetAdvertRequest extends BaseRequest {

    private String number;

    public void setNumber(String number) {
        this.number = number;
    }
}
