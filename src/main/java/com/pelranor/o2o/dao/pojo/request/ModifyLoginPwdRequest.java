package com.pelranor.o2o.dao.pojo.request;

public class ModifyLoginPwdRequest extends BaseRequest {

    private String uid;

    private String oldPwd;

    private String newPwd;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
