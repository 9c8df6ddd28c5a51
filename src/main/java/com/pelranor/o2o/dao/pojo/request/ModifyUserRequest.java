package com.pelranor.o2o.dao.pojo.request;

public class ModifyUserRequest extends BaseRequest {

    private String uid;

    private String nickName;

    private String gender;

    private String phone;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
