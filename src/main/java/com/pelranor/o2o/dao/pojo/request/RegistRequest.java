package com.pelranor.o2o.dao.pojo.request;

public class RegistRequest extends BaseRequest {

    private String phone;

    private String password;

    private String vcode;

    private String remoccendPhone;

    private String deviceNo;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setRemoccendPhone(String remoccendPhone) {
        this.remoccendPhone = remoccendPhone;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
