package com.pelranor.o2o.dao.pojo;

public class GoodsParameterValues {

    private String id;
    private String val;
    private String isAllow;

    public String getId() {
        return id;
    }

    public String getVal() {
        return val;
    }

    public String getIsAllow() {
        return isAllow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
