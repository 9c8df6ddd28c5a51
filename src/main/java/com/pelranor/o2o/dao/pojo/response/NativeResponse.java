package com.pelranor.o2o.dao.pojo.response;

public class NativeResponse {

    private int result;

    public void setResult(int result) {
        this.result = result;
    }
}
