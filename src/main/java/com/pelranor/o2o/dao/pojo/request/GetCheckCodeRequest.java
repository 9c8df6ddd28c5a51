package com.pelranor.o2o.dao.pojo.request;

public class GetCheckCodeRequest extends BaseRequest {

    private String phone;

    private int isCheck;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
