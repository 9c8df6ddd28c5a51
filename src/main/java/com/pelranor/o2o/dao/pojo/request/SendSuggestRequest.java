package com.pelranor.o2o.dao.pojo.request;

public class SendSuggestRequest extends BaseRequest {

    private String memberId;

    private String content;

    private String picture1;

    private String picture2;

    private String picture3;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }
}
