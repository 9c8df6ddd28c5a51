package com.pelranor.o2o.dao.pojo.request;

public class GetBootPageInfoRequest extends BaseRequest {

    private int sysType;

    private String imgSize;

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }
}
