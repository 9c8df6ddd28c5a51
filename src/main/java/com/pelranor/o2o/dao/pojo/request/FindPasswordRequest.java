package com.pelranor.o2o.dao.pojo.request;

public class FindPasswordRequest extends BaseRequest {

    private String phone;

    private String newPwd;

    private String vcode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
