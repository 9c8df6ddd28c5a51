package com.pelranor.o2o.dao.pojo.request;

public class LoginRequest extends BaseRequest {

    private String phone;

    private String password;

    private String code;

    private int type;

    private int sysType;

    private String deviceNo;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
