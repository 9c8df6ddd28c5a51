package com.pelranor.o2o.dao.pojo.response;

public class DrawPrizeUserRecordItem {

    private String image;

    private String joinTime;

    private String phone;

    private String times;

    public String getImage() {
        return image;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimes() {
        return times;
    }
}
