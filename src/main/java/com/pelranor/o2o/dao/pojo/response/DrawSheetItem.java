package com.pelranor.o2o.dao.pojo.response;

public class DrawSheetItem {

    private String dateNo;

    private String imagePath;

    private String phone;

    private String receiveAddress;

    public String getDateNo() {
        return dateNo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPhone() {
        return phone;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }
}
